/*
 * Copies the minimum spinner of a ColorMapEditor into the start of its map's interval whenever the
 * spinner changes.
 */
package com.daltevex.util.swing.colormap;

import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RangeStartListener implements ChangeListener {
    final ColorMapEditor editor;

    RangeStartListener(ColorMapEditor editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent event) {
        final Object o = editor.minSpinner.getValue();
        // A Date becomes its epoch milliseconds, and any other value is read as a Number; a value
        // that is neither throws ClassCastException.
        if (o instanceof Date) {
            editor.colorMap.getInterval().setStart(((Date) o).getTime());
        } else {
            editor.colorMap.getInterval().setStart(((Number) o).doubleValue());
        }
    }

}
