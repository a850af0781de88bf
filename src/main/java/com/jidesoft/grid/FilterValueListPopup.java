package com.jidesoft.grid;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

class FilterValueListPopup extends com.jidesoft.combobox.ct {
    final boolean a;
    final TableModel h;
    final int i;
    final com.jidesoft.types.ConverterInfo j;
    final Object[] k;
    final HeaderFilterButton l;

    FilterValueListPopup(HeaderFilterButton owner, ComboBoxModel model, Class type, boolean useValueList, TableModel tableModel, int column, com.jidesoft.types.ConverterInfo info, Object[] values) {
        // fields are set before the super constructor runs
        this.l = owner;
        this.a = useValueList;
        this.h = tableModel;
        this.i = column;
        this.j = info;
        this.k = values;
        super(model, type);
    }

    @Override
    protected JList a(ComboBoxModel model) {
        int flow = eu.jb;

        JList list = super.a(model);
        list.setLocale(this.l.getLocale());
        com.jidesoft.swing.SearchableUtils.installSearchable(list);
        com.jidesoft.converter.ConverterContext context = null;
        boolean check = this.a;
        contextLookup:
        {
            TableModel tableModel;
            if (flow == 0) {
                if (check) {
                    break contextLookup;
                }

                tableModel = this.h;
                if (flow != 0) {
                    context = ((ci) tableModel).getConverterContextAt(0, this.i);
                    break contextLookup;
                }

                check = tableModel instanceof ci;
            }

            if (check) {
                tableModel = this.h;
                context = ((ci) tableModel).getConverterContextAt(0, this.i);
            }
        }

        ListCellRenderer renderer = this.l.B();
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
                    this.l.a(list);
                    self = this;
                    owner = self.l;
                    break rendererSetup;
                }
            }

            self = this;
            if (flow != 0) {
                owner = self.l;
            } else if (!self.a) {
                dn cellRenderer = new dn(this.j != null ? this.j.getType() : this.h.getColumnClass(this.i), this.j != null ? this.j.getConverterContext() : context);
                this.a((ListCellRenderer) cellRenderer);
                self = this;
                if (flow != 0) {
                    owner = self.l;
                } else if (self.h instanceof ci) {
                    owner = this.l;
                    if (flow == 0) {
                        if (owner.e()) {
                            cellRenderer.a(((ci) this.h).getEditorContextAt(0, this.i));
                            cellRenderer.a(this.l.N());
                            cellRenderer.a(this.l.a());
                        }

                        this.l.a(list);
                        self = this;
                        owner = self.l;
                    }
                } else {
                    this.l.a(list);
                    self = this;
                    owner = self.l;
                }
            } else {
                this.l.a(list);
                self = this;
                owner = self.l;
            }
        }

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
                    valueFilter.setValueDescriptor(this.j);
                    Object value = this;
                    valueSelection:
                    {
                        if (flow == 0) {
                            if (!((FilterValueListPopup) value).a) {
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
                                if (index >= this.k.length >> 1) {
                                    break;
                                }

                                if (selected.equals(this.k[index])) {
                                    int position = index;
                                    int offset = this.l.y() ? 1 : 0;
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

        if (filter.c() != null) {
            list.setSelectedIndex(1);
        }

        return list;
    }
}
