/*
 * Runs a delay-and-fire loop on whichever thread calls run(), firing every registered listener
 * once after a quiet period of delay milliseconds. Each restart() either releases the blocked loop
 * to start a new delay or, if a delay is already running, makes that delay start over, so a burst
 * of restarts within the delay gives one firing. Each cycle goes through lock(), awaitDelay() and
 * the listener calls in that order. lockMonitor guards locked, and scheduleMonitor guards
 * scheduled and aborted.
 */
package com.daltevex.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A timer that allows postponing.
 * Buffers incoming triggers. When triggered buffer is flushed and the computation is performed once.
 */
public class PostponingTimer implements Timer {

    private final int delay;

    /**
     * Starts true so run() blocks in lock() until the first restart(), and lock() sets it back to
     * true after each release.
     */
    private boolean locked;

    private boolean aborted = false;
    private boolean scheduled = false;
    private boolean mutexed = false;

    private final Object mutexMonitor;
    private final Object lockMonitor;
    private final Object scheduleMonitor;

    private boolean stopped = true;

    private final List<Timer.TimerListner> listeners;

    public PostponingTimer(int delay) {
        this.delay = delay;
        this.locked = true;
        this.scheduled = false;
        this.aborted = false;
        this.mutexed = false;
        this.mutexMonitor = new Object();
        this.lockMonitor = new Object();
        this.scheduleMonitor = new Object();
        // A copy-on-write list lets listeners be added or removed from other threads while
        // fireListeners() iterates over a snapshot.
        this.listeners = new CopyOnWriteArrayList<Timer.TimerListner>();
    }

    public PostponingTimer(int delay, TimerListner listner) {
        this(delay);
        addActionListener(listner);
    }

    public void run() {
        stopped = false;
        while (!stopped) {
            lock();
            // When interrupted while waiting, lock() restores the interrupt flag and sets stopped,
            // so the loop ends here instead of firing.
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            awaitDelay();
            try {
                synchronized (mutexMonitor) {
                    while(mutexed) {
                        mutexMonitor.wait();
                    }
                }

                onTriggered();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void restart() {
        synchronized (scheduleMonitor) {
            // While a delay is in progress, restarting only postpones it; otherwise it releases
            // run() from lock().
            if (scheduled) {
                abort();
            } else {
                unlock();
            }
        }
    }

    private void awaitDelay() {
        try {
            synchronized (scheduleMonitor) {
                scheduled = true;
                // A wait that ends without aborted set, normally because the delay elapsed, clears
                // scheduled and leaves the loop. An abort resets the flag and waits a full delay
                // again, so with delay 500 a restart at 300 ms makes the listeners fire near 800
                // ms.
                while (scheduled) {
                    scheduleMonitor.wait(delay);

                    if (!aborted) {
                        synchronized (mutexMonitor) {
                            mutexed = false;
                            mutexMonitor.notifyAll();
                            scheduled = false;
                        }
                    } else {
                        aborted = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abort() {
        synchronized (scheduleMonitor) {
            aborted = true;
            // wait() in awaitDelay() releases scheduleMonitor, so this can run mid-delay and wake
            // that wait early.
            scheduleMonitor.notify();
        }
    }

    private void lock() {
        synchronized (lockMonitor) {
            // Block if still locked
            while (locked) {
                try {
                    lockMonitor.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    stopped = true;
                    return;
                }
            }
            locked = true;
        }
    }

    private void unlock() {
        synchronized (lockMonitor) {
            // Reset lock
            locked = false;
            // Notify waiting threads (should be one only)
            lockMonitor.notifyAll();
        }

    }

    private void onTriggered() {
        fireListeners();
    }

    public void addActionListener(TimerListner listner) {
        listeners.add(listner);
    }

    public void removeActionListener(TimerListner listner) {
        listeners.remove(listner);
    }

    private void fireListeners() {
        for (TimerListner listner : listeners) {
            listner.timerTriggered();
        }
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public String toString() {
        return "PostponingTimer{" +
                "delay=" + delay +
                ", isLocked=" + locked +
                ", isAborted=" + aborted +
                ", isScheduled=" + scheduled +
                ", isMutexed=" + mutexed +
                ", stopped=" + stopped +
                '}';
    }
}
