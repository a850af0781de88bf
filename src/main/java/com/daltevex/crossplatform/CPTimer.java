package com.daltevex.crossplatform;

/**
 * Runs a task once, its delay after it was scheduled, on the platform's user interface thread.
 */
public interface CPTimer {

    /**
     * Schedules the task; a task scheduled before and not yet run is replaced.
     */
    void schedule(Runnable task);

    /**
     * Drops the scheduled task, if any.
     */
    void cancel();
}
