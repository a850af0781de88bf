/*
 * Reacts to a calendar panel's date events by copying the panel's selected date into the combo box
 * and then firing a deselect event for the old item and a select event for the new one.
 */
package com.jidesoft.combobox;

import java.awt.event.ItemEvent;

/**
 * Listener for date selection from calendar panel.
 */
class DateComboSelectionListener implements CalendarEventListener {

    final CalendarPanel calendarModel;
    final DateComboBox combo;

    DateComboSelectionListener(DateComboBox comboBox, CalendarPanel panel) {
        combo = comboBox;
        calendarModel = panel;
    }

    public void onCalendarEvent(CalendarEvent e) {
        // Read before setValue so the deselect event carries the previous item.
        Object oldSelectedValue = combo.getSelectedItem();
        Object selectedValue = calendarModel.getSelectedDate();
        // The false flag leaves change notification to the two explicit item events below.
        combo.setValue(selectedValue, false);
        combo.fireItemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED, oldSelectedValue, ItemEvent.DESELECTED));
        combo.fireItemStateChanged(new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED, selectedValue, ItemEvent.SELECTED));
    }
}
