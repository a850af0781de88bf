/*
 * Handles left mouse presses on the color editor's swatch and text field. It focuses the text
 * field when it is showing, or the combo box otherwise, and then fires the combo box's action
 * unless the combo is editable in text mode. The press that comes with a double click is ignored.
 */
package com.jidesoft.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ComboMouseHandler extends MouseAdapter {

    final PopupComboBox combo;
    final ColorComboEditor editor;

    ComboMouseHandler(ColorComboEditor comboEditor, PopupComboBox comboBox) {
        super();
        editor = comboEditor;
        combo = comboBox;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getClickCount() == 2) {
            return;
        }
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (editor.combo.isEnabled()) {
                if (editor.textField.isShowing()) {
                    editor.textField.requestFocus();
                } else {
                    editor.combo.requestFocus();
                }
                // In an editable combo in text mode, the press only focuses the text field, so the
                // user can type instead of triggering the action.
                if (editor.combo.isEditable() && editor.combo.isTextMode()) {
                    return;
                }

                editor.combo.actionPerformed(null);
            }
        }
    }
}
