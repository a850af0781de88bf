/*
 * Action, with a caller-chosen label, that clears the value assignments of the form's current
 * colour map and does nothing while there is none.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetColorMapAction extends AbstractAction {
    final CategoricalColorMapForm editor;

    /**
     * AbstractAction stores the name as the action's display text.
     */
    ResetColorMapAction(CategoricalColorMapForm editor, String name) {
        super(name);
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // Delegates to the colour map's resetAssignedValues.
        if (editor.colorMap != null) editor.colorMap.resetAssignedValues();
    }

}
