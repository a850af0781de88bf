package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetToRoundedRangeAction extends AbstractAction {
    final ColorMapEditor editor;

    public SetToRoundedRangeAction(ColorMapEditor editor) {
        super("Set to Rounded Range");
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // Example: dataMin 250 gives start 100 (floor of log10) and dataMax 250 gives end 1000
        // (ceil); a zero bound gives 0.
        final double start = Math.signum(editor.minData.doubleValue()) * Math.pow(10.0, Math.floor(Math.log10(Math.abs(editor.minData.doubleValue()))));
        editor.minSpinner.setValue(start);

        final double end = Math.signum(editor.maxData.doubleValue()) * Math.pow(10.0, Math.ceil(Math.log10(Math.abs(editor.maxData.doubleValue()))));
        editor.maxSpinner.setValue(end);
    }
}
