// Stand-in for the JIDE Synthetica header delegate com.jidesoft.plaf.synthetica.SyntheticaAutoFilterTableHeaderUIDelegate: the auto-filter header delegate used under the Synthetica header UI; it works as the editable header delegate.
package com.jidesoft.plaf.synthetica;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

import com.jidesoft.plaf.basic.EditableTableHeaderUIDelegate;

public class SyntheticaAutoFilterTableHeaderUIDelegate extends EditableTableHeaderUIDelegate {
    protected final SyntheticaAutoFilterTableHeaderUI headerUI;

    public SyntheticaAutoFilterTableHeaderUIDelegate(SyntheticaAutoFilterTableHeaderUI headerUI, JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
        this.headerUI = headerUI;
    }
}
