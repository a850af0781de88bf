// Stand-in for JIDE's CalendarPanel: the date combo box's popup, a month of day buttons with month paging, Today and None buttons, and an optional time spinner.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

public class CalendarPanel extends PopupComponent {
    private final CalendarModel calendarModel;
    private final boolean allowNull;
    private final boolean allowTime;
    private final Locale locale;
    private final SingleDateModel dateRangeModel = new SingleDateModel();
    private final Calendar shownMonth;
    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    private final JPanel daysPanel = new JPanel(new GridLayout(0, 7, 1, 1));
    private final JButton todayButton = new JButton("Today");
    private final JButton noneButton = new JButton("None");
    private final JButton okButton = new JButton("OK");
    private JSpinner timeSpinner;
    private final JPopupMenu cancelMenu = new JPopupMenu();
    /** The calendar of the selected value; null when no date is selected. */
    Calendar calendar;
    /** The 42 cells of the day grid (six weeks of seven days), row by row; blanks included. */
    Component[] dayCells = new Component[42];
    /** The date each day cell of the shown month stands for; blank cells have none. */
    Map cellDates = new HashMap();
    private boolean currentMonthOnly;
    private boolean weekToggleEnabled;
    private boolean selectionAdditive;

    public CalendarPanel(CalendarModel calendarModel, boolean allowNull, boolean allowTime, boolean showTimeZone, Locale locale) {
        super(new BorderLayout(2, 2));
        this.calendarModel = calendarModel;
        this.allowNull = allowNull;
        this.allowTime = allowTime;
        this.locale = locale == null ? Locale.getDefault() : locale;
        TimeZone zone = calendarModel != null && calendarModel.getTimeZone() != null ? calendarModel.getTimeZone() : TimeZone.getDefault();
        shownMonth = Calendar.getInstance(zone, this.locale);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JButton previous = new JButton("<");
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shownMonth.add(Calendar.MONTH, -1);
                rebuildDays();
            }
        });
        JButton next = new JButton(">");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shownMonth.add(Calendar.MONTH, 1);
                rebuildDays();
            }
        });
        JPanel header = new JPanel(new BorderLayout());
        header.add(previous, BorderLayout.WEST);
        header.add(monthLabel, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(daysPanel, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
        if (allowTime) {
            timeSpinner = new JSpinner(new SpinnerDateModel());
            timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
            buttons.add(timeSpinner);
        }
        todayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                select(Calendar.getInstance(shownMonth.getTimeZone(), CalendarPanel.this.locale));
            }
        });
        noneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                select(null);
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Calendar value = getCalendarValue();
                select(value);
            }
        });
        okButton.setVisible(false);
        noneButton.setVisible(allowNull);
        buttons.add(todayButton);
        buttons.add(noneButton);
        buttons.add(okButton);
        add(buttons, BorderLayout.SOUTH);
        rebuildDays();
    }

    public Object getSelectedValue() {
        return getValue();
    }

    /** A calendar in this panel's time zone and locale. */
    Calendar createCalendar() {
        return Calendar.getInstance(shownMonth.getTimeZone(), locale);
    }

    /** The month (0-based) of the selected value, else of the shown month. */
    public int getMonth() {
        return (calendar != null ? calendar : shownMonth).get(Calendar.MONTH);
    }

    public int getYear() {
        return (calendar != null ? calendar : shownMonth).get(Calendar.YEAR);
    }

    /** Pages the day grid to the given month (0-based) of the given year. */
    public void showMonth(int month, int year) {
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        shownMonth.set(Calendar.YEAR, year);
        shownMonth.set(Calendar.MONTH, month);
        rebuildDays();
    }

    /** Marks the day of the selected calendar in the date model and builds the day grid again. */
    void updateDays() {
        dateRangeModel.setQuietly(calendar == null ? null : calendar.getTime());
        rebuildDays();
    }

    void refreshDisplay() {
        revalidate();
        repaint();
    }

    public DateRangeModel getSelectionModel() {
        return dateRangeModel;
    }

    /** The first day of the shown month, at the shown month's time of day. */
    public Calendar getMonthCalendar() {
        Calendar c = (Calendar) shownMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    public boolean isCurrentMonthOnly() {
        return currentMonthOnly;
    }

    public boolean isWeekToggleEnabled() {
        return weekToggleEnabled;
    }

    public boolean isSelectionAdditive() {
        return selectionAdditive;
    }

    /**
     * Selects the date; with add it joins the dates already chosen (this panel holds one date, so
     * the last one added stays), else it replaces them. extend is for range models, which this
     * panel's single-date model is not.
     */
    public void selectDate(Date date, boolean add, boolean extend) {
        Calendar day = createCalendar();
        day.setTime(date);
        select(day);
    }

    public CalendarModel getCalendarModel() {
        return calendarModel;
    }

    public DateRangeModel getDateRangeModel() {
        return dateRangeModel;
    }

    /** The chosen day (with the spinner's time when time is allowed), or null. */
    public Date getSelectedDate() {
        Calendar c = getCalendarValue();
        return c == null ? null : c.getTime();
    }

    /** The chosen day as a calendar (with the spinner's time when time is allowed), or null. */
    public Calendar getCalendarValue() {
        Date date = dateRangeModel.getFirstDate();
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance(shownMonth.getTimeZone(), locale);
        c.setTime(date);
        if (allowTime && timeSpinner != null) {
            Calendar time = Calendar.getInstance();
            time.setTime((Date) timeSpinner.getValue());
            c.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, time.get(Calendar.SECOND));
        }
        return c;
    }

    public void setShowTodayButton(boolean show) {
        todayButton.setVisible(show);
    }

    public void setShowOkButton(boolean show) {
        okButton.setVisible(show);
    }

    /** A menu the popup can show to cancel; this panel offers none of its own items. */
    public JPopupMenu getCancelMenu() {
        return cancelMenu;
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        super.setValue(value, fireItemChange);
        Calendar c = null;
        if (value instanceof Calendar) {
            c = (Calendar) value;
        } else if (value instanceof Date) {
            c = Calendar.getInstance();
            c.setTime((Date) value);
        }
        if (c != null) {
            shownMonth.setTime(c.getTime());
            dateRangeModel.setQuietly(c.getTime());
            if (timeSpinner != null) {
                timeSpinner.setValue(c.getTime());
            }
        } else {
            dateRangeModel.setQuietly(null);
        }
        rebuildDays();
    }

    private void select(Calendar day) {
        if (day != null && calendarModel != null && !calendarModel.isSelectable(day)) {
            return;
        }
        if (day == null && !allowNull) {
            return;
        }
        if (day != null && allowTime && timeSpinner != null) {
            Calendar time = Calendar.getInstance();
            time.setTime((Date) timeSpinner.getValue());
            day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            day.set(Calendar.SECOND, time.get(Calendar.SECOND));
        }
        dateRangeModel.setRange(day == null ? null : day.getTime(), day == null ? null : day.getTime());
        setValue(day, true);
    }

    private void rebuildDays() {
        daysPanel.removeAll();
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", locale);
        monthFormat.setTimeZone(shownMonth.getTimeZone());
        monthLabel.setText(monthFormat.format(shownMonth.getTime()));
        String[] weekdays = new DateFormatSymbols(locale).getShortWeekdays();
        int first = shownMonth.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            daysPanel.add(new JLabel(weekdays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar day = (Calendar) shownMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        cellDates.clear();
        int cell = 0;
        for (int i = 0; i < blanks; i++) {
            JLabel blank = new JLabel();
            dayCells[cell++] = blank;
            daysPanel.add(blank);
        }
        Date selected = dateRangeModel.getFirstDate();
        Calendar selectedDay = null;
        if (selected != null) {
            selectedDay = (Calendar) shownMonth.clone();
            selectedDay.setTime(selected);
        }
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            final Calendar thisDay = (Calendar) day.clone();
            thisDay.set(Calendar.DAY_OF_MONTH, d);
            JButton button = new JButton(Integer.toString(d));
            button.setMargin(new java.awt.Insets(1, 1, 1, 1));
            button.setEnabled(calendarModel == null || calendarModel.isSelectable(thisDay));
            if (selectedDay != null && selectedDay.get(Calendar.YEAR) == thisDay.get(Calendar.YEAR)
                    && selectedDay.get(Calendar.DAY_OF_YEAR) == thisDay.get(Calendar.DAY_OF_YEAR)) {
                button.setSelected(true);
                button.setFont(button.getFont().deriveFont(java.awt.Font.BOLD));
            }
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    select((Calendar) thisDay.clone());
                }
            });
            dayCells[cell++] = button;
            cellDates.put(button, thisDay.getTime());
            daysPanel.add(button);
        }
        while (cell < dayCells.length) {
            dayCells[cell++] = new JLabel();
        }
        daysPanel.revalidate();
        daysPanel.repaint();
    }

    /** A date range model that holds at most one date and tells its listeners when it is set. */
    private static class SingleDateModel implements DateRangeModel {
        private Date date;
        private final List listeners = new ArrayList();

        void setQuietly(Date date) {
            this.date = date;
        }

        private void fire() {
            CalendarEvent event = new CalendarEvent(this);
            for (Object l : new ArrayList(listeners)) {
                ((CalendarEventListener) l).onCalendarEvent(event);
            }
        }

        public void setRange(Date date1, Date date2) {
            date = date1;
            fire();
        }

        public void addRange(Date date1, Date date2) {
            setRange(date1, date2);
        }

        public void removeRange(Date date1, Date date2) {
            if (date != null && date1 != null && date.equals(date1)) {
                date = null;
                fire();
            }
        }

        public boolean containsDate(Date value) {
            return date != null && date.equals(value);
        }

        public Date getFirstDate() {
            return date;
        }

        public Date getLastDate() {
            return date;
        }

        public void clearDates() {
            date = null;
            fire();
        }

        public void setLenient(boolean lenient) {
        }

        public int getSize() {
            return date == null ? 0 : 1;
        }

        public void addCalendarEventListener(CalendarEventListener listener) {
            listeners.add(listener);
        }

        public void toggleDate(Date value) {
            date = containsDate(value) ? null : value;
            fire();
        }

        public Date[] getDates() {
            return date == null ? new Date[0] : new Date[]{date};
        }

        public void setTimeZone(TimeZone timeZone) {
        }

        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
