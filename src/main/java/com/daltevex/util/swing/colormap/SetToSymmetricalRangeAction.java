/*
 * Swing action that sets a ColorMapEditor's range spinners to a range centered on zero, wide
 * enough to hold both the data minimum and the data maximum.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetToSymmetricalRangeAction extends AbstractAction {
    final ColorMapEditor editor;

    public SetToSymmetricalRangeAction(ColorMapEditor editor) {
        super("Set to Symmetrical Range around 0");
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // When the data spans zero, the wider side sets the half-width: data -3..5 gives max(3, 5)
        // = 5 and the range -5..5; data of 0..0 takes the other branch and gives 0..0.
        if (editor.minData.doubleValue() < 0.0 && editor.maxData.doubleValue() > 0.0) {
            final double max = Math.max(0.0 - editor.minData.doubleValue(), editor.maxData.doubleValue());
            editor.minSpinner.setValue(0.0 - max);
            editor.maxSpinner.setValue(max);
        } else {
            // Otherwise the range mirrors the larger magnitude around zero, so 2..8 and -8..-2 become -8..8.
            final double max = Math.max(Math.abs(editor.minData.doubleValue()), Math.abs(editor.maxData.doubleValue()));
            editor.minSpinner.setValue(0.0 - max);
            editor.maxSpinner.setValue(max);
        }
    }
}
