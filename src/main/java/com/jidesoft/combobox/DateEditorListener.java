/*
 * Keeps a DateComboBox editor in step with a calendar panel's selection. It returns early when the
 * editor already holds that date, either as an equal Date or as a Calendar whose time equals it.
 * Otherwise it writes the date into the combo, then selects all the editor text.
 */
package com.jidesoft.combobox;

import java.util.Calendar;
import java.util.Date;

/**
 * Listener for editor's selection of a date in {@link CalendarPanel}.
 */
class DateEditorListener implements CalendarEventListener {
    final CalendarPanel calendarPanel;
    final DateComboBox editorHost;

    DateEditorListener(DateComboBox comboBox, CalendarPanel panel) {
        editorHost = comboBox;
        calendarPanel = panel;
    }

    /**
     * {@inheritDoc}
     */
    public void onCalendarEvent(CalendarEvent e) {
        Date date = calendarPanel.getSelectedDate();
        Object value = editorHost.getEditor().getItem();
        // nothing to do when the editor already holds the selected date
        if (value instanceof Date) {
            if (value.equals(date)) {
                return;
            }
        }
        else if (value instanceof Calendar) {
            if (((Calendar) value).getTime().equals(date)) {
                return;
            }
        }
        // Comparing the selected date with the panel's calendar value picks which setSelectedItem
        // overload is used.
        boolean isEqual = com.jidesoft.swing.JideSwingUtilities.equals(date, calendarPanel.getCalendarValue());

        if (!isEqual) {
            // When they differ, the editor text is set directly and the selection is changed with
            // the false flag.
            editorHost.getEditor().setItem(date);
            editorHost.setSelectedItem(date, false);
        }
        else {
            editorHost.setSelectedItem(date);
        }
        // Selects the editor text on every path that gets here.
        editorHost.getEditor().selectAll();
    }
}
