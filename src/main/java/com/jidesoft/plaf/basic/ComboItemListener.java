/*
 * Turns a selection in the header filter popup into a filter on the owner's column, then hides the
 * popup. With TableHeaderDelegate.skipGuards false, only SELECTED events whose item is an array of
 * chosen entries go further. Choosing just the first model entry, or nearly all entries, clears
 * the filter. Otherwise it adds a ValuesFilter of the chosen values, or, when there is no
 * converter and filtering by selected values is off, a NotFilter that excludes the candidates left
 * unchosen.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.FilterTableHeader;
import com.jidesoft.grid.ValuesFilter;
import com.jidesoft.types.ConverterInfo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

class ComboItemListener implements ItemListener {
    final DefaultComboBoxModel model;
    final ConverterInfo converter;
    /**
     * When true, model entry k+1 stands for originalItems[k], and only the first half of
     * originalItems counts as the candidate values.
     */
    final boolean halfOnly;
    final Object[] originalItems;
    final ComboPopupController owner;

    ComboItemListener(ComboPopupController comboPopupController, DefaultComboBoxModel model,
                      ConverterInfo converter, boolean halfOnly, Object[] originalItems) {
        owner = comboPopupController;
        this.model = model;
        this.converter = converter;
        this.halfOnly = halfOnly;
        this.originalItems = originalItems;
    }

    public void itemStateChanged(ItemEvent e) {
        boolean skipGuards = TableHeaderDelegate.skipGuards;
        Object obj = e;
        if (!skipGuards) {
            // Deselect events are dropped, so one toggle yields one filter update.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            obj = e.getItem();
        }

        Object[] data = null;
        // Reflection copies any array, primitive ones included, into an Object[]; a non-array item
        // leaves data null.
        if (obj != null && obj.getClass().isArray()) {
            data = new Object[Array.getLength(obj)];
            for (int i = 0; i < data.length; i++) {
                data[i] = Array.get(obj, i);
            }
        }

        if (!skipGuards) {
            if (data == null) {
                return;
            }
        }

        Object[] objectArray = data;
        // Index 0 is the catch-all entry: picking it alone, or at least size-1 entries, removes
        // the filter, e.g. with 5 model entries, picking 4 or more clears it.
        if ((objectArray.length == 1 && model.getIndexOf(objectArray[0]) == 0)
                || objectArray.length >= model.getSize() - 1) {
            owner.setFilter((Filter) null, owner.column, true);
        } else if (converter != null) {
            // The raw chosen values become the filter, carrying the converter used for this
            // column.
            ValuesFilter filter = new ValuesFilter(data);
            filter.setConverterInfo(converter);
            owner.addFilter(filter, owner.column);
        } else if (owner.tableHeader instanceof FilterTableHeader
                && ((FilterTableHeader) owner.tableHeader).isFilterBySelectedValues()) {
            if (halfOnly) {
                // maps the selected entries back to the original items
                for (int i = 0; i < objectArray.length; i++) {
                    // objectArray aliases data, so swapping in the original item here also changes
                    // what the ValuesFilter receives; indexes out of range, such as entry 0, keep
                    // the shown value.
                    int originalIndex = model.getIndexOf(objectArray[i]) - 1;
                    if (originalIndex >= 0 && originalIndex < originalItems.length) {
                        objectArray[i] = originalItems[originalIndex];
                    }
                }
            }
            ValuesFilter filter = new ValuesFilter(data);
            owner.addFilter(filter, owner.column);
        } else {
            if (halfOnly) {
                // maps the selected entries back to the original items
                for (int i = 0; i < objectArray.length; i++) {
                    int originalIndex = model.getIndexOf(objectArray[i]) - 1;
                    if (originalIndex >= 0 && originalIndex < originalItems.length) {
                        objectArray[i] = originalItems[originalIndex];
                    }
                }
            }

            // The complement is every candidate minus the chosen ones, wrapped in a NotFilter, so
            // only unchosen candidates are excluded, e.g. candidates {A, B, C} with A chosen
            // excludes B and C.
            Set set = new HashSet();
            if (!halfOnly) {
                set.addAll(Arrays.asList(originalItems));
            } else {
                set.addAll(Arrays.asList(originalItems).subList(0, originalItems.length >> 1));
            }
            set.removeAll(Arrays.asList(objectArray));
            ValuesFilter parameterFilter = new ValuesFilter(set.toArray(new Object[set.size()]));
            owner.addFilter(new NotFilter(parameterFilter), owner.column);
        }
        // Reached after each filter change, so any accepted choice closes the popup.
        owner.hidePopup();
    }
}
