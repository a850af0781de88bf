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
        // When the data straddles zero, the larger magnitude is used, so -3..5 becomes -5..5.
        if (editor.dataMin.doubleValue() < 0.0 && editor.dataMax.doubleValue() > 0.0) {
            final double max = Math.max(0.0 - editor.dataMin.doubleValue(), editor.dataMax.doubleValue());
            editor.startSpinner.setValue(0.0 - max);
            editor.endSpinner.setValue(max);
        } else {
            // Otherwise the range mirrors dataMax around zero, so 2..8 becomes -8..8.
            editor.startSpinner.setValue(-editor.dataMax.doubleValue());
            editor.endSpinner.setValue(editor.dataMax);
        }
    }
}
