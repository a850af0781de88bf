/*
 * Handles selections from the calendar button by passing the chosen item to the owning editor. It
 * ignores deselection events. When the target class accepts Date, a Calendar item is turned into
 * its Date; otherwise the item is passed on unchanged only if the target class accepts Calendar.
 */
package com.jidesoft.filter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

class CalendarItemListener implements ItemListener {

    final Class targetClass;
    final FilterValueEditor owner;

    CalendarItemListener(FilterValueEditor valueEditor, Class cls) {
        this.owner = valueEditor;
        this.targetClass = cls;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) return;

        final Object it = e.getItem();
        // The check is a supertype test: for example, a target of Object or Date accepts Date.
        if (it instanceof Calendar && targetClass.isAssignableFrom(Date.class)) {
            owner.setSelectedValue(((Calendar) it).getTime());
        } else if (targetClass.isAssignableFrom(Calendar.class)) {
            owner.setSelectedValue(it);
        }
    }
}
