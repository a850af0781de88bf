package com.daltevex.timer;

/**
 * A timer whose loop runs in {@link #run()} (on a thread of the caller's choice) and tells its
 * listeners when it fires.
 */
public interface Timer extends Runnable {

    /**
     * Schedules the timer to fire (again).
     */
    void restart();

    void stop();

    boolean isScheduled();

    void addActionListener(TimerListner listner);

    void removeActionListener(TimerListner listner);

    /**
     * Listener told when the timer fires.
     */
    interface TimerListner {

        void timerTriggered();
    }
}
