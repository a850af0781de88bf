/*
 * A spinner list editor that keeps a link to its EditorSpinner. While Flags.flag is 0, it skips
 * the stateChanged refresh when the owner's owner reports editor style 2; otherwise it behaves
 * like JSpinner.ListEditor.
 */
package com.jidesoft.grid;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

class OwnerListEditor extends JSpinner.ListEditor {
    final EditorSpinner owner;

    OwnerListEditor(EditorSpinner spinner, JSpinner jspinner) {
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
