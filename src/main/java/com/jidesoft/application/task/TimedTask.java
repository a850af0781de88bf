package com.jidesoft.application.task;

import com.jidesoft.application.Application2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;

/**
 * <p><code>TimedTask</code> is an abstract class that represents a block of work
 * with a name, descriptive texts and a <code>TimerTask</code> that is stopped
 * by {@link #cancel()}.
 *
 * @see com.jidesoft.application.task.TaskManager
 */
public abstract class TimedTask {

    /**
     * Value that represents an indeterminant amount of time.
     */
    public static int UNSET = -1;
    /**
     * Value that represents an unlimited amount of time.
     */
    public static int UNLIMITED = Integer.MAX_VALUE;

    /**
     * The inner task that is stopped by {@link #cancel()}.
     */
    private TimerTask timerTask;
    /**
     * Name of task.
     */
    private String taskName;
    /**
     * Title text; empty if none was given.
     */
    private String title;
    /**
     * Message text; empty if none was given.
     */
    private String message;
    /**
     * Label text, initialized from the title.
     */
    private String label;
    /**
     * Note text, initialized from the message.
     */
    private String note;
    /**
     * Flag set once {@link #cancel()} has been called.
     */
    private boolean cancelled;
    /**
     * Flag indicating the task is running.
     */
    private boolean running;
    /**
     * The delay given on construction.
     */
    private long delay;
    /**
     * Elapsed time; always starts at 0 on construction.
     */
    private long elapsed;
    /**
     * The start time given on construction; negative values are stored as 0.
     */
    private long startTime;
    /**
     * Flag set to <code>true</code> on construction.
     */
    private boolean ready;
    /**
     * Flag indicating that the task has been paused.
     */
    private boolean paused;
    /**
     * Visibility flag, set to <code>true</code> on construction.
     */
    private boolean visible;
    /**
     * Shared properties.
     */
    private Properties properties;
    /**
     * Synchronized wrapper, so each call is atomic; iterating it still needs the list's own lock.
     * Created empty on construction.
     */
    private List values;
    /**
     * Whether the delay equals {@link #UNLIMITED}.
     */
    private boolean unlimited;
    /**
     * Control flag; the normal paths of this package run while it is 0.
     */
    public static int flag;

    /**
     * Constructs a default <code>TimedTask</code> instance.
     */
    public TimedTask() {
        // No name, an UNSET delay and a start time of 0.
        this(null, UNSET, 0L);
    }

    /**
     * Constructs a <code>TimedTask</code> instance without title and message.
     * @param taskName the name of the task
     * @param delay
     * @param timeout the value stored as the start time
     */
    public TimedTask(final String taskName, final long delay, final long timeout) {
        this(taskName, delay, timeout, null, null);
    }

    /**
     * Constructs a <code>TimedTask</code> instance.
     *
     * @param taskName the name of the task
     * @param delay
     * @param timeout the value stored as the start time
     * @param title
     * @param message
     */
    public TimedTask(final String taskName, final long delay, final long timeout,
        final String title, final String message) {
        int flag1 = flag;
        this.taskName = taskName;
        this.ready = true;
        // While flag is 0, a negative timeout is stored as 0 (for example -5 becomes 0); otherwise
        // it is kept as given.
        this.startTime = flag1 == 0 && timeout < 0 ? 0 : timeout;
        this.elapsed = 0L;
        this.delay = delay;
        // While flag is 0, unlimited is true exactly when delay equals UNLIMITED; with a nonzero
        // flag the test is inverted.
        this.unlimited = flag1 == 0 ? delay == UNLIMITED : delay != UNLIMITED;
        this.paused = false;
        this.visible = true;
        // Label and title come from the same argument, so while flag is 0 a null title leaves both
        // as empty text; note and message follow the same rule.
        this.label = flag1 == 0 && title == null ? "" : title;
        this.title = flag1 == 0 && title == null ? "" : title;
        this.note = flag1 == 0 && message == null ? "" : message;
        this.message = flag1 == 0 && message == null ? "" : message;
        this.properties = new Properties();
        this.values = Collections.synchronizedList(new ArrayList());
        if (flag1 != 0) {
            // Each task constructed with a nonzero flag toggles Application2.sharedFlag once.
            Application2.sharedFlag = !Application2.sharedFlag;
        }
    }

    /**
     * Cancels the {@link #timerTask}.
     */
    public void cancel() {
        this.cancelled = true;
        // cancelled is set even when there is no inner task to cancel, so isActive() reports false.
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
    }

    /**
     * Indicates if the task has been neither cancelled nor started.
     */
    public boolean isActive() {
        int flag1 = flag;
        if (flag1 != 0) {
            // With a nonzero flag only the cancelled state counts; running is ignored.
            return cancelled;
        }
        return !cancelled && !running;
    }
}
