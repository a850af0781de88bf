// Stand-in for JIDE's CellFormatter: rewrites a cell's text before an exporter writes it.
package com.jidesoft.swing;

public interface CellFormatter {
    String format(String text);
}
