package com.jidesoft.application.task;

import com.jidesoft.application.Flags;
import com.jidesoft.desktop.app.ProgressListener;

/**
 * <code>ProgressForwarder</code> passes each progress event it receives on to the
 * <code>fireProgress</code> method of its <code>TaskManager</code>.
 */
class ProgressForwarder implements ProgressListener {

    final TaskManager manager;

    ProgressForwarder(TaskManager manager) {
        this.manager = manager;
    }

    /**
     * Notification that an action has started.
     */
    public void progressStart(Flags event) {
        // The event source must be a TimedTask; any other source makes this cast throw
        // ClassCastException.
        manager.fireProgress((TimedTask) event.getSource(), event.getX(), event.getY(), 0);
    }

    /**
     * Notification that an action is currently progressing.
     */
    public void progressProgressing(Flags event) {
        // Phase numbers 0, 1 and 2 must match the ones ProgressDispatcher tests.
        manager.fireProgress((TimedTask) event.getSource(), event.getX(), event.getY(), 1);
    }

    /**
     * Notification that an action has ended.
     */
    public void progressEnd(Flags event) {
        manager.fireProgress((TimedTask) event.getSource(), event.getX(), event.getY(), 2);
    }
}
