/*
 * Synthetica sortable table header UI made editable: its delegate is an
 * EditableTableHeaderUIDelegate built from the inherited header and renderer pane fields.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.plaf.basic.EditableTableHeaderUIDelegate;
import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SyntheticaEditableTableHeaderUI extends SyntheticaSortableTableHeaderUI {
    public static ComponentUI createUI(JComponent h) {
        return new SyntheticaEditableTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createUIDelegate() {
        return new EditableTableHeaderUIDelegate(header, rendererPane);
    }
}
