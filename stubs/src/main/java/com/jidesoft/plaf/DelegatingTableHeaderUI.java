// Stand-in for the JIDE table header UI type com.jidesoft.plaf.DelegatingTableHeaderUI: a header UI that forwards to a TableHeaderUIDelegate.
package com.jidesoft.plaf;

public interface DelegatingTableHeaderUI {
    TableHeaderUIDelegate getDelegate();

    void setRolloverColumn(int column);
}
