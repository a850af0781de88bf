/*
 * Handles clicks on one row of day cells in the calendar panel by selecting that row's week in the
 * panel's selection model. It acts only on a left click when the selection model's size is 2. When
 * current-month-only is on, dates outside the shown month are skipped. With week toggling on, a
 * partly selected week receives only its unselected dates, while a fully selected week passes
 * every date to selectDate again.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

class DayCellMouseListener extends MouseAdapter {
    /**
     * Index of the row of seven day cells this listener serves; cell j of the row is dayCells[row
     * * 7 + j].
     */
    final int row;
    final CalendarPanel owner;

    DayCellMouseListener(CalendarPanel owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        DateRangeModel selectionModel;
        boolean isSelectingWeek;
        Date start = null, end = null;
        boolean overwritten = true;
        {

            selectionModel = this.owner.getSelectionModel();
            // Only a selection model whose getSize is 2 is handled; any other size ignores the
            // click.
            if (selectionModel.getSize() != 2) {
                return;
            }
            isSelectingWeek = SwingUtilities.isLeftMouseButton(e);
        }
        if (isSelectingWeek) {
            // only dates of the shown month count
            if (this.owner.isCurrentMonthOnly()) {
                // Start is the month calendar's time, and end is one month later minus one day;
                // for example, a calendar at March 1 gives an end of March 31.
                Calendar calendar = this.owner.getMonthCalendar();
                start = calendar.getTime();
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, -1);
                end = calendar.getTime();
            }

            // overwritten stays true only if every date of the row is already selected
            boolean unselectPreviousDates = this.owner.isWeekToggleEnabled();
            if (unselectPreviousDates) {
                for (int j = 0; j < 7; j++) {
                    // Cells with no date, and dates outside start and end when those are set, are
                    // skipped in both loops.
                    Date date = (Date) this.owner.cellDates.get(this.owner.dayCells[(this.row * 7 + j)]);
                    if ((date == null) || ((start != null) && (date.before(start))) || ((end != null) && (date.after(end)))) {
                        continue;
                    }
                    if (!selectionModel.containsDate(date)) {
                        overwritten = false;
                        break;
                    }
                }
            }

            boolean firstDate = true;
            for (int j = 0; j < 7; j++) {
                Date date = (Date) this.owner.cellDates.get(this.owner.dayCells[(this.row * 7 + j)]);

                if ((date == null) || ((start != null) && (date.before(start))) || ((end != null) && (date.after(end)))) {
                    continue;
                }
                // When toggling and the week is only partly selected, dates already selected are
                // skipped so that only the missing ones are added.
                if ((this.owner.isWeekToggleEnabled()) && (!overwritten) && (selectionModel.containsDate(date))) {
                    continue;
                }

                // only the first date looks at the toggle key, the others are always added
                boolean add;
                if (this.owner.isSelectionAdditive()) {
                    add = true;
                }
                else if (firstDate) {
                    // Without additive selection, the first date adds only if the menu shortcut
                    // key is down; the later dates always pass true, so they join it.
                    add = JideSwingUtilities.isMenuShortcutKeyDown(e);
                }
                else {
                    add = true;
                }

                // The third argument is true only for non-additive selection while modifier bit
                // 0x1, InputEvent.SHIFT_MASK, is held.
                this.owner.selectDate(date, add, !this.owner.isSelectionAdditive() && (e.getModifiers() & 0x1) != 0);
                firstDate = false;
            }
        }
    }
}
