// Stand-in for JIDE's MonthChooserPanel: a popup panel choosing a month and year, telling listeners through "selectedMonth"/"selectedYear" property changes.
package com.jidesoft.combobox;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MonthChooserPanel extends PopupComponent {
    private final CalendarModel calendarModel;
    private final Calendar calendar;
    private final JComboBox monthCombo;
    private final JSpinner yearSpinner;
    private boolean updating;

    public MonthChooserPanel(CalendarModel calendarModel, boolean allowTime) {
        super(new FlowLayout(FlowLayout.CENTER, 4, 4));
        this.calendarModel = calendarModel;
        calendar = calendarModel != null && calendarModel.getCalendar() != null
                ? (Calendar) calendarModel.getCalendar().clone() : Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String[] months = Arrays.copyOf(new DateFormatSymbols().getMonths(), 12);
        monthCombo = new JComboBox(months);
        monthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
        yearSpinner = new JSpinner(new SpinnerNumberModel(calendar.get(Calendar.YEAR), 1, 9999, 1));
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "#"));
        monthCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (updating) {
                    return;
                }
                int old = calendar.get(Calendar.MONTH);
                calendar.set(Calendar.MONTH, monthCombo.getSelectedIndex());
                firePropertyChange("selectedMonth", old, calendar.get(Calendar.MONTH));
            }
        });
        yearSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (updating) {
                    return;
                }
                int old = calendar.get(Calendar.YEAR);
                calendar.set(Calendar.YEAR, ((Number) yearSpinner.getValue()).intValue());
                firePropertyChange("selectedYear", old, calendar.get(Calendar.YEAR));
            }
        });
        add(monthCombo);
        add(yearSpinner);
    }

    public CalendarModel getCalendarModel() {
        return calendarModel;
    }

    /** The chosen month: the first day of it in the chosen year. */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        super.setValue(value, fireItemChange);
        Date date = value instanceof Calendar ? ((Calendar) value).getTime() : value instanceof Date ? (Date) value : null;
        if (date != null) {
            updating = true;
            try {
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                monthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
                yearSpinner.setValue(calendar.get(Calendar.YEAR));
            } finally {
                updating = false;
            }
        }
    }
}
