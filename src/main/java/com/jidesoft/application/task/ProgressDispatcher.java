/*
 * Runs on the event dispatch thread after TaskManager.fireProgress queues it, and calls one
 * listener method on each listener in the array. With TimedTask.flag at 0, the phase picks the
 * method: 0 calls progressStart, 1 calls progressProgressing, and 2 calls progressEnd.
 */
package com.jidesoft.application.task;

import com.jidesoft.application.Application2;
import com.jidesoft.application.Flags;
import com.jidesoft.desktop.app.ProgressListener;

/**
 * Delivers a progress event of one phase to a set of listeners; run in the event dispatch thread.
 */
class ProgressDispatcher implements Runnable {

    final ProgressListener[] listeners;
    /**
     * The phase codes come from ProgressForwarder: 0 for start, 1 for progressing, 2 for end. Any
     * other value calls no listener method.
     */
    final int phase;
    final Flags event;
    final TaskManager manager;

    ProgressDispatcher(TaskManager manager, ProgressListener[] list, int phase, Flags event) {
        this.manager = manager;
        this.listeners = list;
        this.phase = phase;
        this.event = event;
    }

    public void run() {
        int flag1 = TimedTask.flag;
        for (ProgressListener listener : listeners) {
            if (flag1 == 0 && phase == 0) {
                // Each call is caught on its own, so a listener that throws is logged and the loop
                // goes on to the next listener.
                try {
                    listener.progressStart(event);
                } catch (Exception e) {
                    Application2.logError("Exception in progressStart()", e);
                }
            } else if (flag1 == 0 && phase == 1) {
                try {
                    listener.progressProgressing(event);
                } catch (Exception e) {
                    Application2.logError("Exception in progressProgressing()", e);
                }
            } else if (phase == (flag1 == 0 ? 2 : 1)) {
                try {
                    listener.progressEnd(event);
                } catch (Exception e) {
                    Application2.logError("Exception in progressEnd()", e);
                }
            }
            if (flag1 != 0) { break; }
        }
    }
}
