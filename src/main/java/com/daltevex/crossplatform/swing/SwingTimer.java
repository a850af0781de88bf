/*
 * Wraps a non-repeating javax.swing.Timer whose action runs the most recently scheduled task once,
 * on the event dispatch thread.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPTimer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * One-shot javax.swing.Timer; the task runs on the event dispatch thread.
 */
public class SwingTimer implements CPTimer {
    private final Timer timer;
    private Runnable task;

    public SwingTimer(int delay) {
        timer = new Timer(delay, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the field before running, so a task that schedules again from inside run
                // keeps its new task.
                final Runnable toRun = task;
                task = null;
                if (toRun != null) {
                    toRun.run();
                }
            }
        });
        timer.setRepeats(false);
    }

    @Override
    public void schedule(Runnable task) {
        this.task = task;
        // restart stops any pending firing, so the delay counts from the latest schedule call.
        timer.restart();
    }

    @Override
    public void cancel() {
        timer.stop();
        task = null;
    }
}
