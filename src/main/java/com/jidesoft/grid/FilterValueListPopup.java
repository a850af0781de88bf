/*
 * Builds the value list shown in a header filter popup and preselects the entry that matches the
 * owner's current filter. The constructor stores the owner, table model, column, converter info
 * and value array. a(ComboBoxModel) then reads them to set the list's locale and searchable
 * support, pick a converter context and a renderer, and finally choose the selected index from the
 * owner's first filter.
 */
package com.jidesoft.grid;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

class FilterValueListPopup extends com.jidesoft.combobox.ct {
    final boolean useValueList;
    final TableModel tableModel;
    final int column;
    final com.jidesoft.types.ConverterInfo info;
    final Object[] values;
    final HeaderFilterButton owner;

    FilterValueListPopup(HeaderFilterButton owner, ComboBoxModel model, Class type, boolean useValueList, TableModel tableModel, int column, com.jidesoft.types.ConverterInfo info, Object[] values) {
        // fields are set before the super constructor runs
        this.owner = owner;
        this.useValueList = useValueList;
        this.tableModel = tableModel;
        this.column = column;
        this.info = info;
        this.values = values;
        super(model, type);
    }

    @Override
    protected JList a(ComboBoxModel model) {
        int flow = eu.jb;

        JList list = super.a(model);
        list.setLocale(this.owner.getLocale());
        com.jidesoft.swing.SearchableUtils.installSearchable(list);
        com.jidesoft.converter.ConverterContext context = null;
        // A converter context is looked up only when useValueList is false and the table model is
        // a ci, and then always for row 0 of the column; otherwise context stays null.
        boolean check = this.useValueList;
        contextLookup:
        {
            TableModel tableModel;
            if (flow == 0) {
                if (check) {
                    break contextLookup;
                }

                tableModel = this.tableModel;
                if (flow != 0) {
                    context = ((ci) tableModel).getConverterContextAt(0, this.column);
                    break contextLookup;
                }

                check = tableModel instanceof ci;
            }

            if (check) {
                tableModel = this.tableModel;
                context = ((ci) tableModel).getConverterContextAt(0, this.column);
            }
        }

        // A renderer returned by the owner's B() takes priority: it is installed and no dn is
        // built. On each branch where flow is 0, owner.a(list) is called once the renderer choice
        // is made.
        ListCellRenderer renderer = this.owner.B();
        HeaderFilterButton owner;
        rendererSetup:
        {
            FilterValueListPopup self;
            customRenderer:
            {
                if (flow == 0) {
                    if (renderer == null) {
                        break customRenderer;
                    }

                    this.a(renderer);
                }

                if (flow == 0) {
                    this.owner.a(list);
                    self = this;
                    owner = self.owner;
                    break rendererSetup;
                }
            }

            self = this;
            if (flow != 0) {
                owner = self.owner;
            } else if (!self.useValueList) {
                // The dn renderer prefers the ConverterInfo's type and converter context; without
                // info it falls back to the table model's column class and the context found
                // above, which may be null.
                dn cellRenderer = new dn(this.info != null ? this.info.getType() : this.tableModel.getColumnClass(this.column), this.info != null ? this.info.getConverterContext() : context);
                this.a((ListCellRenderer) cellRenderer);
                self = this;
                if (flow != 0) {
                    owner = self.owner;
                } else if (self.tableModel instanceof ci) {
                    owner = this.owner;
                    if (flow == 0) {
                        // Only when owner.e() is true does the renderer also receive row 0's
                        // editor context and the owner's N() and a() values.
                        if (owner.e()) {
                            cellRenderer.a(((ci) this.tableModel).getEditorContextAt(0, this.column));
                            cellRenderer.a(this.owner.N());
                            cellRenderer.a(this.owner.a());
                        }

                        this.owner.a(list);
                        self = this;
                        owner = self.owner;
                    }
                } else {
                    this.owner.a(list);
                    self = this;
                    owner = self.owner;
                }
            } else {
                this.owner.a(list);
                self = this;
                owner = self.owner;
            }
        }

        // Only the first filter from owner.h() decides the selection. With no filters, index 0 is
        // selected and the list is returned.
        com.jidesoft.filter.Filter[] filters = owner.h();
        int test = filters.length;
        if (flow == 0) {
            if (test == 0) {
                list.setSelectedIndex(0);
                if (flow == 0) {
                    return list;
                }
            }

            test = filters[0] instanceof ValueFilter ? 1 : 0;
        }

        com.jidesoft.filter.Filter filter;
        selection:
        {
            if (flow == 0) {
                if (test != 0) {
                    ValueFilter valueFilter = (ValueFilter) filters[0];
                    // The ValueFilter is given this popup's converter info before its value is
                    // read for selection.
                    valueFilter.setValueDescriptor(this.info);
                    Object value = this;
                    valueSelection:
                    {
                        if (flow == 0) {
                            // Without a value list, the filter's value is matched by equality
                            // against the list items and scrolled into view, since the second
                            // argument is true.
                            if (!((FilterValueListPopup) value).useValueList) {
                                list.setSelectedValue(valueFilter.getValue(), true);
                                if (flow == 0) {
                                    break valueSelection;
                                }
                            }

                            value = valueFilter.getValue();
                        }

                        Object selected = value;
                        if (selected != null) {
                            int index = 0;
                            do {
                                // With a value list, only the first half of values is searched, so
                                // a length of 6 checks indexes 0 to 2; a null value selects
                                // nothing.
                                if (index >= this.values.length >> 1) {
                                    break;
                                }

                                if (selected.equals(this.values[index])) {
                                    int position = index;
                                    // List rows sit ahead of the values: the offset is 1, or 2
                                    // when owner.y() is true, so a match at index 1 with y() true
                                    // selects row 3.
                                    int offset = this.owner.y() ? 1 : 0;
                                    if (flow == 0) {
                                        offset = offset != 0 ? 2 : 1;
                                    }

                                    list.setSelectedIndex(position + offset);
                                    if (flow == 0) {
                                        break;
                                    }
                                }

                                index++;
                            } while (flow == 0);
                        }
                    }

                    if (flow == 0) {
                        return list;
                    }
                }

                filter = filters[0];
                if (flow != 0) {
                    break selection;
                }

                test = filter instanceof CustomColumnFilter ? 1 : 0;
            }

            // A CustomColumnFilter is selected as a list item by value.
            if (test != 0) {
                list.setSelectedValue(filters[0], true);
                if (flow == 0) {
                    return list;
                }
            }

            filter = filters[0];
        }

        if (flow == 0) {
            if (filter == null) {
                return list;
            }

            filter = filters[0];
        }

        // For any other non-null filter, row 1 is selected when its c() is non-null; otherwise no
        // index is set here.
        if (filter.c() != null) {
            list.setSelectedIndex(1);
        }

        return list;
    }
}
