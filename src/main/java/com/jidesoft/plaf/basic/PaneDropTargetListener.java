/*
 * Expands a collapsed pane while a drag hovers over it. Entering an enabled, unexpanded pane
 * starts an ExpandTimer, and leaving or dropping stops and discards that timer. The pane therefore
 * opens only if the hover lasts the timer's delay.
 */
package com.jidesoft.plaf.basic;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class PaneDropTargetListener implements DropTargetListener {

    public PaneDropTargetListener(BlankComponent blankComponent) {
        ui = blankComponent;
    }

    public void dragEnter(DropTargetDragEvent e) {
        boolean enabled = ui.pane.isEnabled();
        if (!BlankComponent.altFlow) {
            if (!enabled) {
                return;
            }
            if (ui.pane.isExpanded()) {
                return;
            }
        } else if (enabled) {
            return;
        }
        startTimer();
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    private void startTimer() {
        ExpandTimer current = timer;
        if (!BlankComponent.altFlow) {
            // Keeps at most one pending timer, so repeated dragEnter calls do not restart the
            // delay.
            if (current != null) {
                return;
            }
            timer = new ExpandTimer(ui);
            current = timer;
        }
        current.start();
    }

    private void stopTimer() {
        if (!BlankComponent.altFlow && timer == null) {
            return;
        }
        timer.stop();
        // Clearing the field lets the next dragEnter build a fresh timer with a full delay.
        timer = null;
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
        stopTimer();
    }

    public void drop(DropTargetDropEvent dtde) {
        stopTimer();
    }

    final BlankComponent ui;
    private ExpandTimer timer;
}
