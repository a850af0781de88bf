/*
 * Listens to an interval and recomputes the editor's enabled state through updateEnabledState on
 * each change, without reading the event.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;

/**
 * Forwards every interval change to the editor.
 */
class IntervalChangeListener implements IntervalListener {
    final ColorMapEditor editor;

    IntervalChangeListener(ColorMapEditor editor) {this.editor = editor;}

    public void intervalChanged(IntervalEvent event) {
        editor.updateEnabledState();
    }

}
