/*
 * Pushes the editor's range spinners outward to powers of ten around the data bounds, keeping each
 * bound's sign.
 */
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
        final double minLog = Math.log10(Math.abs(editor.minData.doubleValue()));
        // For a negative minimum the exponent is rounded up, so -250 gives -1000 and the range
        // still widens outward.
        final double start = Math.signum(editor.minData.doubleValue()) * Math.pow(10.0, editor.minData.doubleValue() < 0 ? Math.ceil(minLog) : Math.floor(minLog));
        editor.minSpinner.setValue(start);

        final double maxLog = Math.log10(Math.abs(editor.maxData.doubleValue()));
        // A negative maximum rounds the exponent down instead, so -250 gives -100.
        final double end = Math.signum(editor.maxData.doubleValue()) * Math.pow(10.0, editor.maxData.doubleValue() < 0 ? Math.floor(maxLog) : Math.ceil(maxLog));
        editor.maxSpinner.setValue(end);
    }
}
