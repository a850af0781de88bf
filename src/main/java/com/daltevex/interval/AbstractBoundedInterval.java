/*
 * Base for bounded intervals that keeps a list of bounded-interval listeners and delivers change
 * events to them. A listener is held either strongly or through a weak wrapper, and the wrapper
 * drops itself from the list once its target has been collected. The list is copy-on-write, so
 * delivery iterates over a snapshot and a listener can be removed while an event is being
 * delivered, as the wrapper does.
 */
package com.daltevex.interval;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractBoundedInterval  extends AbstractMutableInterval implements BoundedInterval {

    private final List<BoundedIntervalListener> listeners;

    protected AbstractBoundedInterval() {
        super();
        listeners = new CopyOnWriteArrayList<BoundedIntervalListener>();
    }

    /**
     * Exact double equality is used, and abs lets a maximum below the minimum count too. Example:
     * minimum 0, maximum 10 and extent 10 give true, while extent 9.5 gives false.
     */
    public boolean isFullRange() {
        return getExtent() == Math.abs(getMaximum() - getMinimum());
    }

    /**
     * Adds a bounds listener.
     */
    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        // The lock makes each change atomic with respect to the scan-then-remove in
        // removeBoundedIntervalListener.
        synchronized(listeners) {
            listeners.add(listener);
        }
    }

    /**
     *	Adds a weak bounds listener.
     *
     *	<p>This listener is only guaranteed to receive events as long as
     *	it is exists.</p>
     *
     */
    public void addWeakBoundedIntervalListener(BoundedIntervalListener listener) {
        synchronized(listeners) {
            BoundedIntervalListener weak = new WeakBoundedIntervalListener(listener);
            listeners.add(weak);
        }
    }

    /**
     * Removes a bounds listener.
     */
    public void removeBoundedIntervalListener(BoundedIntervalListener listener) {
        synchronized(listeners) {
            // Passing a wrapper removes that exact entry; this is the path the wrapper takes when
            // it removes itself.
            if(listener instanceof WeakBoundedIntervalListener) {
                boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                BoundedIntervalListener weak = null;
                // Weak entries are unwrapped before comparing, so a caller can remove a listener
                // by the object it registered. If several entries match, only the last match is
                // removed.
                for(BoundedIntervalListener l : listeners) {
                    BoundedIntervalListener target;
                    if(l instanceof WeakBoundedIntervalListener) {
                        target = ((WeakBoundedIntervalListener)l).target();
                    } else {
                        target = l;
                    }
                    // A collected weak entry yields a null target, which equals does not match.
                    if(listener.equals(target)) {
                        weak = l;
                    }
                }
                if(weak != null) { // Weak listeners are cleared automatically
                    boolean removed = listeners.remove(weak);
                    assert removed : listener;
                }
            }
        }
    }

    public void removeBoundedIntervalListeners() {
        synchronized(listeners) {
            listeners.clear();
        }
    }

    /**
     * This method takes no lock; the loop sees the list as it was when iteration began.
     */
    protected void notifyBoundedIntervalChanged(BoundedIntervalEvent event) {
        for (BoundedIntervalListener l : listeners) {
            l.boundedIntervalChanged(event);
        }
    }

    /**
     * The wrapper is an inner class so that it can remove itself from the enclosing interval's
     * list.
     */
    private class WeakBoundedIntervalListener
            implements BoundedIntervalListener {

        private final WeakReference<BoundedIntervalListener> reference;

        public WeakBoundedIntervalListener(BoundedIntervalListener listener) {
            reference = new WeakReference<BoundedIntervalListener>(listener);
        }

        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            BoundedIntervalListener listener = target();
            if(listener != null) {
                listener.boundedIntervalChanged(event);
            } else { // Target no longer exists
                // The event is dropped, and the wrapper takes the instanceof branch of remove to
                // delete its own entry.
                AbstractBoundedInterval.this.removeBoundedIntervalListener(this);
            }
        }

        private BoundedIntervalListener target() {
            return reference.get();
        }

        @Override
        public String toString() {
            BoundedIntervalListener listener = target();
            if(listener != null) {
                return "Weak["+listener+"]";
            } else {
                return super.toString();
            }
        }
    }
}
