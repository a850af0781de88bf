// Stand-in for the JIDE header delegate com.jidesoft.plaf.basic.EditableTableHeaderUIDelegate: the table header delegate of editable headers.
package com.jidesoft.plaf.basic;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;

public class EditableTableHeaderUIDelegate extends TableHeaderDelegate {
    public EditableTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }
}
