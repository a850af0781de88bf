package com.daltevex.treemap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The running update (group by, aggregation, layout) of a treemap model. Layout code polls
 * isCancelled and stops early; progress (0 to 100) is reported to the "progress" listeners.
 */
public class TreeMapWorker {

    private volatile boolean cancelled;
    private volatile int progress;
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public TreeMapWorker() {
    }

    public TreeMapWorker(PropertyChangeListener progressListener) {
        if (progressListener != null) {
            propertyChangeSupport.addPropertyChangeListener("progress", progressListener);
        }
    }

    public boolean isCancelled() {
        return cancelled || Thread.currentThread().isInterrupted();
    }

    public void cancel() {
        cancelled = true;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int old = this.progress;
        this.progress = progress;
        propertyChangeSupport.firePropertyChange("progress", old, progress);
    }
}
