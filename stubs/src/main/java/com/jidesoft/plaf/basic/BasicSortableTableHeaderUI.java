// Stand-in for the JIDE header UI com.jidesoft.plaf.basic.BasicSortableTableHeaderUI: the cell-style header UI used for sortable headers.
package com.jidesoft.plaf.basic;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicSortableTableHeaderUI extends BasicCellStyleTableHeaderUI {
    public static ComponentUI createUI(JComponent c) {
        return new BasicSortableTableHeaderUI();
    }
}
