package com.jidesoft.application.task;

import com.jidesoft.application.Application2;
import com.jidesoft.application.Flags;
import com.jidesoft.desktop.app.ProgressListener;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>TaskManager</code> keeps track of {@link TimedTask} instances for an
 * {@link Application2} and passes their progress events on to listeners in the
 * event dispatch thread.
 */
public class TaskManager {

    /**
     * The complete list of tasks registered with this Task Manager
     */
    private List tasks;
    /**
     * Map used for state.
     */
    private Map taskStates;
    /**
     * How long {@link #awaitCompletion()} waits for the task list to empty, in milliseconds.
     */
    private long timeoutMillis = 5L*1000L;
    /**
     * Listener whose events are routed back into fireProgress(); one per manager.
     */
    private ProgressForwarder progressForwarder;
    /**
     * Null when the manager is built with the no-argument constructor.
     */
    Application2 owner;
    private List listeners;

    public TaskManager(Application2 owner) {
        this.progressForwarder = new ProgressForwarder(this);
        // Synchronized wrappers, so tasks, states and listeners can be used from worker threads
        // and the event dispatch thread.
        this.tasks = Collections.synchronizedList(new ArrayList());
        this.taskStates = Collections.synchronizedMap(new HashMap());
        this.listeners = Collections.synchronizedList(new ArrayList());
        this.owner = owner;
    }

    public TaskManager() {
        this(null);
    }

    /**
     * Returns a copy of the task list.
     */
    public List getTasks() {
        // The copy lets callers, including awaitCompletion(), iterate while tasks are added or
        // removed.
        List list = new ArrayList(tasks);
        return list;
    }

    /**
     * Cancels the tasks for which {@link TimedTask#isActive()} holds, then waits
     * up to {@link #timeoutMillis} for the task list to empty.
     */
    public void awaitCompletion() {
        int flag1 = TimedTask.flag;
        for (Iterator iterator = getTasks().iterator(); iterator.hasNext(); ) {
            TimedTask task1 = (TimedTask) iterator.next();
            // While flag is 0, only tasks that are neither cancelled nor running are cancelled;
            // with a nonzero flag only the first task is cancelled.
            if (flag1 != 0 || task1.isActive()) task1.cancel();
            if (flag1 != 0) { break; }
        }

        // Busy wait: with the default 5000 ms it spins until the list is empty or 5 seconds pass,
        // and returns without error on timeout.
        long timeout = System.currentTimeMillis() + timeoutMillis;
        while (tasks.size() != 0 && System.currentTimeMillis() <= timeout);
    }

    /**
     * Returns the registered progress listeners.
     */
    public ProgressListener[] getListeners() {
        return (ProgressListener[]) listeners.toArray(new ProgressListener[listeners.size()]);
    }

    /**
     * Passes a progress event of the given phase to the listeners in the event dispatch thread.
     */
    void fireProgress(TimedTask task, double current, double maximum, int what) {
        Flags event = new Flags(task, current, maximum);
        ProgressListener[] list = getListeners();

        // Listeners are captured now, so one added before the queued run does not get this event.
        ProgressDispatcher dispatcher = new ProgressDispatcher(this, list, what, event);
        EventQueue.invokeLater(dispatcher);
    }
}
