/*
 * Swing action that sets a ColorMapEditor's range spinners to the minimum and maximum of its data.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetToDataRangeAction extends AbstractAction {
    final ColorMapEditor editor;

    public SetToDataRangeAction(ColorMapEditor editor) {
        super("Set to Data Range");
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // Each data bound is first converted by toSpinnerValue for its own spinner, and the
        // minimum is set before the maximum.
        editor.minSpinner.setValue(PredefinedColorMapEditor.toSpinnerValue(editor.minSpinner, editor.minData));
        editor.maxSpinner.setValue(PredefinedColorMapEditor.toSpinnerValue(editor.maxSpinner, editor.maxData));
    }
}
