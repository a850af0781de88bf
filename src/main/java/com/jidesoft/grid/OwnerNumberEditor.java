/*
 * A spinner number editor linked to an EditorSpinner. With Flags.flag at 0, a change event is
 * ignored when the owner's owner uses editor style 2; otherwise the standard NumberEditor handler
 * updates the displayed value.
 */
package com.jidesoft.grid;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

class OwnerNumberEditor extends JSpinner.NumberEditor {
    final EditorSpinner owner;

    OwnerNumberEditor(EditorSpinner spinner, JSpinner jspinner) {
        super(jspinner);
        owner = spinner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (Flags.flag == 0) {
            if (owner.owner.getEditorStyle() == 2) {
                return;
            }
        }
        super.stateChanged(event);
    }
}
