/*
 * Reacts to a newly selected item in the calendar panel by rebuilding the panel's calendar from
 * that value, showing its month and refreshing the display.
 */
package com.jidesoft.combobox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

class CalendarItemListener implements ItemListener {
    final CalendarPanel owner;

    CalendarItemListener(CalendarPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        Object selected;
        // State change 1 is ItemEvent.SELECTED, so deselection events are ignored and only the
        // newly selected value drives the display.
        if (e.getStateChange() == 1) {
            selected = this.owner.getSelectedValue();
        }
        else {
            return;
        }

        if (selected instanceof Calendar) {
            this.owner.calendar = ((Calendar) selected);
            this.owner.updateDays();
            this.owner.showMonth(this.owner.getMonth(), this.owner.getYear());
        }
        else if (selected instanceof Date) {

            // A Date is placed in a fresh calendar from the panel, so that month and year can be
            // read from it before that month is shown.
            this.owner.calendar = this.owner.createCalendar();
            this.owner.calendar.setTime((Date) selected);

            this.owner.updateDays();
            this.owner.showMonth(this.owner.getMonth(), this.owner.getYear());
        }
        else {
            // Any other value, including null, clears the calendar, and refreshDisplay still runs
            // below.
            this.owner.calendar = null;
        }

        this.owner.refreshDisplay();
    }
}
