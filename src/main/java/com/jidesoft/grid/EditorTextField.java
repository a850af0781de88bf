/*
 * Text field for the cell editor that, when the editor passes ENTER to the table, first lets
 * itself handle the key and then forwards that ENTER binding to the enclosing JideTable if editing
 * has ended.
 */
package com.jidesoft.grid;

import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * You will have to override processKeyBinding method so that pressing ENTER will work as expected.
 */
class EditorTextField extends JTextField {

    final TextFieldCellEditor editor;

    EditorTextField(TextFieldCellEditor textFieldCellEditor) {
        editor = textFieldCellEditor;
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        Container tableAncestor = null;
        if (e.getSource() == this && editor.isPassEnterKeyToTable() && e.getKeyCode() == KeyEvent.VK_ENTER) // treat ENTER specially
            tableAncestor = SwingUtilities.getAncestorOfClass(JideTable.class, this);
        boolean b = super.processKeyBinding(ks, e, condition, pressed);
        // Forwarding happens only once editing has stopped, as the ENTER action of
        // TextFieldCellEditor does; the value 1 is JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT.
        if (e.getSource() != tableAncestor && tableAncestor instanceof JideTable && !((JideTable) tableAncestor).isEditing())
            ((JideTable) tableAncestor).processKeyBinding(ks, e, 1, pressed);
        return b;
    }
}
