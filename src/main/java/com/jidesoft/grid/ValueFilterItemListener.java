package com.jidesoft.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

class ValueFilterItemListener implements ItemListener {
    final Object[] values;
    final com.jidesoft.types.ConverterInfo info;
    final DefaultComboBoxModel model;
    final boolean hasContexts;
    final HeaderFilterButton owner;

    ValueFilterItemListener(HeaderFilterButton owner, Object[] values, com.jidesoft.types.ConverterInfo info, DefaultComboBoxModel model, boolean hasContexts) {
        this.owner = owner;
        this.values = values;
        this.info = info;
        this.model = model;
        this.hasContexts = hasContexts;
    }

    public void itemStateChanged(ItemEvent event) {
        int flow = eu.jb;
        Object source = event;
        if (flow == 0) {
            // 1 is ItemEvent.SELECTED, so deselection events are ignored and each change is
            // handled once.
            if (((ItemEvent) source).getStateChange() != 1) {
                return;
            }

            source = event.getItem();
        }

        Object item = source;
        // Label entries are matched with equals, so the item must be exactly this string.
        boolean matches = "(All)".equals(item);
        if (flow == 0) {
            if (matches) {
                // "(All)" passes a null filter, which clears it.
                this.owner.setColumnFilter((com.jidesoft.filter.Filter) null, this.owner.modelColumn);
                if (flow == 0) {
                    this.owner.hidePopup();
                    this.owner.applyFilters(this.owner.filterableModel);
                    return;
                }
            }

            matches = "(Custom...)".equals(item);
        }

        componentItem:
        {
            Object candidate;
            castItem:
            {
                if (flow == 0) {
                    if (matches) {
                        this.owner.editCustomFilter(this.owner.filterableModel, this.owner.modelColumn, this.values);
                        if (flow == 0) {
                            this.owner.hidePopup();
                            this.owner.applyFilters(this.owner.filterableModel);
                            return;
                        }
                    }

                    candidate = item;
                    if (flow != 0) {
                        break castItem;
                    }

                    matches = candidate instanceof CustomColumnFilter;
                }

                if (!matches) {
                    break componentItem;
                }

                candidate = item;
            }

            CustomColumnFilter component = (CustomColumnFilter) candidate;
            HeaderFilterButton owner = this.owner;
            if (flow == 0) {
                // A CustomColumnFilter item is applied only when the view column is non-negative and its canFilter(...) accepts.
                // Otherwise the filter is cleared.
                if (owner.viewColumn >= 0 && component.canFilter(this.owner.customFilterModel, this.owner.viewColumn, this.owner.getCustomFilterValues())) {
                    this.owner.setColumnFilter(component, this.owner.modelColumn);
                    if (flow != 0) {
                        owner = this.owner;
                        owner.setColumnFilter((com.jidesoft.filter.Filter) null, this.owner.modelColumn);
                    }
                } else {
                    owner = this.owner;
                    owner.setColumnFilter((com.jidesoft.filter.Filter) null, this.owner.modelColumn);
                }
            } else {
                owner.setColumnFilter((com.jidesoft.filter.Filter) null, this.owner.modelColumn);
            }

            if (flow == 0) {
                this.owner.hidePopup();
                this.owner.applyFilters(this.owner.filterableModel);
                return;
            }
        }

        ValueFilter valueFilter = null;
        ValueFilterItemListener self = this;
        createFilter:
        {
            if (flow == 0) {
                // With the info the item itself becomes the filter value, and its description comes
                // from the converter using its type and converter context.
                if (self.info != null) {
                    valueFilter = new ValueFilter(item);
                    valueFilter.setValueDescriptor(this.info);
                    valueFilter.setDescription(com.jidesoft.converter.ObjectConverterManager.toString(item, this.info.getType(), this.info.getConverterContext()));
                    break createFilter;
                }

                self = this;
            }

            Object[] values = self.values;
            if (flow == 0) {
                if (values == null) {
                    break createFilter;
                }

                values = this.values;
            }

            int count = values.length;
            if (flow == 0) {
                if (count <= 0) {
                    break createFilter;
                }

                // This is the item's offset from the first value in the model. An item before values[0]
                // gives a negative result and no filter. For example, values[0] at model index 2 and
                // the item at 5 give index 3.
                count = this.model.getIndexOf(item) - this.model.getIndexOf(this.values[0]);
            }

            int index = count;
            int check = index;
            if (flow == 0) {
                if (check < 0) {
                    break createFilter;
                }

                check = index;
            }

            // An index past the end leaves valueFilter null. No filter is set, but the refresh
            // below still runs.
            if (check < this.values.length) {
                Object value = this.values[index];
                valueFilter = new ValueFilter(value);
                describe:
                {
                    if (flow == 0) {
                        // With contexts, only first-half indexes have a context entry. Any other
                        // index is described by getValueText(value).
                        if (this.hasContexts && index < this.values.length >> 1) {
                            break describe;
                        }

                        valueFilter.setDescription(this.owner.getValueText(value));
                    }

                    if (flow == 0) {
                        break createFilter;
                    }
                }

                // the second half of the values holds the converter context of each value
                Object context = this.values[index + (this.values.length >> 1)];
                ValueFilter target = valueFilter;
                Object contextCheck = context;
                String description;
                format:
                {
                    if (flow == 0) {
                        if (contextCheck == null) {
                            // A null context is still passed to getValueText(value, context) rather than
                            // falling back to getValueText(value).
                            description = this.owner.getValueText(value, (com.jidesoft.converter.ConverterContext) context);
                            break format;
                        }

                        contextCheck = context;
                    }

                    // A non-null context that is not a com.jidesoft.converter.ConverterContext is described by getValueText(value).
                    if (!(contextCheck instanceof com.jidesoft.converter.ConverterContext)) {
                        description = this.owner.getValueText(value);
                    } else {
                        description = this.owner.getValueText(value, (com.jidesoft.converter.ConverterContext) context);
                    }
                }

                target.setDescription(description);
            }
        }

        if (valueFilter != null) {
            this.owner.setColumnFilter(valueFilter, this.owner.modelColumn);
        }

        // Every path that handles an item ends with hidePopup() and then applyFilters(filterableModel).
        this.owner.hidePopup();
        this.owner.applyFilters(this.owner.filterableModel);
    }
}
