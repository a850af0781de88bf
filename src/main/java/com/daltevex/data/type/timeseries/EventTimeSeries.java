/*
 * Keeps events in insertion order, keeps their time bounds current, and passes changes on to its
 * own listeners. Each added event gets the shared internalListener, so a later change to that
 * event recomputes the bounds and notifies the series listeners, as addEvent and removeEvent also
 * do.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link EventTimeSeries} is a {@link TimeSeries} which consists of {@link Event}s.
 * Events are unordered.
 */
public final class EventTimeSeries implements TimeSeries {
    private final List events;
    private Long minTime, maxTime;
    private final Class type;
    private List listeners;
    private Event.Listener internalListener;

    public EventTimeSeries(Class type) {
        this.listeners = new ArrayList();
        // One shared instance lets removeEvent detach exactly what addEvent attached.
        this.internalListener = new Event.Listener() {
            public void eventChanged() {
                updateBounds();
                notifyTimeSeriesChanged();
            }
        };
        this.minTime = Long.MAX_VALUE;
        this.maxTime = Long.MIN_VALUE;
        this.type = type;
        this.events = new ArrayList();
    }

    public Class getType() {
        return type;
    }

    public long getTime(int index) {
        // Times come from the events in insertion order, which need not be sorted.
        return ((Event) events.get(index)).getTime();
    }

    public Event getValue(int index) {
        return (Event) events.get(index);
    }

    public int getItemCount() {
        return events.size();
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void addEvent(Event e) {
        e.addEventListener(internalListener);

        events.add(e);
        // Adding can only widen the bounds, so comparing against the new time is enough.
        if (e.getTime() < minTime) {
            minTime = e.getTime();
        }
        if (e.getTime() > maxTime) {
            maxTime = e.getTime();
        }
        notifyTimeSeriesChanged();
    }

    public void removeEvent(Event e) {
        e.removeEventListener(internalListener);

        events.remove(e);
        // The removed event may have set a bound, so the bounds are rebuilt from the rest; with no
        // events left they return to Long.MAX_VALUE and Long.MIN_VALUE.
        updateBounds();
        notifyTimeSeriesChanged();
    }

    public void addListener(EventTimeSeries.Listener timeSeriesListener) {
        listeners.add(timeSeriesListener);
    }

    public void removeListener(EventTimeSeries.Listener timeSeriesListener) {
        listeners.remove(timeSeriesListener);
    }

    public void notifyTimeSeriesChanged() {
        for (Object listener : listeners) {
            EventTimeSeries.Listener timeSeriesListener = (EventTimeSeries.Listener) listener;
            timeSeriesListener.timeSeriesChanged();
        }
    }

    /**
     * Scans all events, so its cost grows with their count.
     */
    final void updateBounds() {
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;

        for (Object event1 : events) {
            Event event = (Event) event1;
            if (event.getTime() < minTime) {
                minTime = event.getTime();
            }
            if (event.getTime() > maxTime) {
                maxTime = event.getTime();
            }
        }
    }

    public static interface Listener {
        public void timeSeriesChanged();
    }
}
