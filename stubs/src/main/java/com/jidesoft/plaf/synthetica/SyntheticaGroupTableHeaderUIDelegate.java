// Stand-in for the JIDE Synthetica header delegate com.jidesoft.plaf.synthetica.SyntheticaGroupTableHeaderUIDelegate: the group-by header delegate used under the Synthetica header UI.
package com.jidesoft.plaf.synthetica;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

import com.jidesoft.plaf.basic.GroupTableHeaderUI;

public class SyntheticaGroupTableHeaderUIDelegate extends GroupTableHeaderUI {
    protected final SyntheticaGroupTableHeaderUI headerUI;

    public SyntheticaGroupTableHeaderUIDelegate(SyntheticaGroupTableHeaderUI headerUI, JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
        this.headerUI = headerUI;
    }
}
