/*
 * Turns a multi-selection in a filter combo box into a column filter on the owner
 * HeaderFilterButton. Each SELECTED event carries an array of chosen items, which is copied and
 * then checked against the combo model. Selecting model entry 0 alone, or nearly every entry,
 * clears the filter. Otherwise the selections are used as-is when converter info exists, or mapped
 * through values and applied either as kept values or as a NotFilter over the unselected ones.
 * Each handled event ends by hiding the popup and reapplying the filters to the owner's filterable
 * model.
 */
package com.jidesoft.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

class ValuesFilterItemListener implements ItemListener {
    /**
     * Combo model whose indexes locate selections in values. Model entry i corresponds to values[i
     * - 1], so entry 0 has no value of its own.
     */
    final DefaultComboBoxModel model;
    final com.jidesoft.types.ConverterInfo info;
    /**
     * When true, only the first half of values holds filter values. The second half holds their
     * contexts.
     */
    final boolean hasContexts;
    final Object[] values;
    final HeaderFilterButton owner;

    ValuesFilterItemListener(HeaderFilterButton owner, DefaultComboBoxModel model, com.jidesoft.types.ConverterInfo info, boolean hasContexts, Object[] values) {
        this.owner = owner;
        this.model = model;
        this.info = info;
        this.hasContexts = hasContexts;
        this.values = values;
    }

    /**
     * Reads the owner's modelColumn, filterableModel and selection-kept flag at event time, so
     * changes made on the owner between events are picked up.
     */
    public void itemStateChanged(ItemEvent event) {
        int flow = eu.jb;
        Object source = event;
        if (flow == 0) {
            // State change 1 is ItemEvent.SELECTED. Deselection events are ignored, so every
            // decision is based on the full selection array carried by a select event.
            if (((ItemEvent) source).getStateChange() != 1) {
                return;
            }

            source = event.getItem();
        }

        Object item = source;
        Object[] selected = null;
        Object candidate = item;
        Object[] checked;
        copied:
        {
            nullCheck:
            {
                copy:
                {
                    if (flow == 0) {
                        if (candidate == null) {
                            break copy;
                        }

                        candidate = item;
                    }

                    // Only an array item is copied. A null or non-array item leaves selected null,
                    // and the method returns before any filter changes.
                    int length = candidate.getClass().isArray() ? 1 : 0;
                    if (flow == 0) {
                        if (length == 0) {
                            break copy;
                        }

                        length = Array.getLength(item);
                    }

                    // Array.get boxes primitive elements, so int[] or other primitive arrays are
                    // copied as Object[] as well.
                    selected = new Object[length];
                    int index = 0;
                    while (index < selected.length) {
                        selected[index] = Array.get(item, index);
                        index++;
                        if (flow != 0) {
                            break nullCheck;
                        }

                        if (flow != 0) {
                            break;
                        }
                    }
                }

                checked = selected;
                if (flow != 0) {
                    break copied;
                }

                if (checked == null) {
                    return;
                }
            }

            checked = selected;
        }

        int count = checked.length;
        int limit = 1;
        selectionCheck:
        {
            ValuesFilterItemListener self;
            allSelected:
            {
                clearFilter:
                {
                    if (flow == 0) {
                        // A single selection whose model index is 0 clears the column filter
                        // instead of filtering on that entry.
                        if (count == limit) {
                            self = this;
                            if (flow != 0) {
                                break allSelected;
                            }

                            if (self.model.getIndexOf(selected[0]) == 0) {
                                break clearFilter;
                            }
                        }

                        count = selected.length;
                        // A selection of at least size - 1 entries also clears the filter. For
                        // example, a model of 5 entries gives a limit of 4, so selecting 4 or 5
                        // items removes filtering, while 3 items goes on to build a filter.
                        limit = this.model.getSize() - 1;
                    }

                    if (count < limit) {
                        break selectionCheck;
                    }
                }

                self = this;
            }

            self.owner.setColumnFilter((com.jidesoft.filter.Filter) null, this.owner.modelColumn, true);
            if (flow == 0) {
                this.owner.hidePopup();
                this.owner.applyFilters(this.owner.filterableModel);
                return;
            }
        }

        ValuesFilterItemListener self = this;
        if (flow == 0) {
            // With the info, the selected items themselves form the filter, without being mapped to
            // values.
            if (self.info != null) {
                // Here selected holds the raw combo items with no value mapping, and the converter
                // info lets the filter interpret them.
                ValuesFilter valuesFilter = new ValuesFilter(selected);
                valuesFilter.setConverterInfo(this.info);
                this.owner.setColumnFilter(valuesFilter, this.owner.modelColumn);
                if (flow == 0) {
                    this.owner.hidePopup();
                    this.owner.applyFilters(this.owner.filterableModel);
                    return;
                }
            }

            self = this;
        }

        // When isSelectionKept() is true the filter keeps the selected values. Otherwise it excludes the
        // unselected ones.
        int mode = self.owner.isSelectionKept() ? 1 : 0;
        if (flow == 0) {
            if (mode != 0) {
                int start = this.hasContexts ? 1 : 0;
                mapValues:
                {
                    if (flow == 0) {
                        if (start == 0) {
                            break mapValues;
                        }

                        start = 0;
                    }

                    int index = start;
                    while (index < selected.length) {
                        // Model entry i maps to values[i - 1], so entry 3 maps to values[2]. Entry 0 and
                        // entries beyond the values are left unchanged.
                        int valueIndex = this.model.getIndexOf(selected[index]) - 1;
                        if (flow != 0) {
                            this.owner.applyFilters(this.owner.filterableModel);
                            return;
                        }

                        if (flow == 0) {
                            // A selection whose model index falls outside values, such as entry 0
                            // with index -1, stays as the raw item rather than being replaced.
                            if (valueIndex >= 0 && valueIndex < this.values.length) {
                                selected[index] = this.values[valueIndex];
                            }

                            index++;
                        }

                        if (flow != 0) {
                            break;
                        }
                    }
                }

                // This filter matches rows whose value is among the mapped selections.
                ValuesFilter valuesFilter = new ValuesFilter(selected);
                this.owner.setColumnFilter(valuesFilter, this.owner.modelColumn);
                if (flow == 0) {
                    this.owner.hidePopup();
                    this.owner.applyFilters(this.owner.filterableModel);
                    return;
                }
            }

            // In the exclusion path, mode now carries hasContexts rather than the kept flag.
            mode = this.hasContexts ? 1 : 0;
        }

        mapRemaining:
        {
            if (flow == 0) {
                if (mode == 0) {
                    break mapRemaining;
                }

                mode = 0;
            }

            int index = mode;
            while (index < selected.length) {
                // Same mapping as in the kept-selection loop, applied in place to selected before
                // it is subtracted from the excluded set.
                int valueIndex = this.model.getIndexOf(selected[index]) - 1;
                if (flow != 0) {
                    this.owner.applyFilters(this.owner.filterableModel);
                    return;
                }

                if (flow == 0) {
                    if (valueIndex >= 0 && valueIndex < this.values.length) {
                        selected[index] = this.values[valueIndex];
                    }

                    index++;
                }

                if (flow != 0) {
                    break;
                }
            }
        }

        // exclude every value that is not selected
        Set excluded = new HashSet<>();
        // With contexts only the first half of values holds values, so values of length 6 contribute values[0]
        // to values[2]. The context half never enters the excluded set.
        boolean halfOnly = this.hasContexts;
        if (flow == 0) {
            if (!halfOnly) {
                excluded.addAll(Arrays.asList(this.values));
                if (flow != 0) {
                    excluded.addAll(Arrays.asList(this.values).subList(0, this.values.length >> 1));
                }
            } else {
                excluded.addAll(Arrays.asList(this.values).subList(0, this.values.length >> 1));
            }
        }

        // Removal depends on equals between the mapped selections and the entries of values. An empty
        // result still creates a filter.
        excluded.removeAll(Arrays.asList(selected));
        // The array is sized to the set, so the filter holds exactly the unselected values in
        // HashSet iteration order.
        ValuesFilter valuesFilter = new ValuesFilter(excluded.toArray(new Object[excluded.size()]));
        // The excluded values are wrapped in a NotFilter before being passed with the
        // owner's model column.
        this.owner.setColumnFilter(new com.jidesoft.filter.NotFilter(valuesFilter), this.owner.modelColumn);
        // Every path that sets or clears a filter then calls hidePopup() and applyFilters(filterableModel).
        this.owner.hidePopup();
        // The filter is set before hidePopup() and applyFilters(), so the rows are refreshed with
        // the new column filter already in place.
        this.owner.applyFilters(this.owner.filterableModel);
    }
}
