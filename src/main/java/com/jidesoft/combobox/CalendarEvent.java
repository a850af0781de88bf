package com.jidesoft.combobox;

import java.util.EventObject;

/**
 * Calendar event object.
 */
public class CalendarEvent extends EventObject {

    /**
     * Constructs a CalendarEvent object.
     *
     * @param source the source object.
     */
    public CalendarEvent(Object source) {
        // Carries only the source. The listeners shown read the selected date from the panel.
        super(source);
    }
}
