// Stand-in for the JIDE Synthetica header UI com.jidesoft.plaf.synthetica.SyntheticaSortableTableHeaderUI: the Synthetica cell-style header UI for sortable headers.
package com.jidesoft.plaf.synthetica;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SyntheticaSortableTableHeaderUI extends SyntheticaCellStyleTableHeaderUI {
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaSortableTableHeaderUI();
    }
}
