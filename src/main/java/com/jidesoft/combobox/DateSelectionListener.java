/*
 * Copies the month chooser panel's calendar time into the month combo box when a watched panel
 * property changes, then fires a deselect event for the previous item and a select event for the
 * new date.
 */
package com.jidesoft.combobox;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

class DateSelectionListener implements PropertyChangeListener {

	final MonthComboBox comboBox;
	final MonthChooserPanel calendarModel;

	DateSelectionListener(MonthComboBox comboBox, MonthChooserPanel calendarModel) {
		this.comboBox = comboBox;
		this.calendarModel = calendarModel;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Captured before setValue so the deselect event reports the prior item rather than the
		// new date.
		Object oldValue = comboBox.getSelectedItem();
		Calendar calendar = calendarModel.getCalendar();
		comboBox.setValue(calendar.getTime(), false);
		comboBox.fireItemStateChanged(new ItemEvent(comboBox, ItemEvent.ITEM_STATE_CHANGED, oldValue, ItemEvent.DESELECTED));
		comboBox.fireItemStateChanged(new ItemEvent(comboBox, ItemEvent.ITEM_STATE_CHANGED, calendar.getTime(), ItemEvent.SELECTED));
	}

}
