/*
 * Table header UI that keeps the sortable header's behavior but supplies an
 * EditableTableHeaderUIDelegate built from the header and its renderer pane.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicEditableTableHeaderUI extends BasicSortableTableHeaderUI {

    public BasicEditableTableHeaderUI() {
    }

    public static ComponentUI createUI(JComponent h) {
        return new BasicEditableTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createUIDelegate() {
        return new EditableTableHeaderUIDelegate(header, rendererPane);
    }
}
