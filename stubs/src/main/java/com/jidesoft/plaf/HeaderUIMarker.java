// Stand-in for the JIDE marker interface com.jidesoft.plaf.HeaderUIMarker, which table header UI parts implement.
package com.jidesoft.plaf;

public interface HeaderUIMarker {
}
