/*
 * Builds the filter popup list for a pivot field button. collectItems puts "(All)", an optional
 * "(Custom...)" row and the GridComponent items ahead of the field's values. configureList then
 * installs the renderer, type-ahead search, a range-limited check-box selection and the mouse and
 * key handlers. The first check state comes from the button's filter, else its current values,
 * else the model's default values. The handler classes read offset, lastIndex, items and
 * customEnabled from this object, so those fields must describe the rows that collectItems
 * produced.
 */
package com.jidesoft.pivot;

import com.jidesoft.combobox.MultiSelectPopupPanel;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractGridBase;
import com.jidesoft.grid.GridComponent;
import com.jidesoft.grid.RangeListSelectionModel;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The PivotFilterList specialized the BaseComboBoxList so it can put a custom top item (the custom item) at the top of
 * the list.
 */
class PivotFilterList extends MultiSelectPopupPanel {
    final PivotFieldButton owner;
    final boolean customEnabled;
    final GridComponent[] items;
    final PivotPane converter;
    /**
     * Row of the first item. Handlers map list row j to items[j - offset], so this must equal the
     * number of special rows placed before the items: 1, or 2 when customEnabled.
     */
    final int offset;
    /**
     * First row past the items. The key handler treats rows from offset up to but not including
     * lastIndex as items, and the default-values branch checks every row from lastIndex to the
     * end.
     */
    final int lastIndex;
    final PivotField column;
    /**
     * Passed unchanged to showCustomFilterDialog when the custom row is chosen.
     */
    final Object[] filterValues;

    PivotFilterList(PivotFieldButton owner, Object[] values, Class valueClass, boolean customEnabled, GridComponent[] items, PivotPane converter, int offset, int lastIndex, PivotField column, Object[] filterValues) {
        super(values, valueClass);
        this.owner = owner;
        this.customEnabled = customEnabled;
        this.items = items;
        this.converter = converter;
        this.offset = offset;
        this.lastIndex = lastIndex;
        this.column = column;
        this.filterValues = filterValues;
    }

    /**
     * Gets a vector holding all the elements of the specified ComboBoxModel, preceded by the special items.
     * @param model the ComboBoxModel
     * @return a vector holding the special items and all the elements of the model.
     */
    @Override
    protected Vector collectItems(ComboBoxModel model) {
        // Special rows are inserted at the front with a moving index. With customEnabled and two
        // items, "(All)" is at 0, "(Custom...)" at 1, the items at 2 and 3, and the model's values
        // start at 4.
        Vector v = super.collectItems(model);
        int i = 0;
        // add (ALL)
        v.add(i++, "(All)");

        if (customEnabled) {
            // add (Custom)
            v.add(i++, "(Custom...)");
        }

        if (items != null && items.length > 0) {
            // add each item
            for (GridComponent h : items) {
                v.add(i++, h);
            }
        }

        return v;
    }

    /**
     * Installs the list used in the popup portion of this combo box.
     *
     * @param list a JList
     */
    @Override
    protected void configureList(JList list) {
        super.configureList(list);

        list.setLocale(converter.getLocale());
        ValueRenderer valueRenderer = new PivotListRenderer(this, owner.getPivotModel().getValueClass());
        valueRenderer.setConverterContext(owner.getPivotModel().getConverterContext());
        list.setCellRenderer(valueRenderer);

        new PivotListConverter(this, list, valueRenderer);

        // prepare selection
        CheckBoxListSelectionModel selectionModel = new RangeListSelectionModel(offset, lastIndex);
        ((CheckBoxList) list).setCheckBoxListSelectionModel(selectionModel);

        Filter filter;
        if (!customEnabled && (items == null || items.length <= 0)) {
            filter = null;
        }
        else {
            filter = owner.getFilter();
        }

        if (filter == null) {
            // Each current value checks the first list row equal to it by
            // JideSwingUtilities.equals, and values with no matching row are skipped. The
            // adjusting flag brackets the loop so listeners can treat it as one change.
            Object[] SELECTED_ITEMS = owner.getCurrentValues();
            if (SELECTED_ITEMS != null) {  // Current selected items are stored in the owner button
                selectionModel.setValueIsAdjusting(true);
                for (Object filterValue : SELECTED_ITEMS) {
                    final ListModel MODEL = list.getModel();
                    for (int j = 0; j < MODEL.getSize(); j++) {
                        final Object LIST_VALUE = MODEL.getElementAt(j);
                        if (JideSwingUtilities.equals(LIST_VALUE, filterValue)) {
                            selectionModel.addSelectionInterval(j, j);
                            break;
                        }
                    }
                }
                selectionModel.setValueIsAdjusting(false);
            }
            else {
                Object[] FILTER_VALUES = owner.getPivotModel().getDefaultValues();
                if (FILTER_VALUES != null) {
                    // select all values, then deselect the listed ones
                    selectionModel.setValueIsAdjusting(true);
                    final ListModel MODEL = list.getModel();
                    // This guard keeps the interval valid when no row lies at or past lastIndex;
                    // for example, lastIndex 3 with size 3 selects nothing.
                    if (MODEL.getSize() > lastIndex)
                        selectionModel.addSelectionInterval(lastIndex, MODEL.getSize() - 1);
                    for (Object filterValue : FILTER_VALUES) {
                        for (int j = 0; j < MODEL.getSize(); j++) {
                            final Object LIST_VALUE = MODEL.getElementAt(j);
                            if (JideSwingUtilities.equals(LIST_VALUE, filterValue)) {
                                selectionModel.removeSelectionInterval(j, j);
                                break;
                            }
                        }
                    }
                    selectionModel.setValueIsAdjusting(false);
                }
                else {
                    // With neither current nor default values, row 0, the "(All)" row, is checked.
                    selectionModel.addSelectionInterval(0, 0);
                }
            }
        }
        else if (filter instanceof AbstractGridBase && items != null) {
            selectionModel.clearSelection();
            int i = 0;
            // Items are matched by identity, not equals, and the row checked is offset plus the
            // item's position; for example, offset 2 and a filter that is the same object as
            // items[1] checks row 3.
            while (i < items.length && items[i] != filter) {
                i++;
            }
            i = offset + i;
            selectionModel.addSelectionInterval(i, i);
        }
        else {
            selectionModel.clearSelection();
            // Any other filter checks row 1, where collectItems puts "(Custom...)" when
            // customEnabled is set.
            selectionModel.addSelectionInterval(1, 1);
        }

        // Inserted at position 0 so it gets mouse events before listeners already on the list and
        // can consume presses on the special and item rows.
        JideSwingUtilities.insertMouseListener(list, new PivotListMouseListener(this, list), 0);
        list.addKeyListener(new PivotListKeyHandler(this, list));
    }
}
