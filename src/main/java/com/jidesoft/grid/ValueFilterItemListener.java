package com.jidesoft.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;

class ValueFilterItemListener implements ItemListener {
    final Object[] a;
    final com.jidesoft.types.ConverterInfo b;
    final DefaultComboBoxModel c;
    final boolean d;
    final HeaderFilterButton e;

    ValueFilterItemListener(HeaderFilterButton owner, Object[] values, com.jidesoft.types.ConverterInfo info, DefaultComboBoxModel model, boolean hasContexts) {
        this.e = owner;
        this.a = values;
        this.b = info;
        this.c = model;
        this.d = hasContexts;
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
                this.e.a((com.jidesoft.filter.Filter) null, this.e.d);
                if (flow == 0) {
                    this.e.hidePopup();
                    this.e.a(this.e.q);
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
                        this.e.a(this.e.q, this.e.d, this.a);
                        if (flow == 0) {
                            this.e.hidePopup();
                            this.e.a(this.e.q);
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
            HeaderFilterButton owner = this.e;
            if (flow == 0) {
                // A CustomColumnFilter item is applied only when w is non-negative and its canFilter(...) accepts.
                // Otherwise the filter is cleared.
                if (owner.w >= 0 && component.canFilter(this.e.v_2, this.e.w, this.e.l())) {
                    this.e.a(component, this.e.d);
                    if (flow != 0) {
                        owner = this.e;
                        owner.a((com.jidesoft.filter.Filter) null, this.e.d);
                    }
                } else {
                    owner = this.e;
                    owner.a((com.jidesoft.filter.Filter) null, this.e.d);
                }
            } else {
                owner.a((com.jidesoft.filter.Filter) null, this.e.d);
            }

            if (flow == 0) {
                this.e.hidePopup();
                this.e.a(this.e.q);
                return;
            }
        }

        ValueFilter valueFilter = null;
        ValueFilterItemListener self = this;
        createFilter:
        {
            if (flow == 0) {
                // With info b the item itself becomes the filter value, and its description comes
                // from the converter using b.c() and b.a().
                if (self.b != null) {
                    valueFilter = new ValueFilter(item);
                    valueFilter.setValueDescriptor(this.b);
                    valueFilter.setDescription(com.jidesoft.converter.ObjectConverterManager.toString(item, this.b.getType(), this.b.getConverterContext()));
                    break createFilter;
                }

                self = this;
            }

            Object[] values = self.a;
            if (flow == 0) {
                if (values == null) {
                    break createFilter;
                }

                values = this.a;
            }

            int count = values.length;
            if (flow == 0) {
                if (count <= 0) {
                    break createFilter;
                }

                // This is the item's offset from the first value in the model. An item before a[0]
                // gives a negative result and no filter. For example, a[0] at model index 2 and
                // the item at 5 give index 3.
                count = this.c.getIndexOf(item) - this.c.getIndexOf(this.a[0]);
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
            if (check < this.a.length) {
                Object value = this.a[index];
                valueFilter = new ValueFilter(value);
                describe:
                {
                    if (flow == 0) {
                        // With contexts, only first-half indexes have a context entry. Any other
                        // index is described by b(value).
                        if (this.d && index < this.a.length >> 1) {
                            break describe;
                        }

                        valueFilter.setDescription(this.e.b(value));
                    }

                    if (flow == 0) {
                        break createFilter;
                    }
                }

                // the second half of the values holds the converter context of each value
                Object context = this.a[index + (this.a.length >> 1)];
                ValueFilter target = valueFilter;
                Object contextCheck = context;
                String description;
                format:
                {
                    if (flow == 0) {
                        if (contextCheck == null) {
                            // A null context is still passed to a(value, context) rather than
                            // falling back to b(value).
                            description = this.e.a(value, (com.jidesoft.converter.ConverterContext) context);
                            break format;
                        }

                        contextCheck = context;
                    }

                    // A non-null context that is not a com.jidesoft.converter.ConverterContext is described by b(value).
                    if (!(contextCheck instanceof com.jidesoft.converter.ConverterContext)) {
                        description = this.e.b(value);
                    } else {
                        description = this.e.a(value, (com.jidesoft.converter.ConverterContext) context);
                    }
                }

                target.setDescription(description);
            }
        }

        if (valueFilter != null) {
            this.e.a(valueFilter, this.e.d);
        }

        // Every path that handles an item ends with hidePopup() and then a(q).
        this.e.hidePopup();
        this.e.a(this.e.q);
    }
}
