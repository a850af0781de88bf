package com.jidesoft.combobox;

import java.util.EventListener;

/**
 * CalendarEventListener is the listener interface for receiving model's events.
 */
public interface CalendarEventListener extends EventListener {

    /**
     * Handles the calendar event.
     *
     * @param e the CalendarEvent.
     * @see CalendarEvent
     */
    void onCalendarEvent(CalendarEvent e);
}
