package com.jidesoft.grid;

import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Comparator;

import javax.swing.event.MouseInputAdapter;

class FilterButtonMouseHandler extends MouseInputAdapter {
    final HeaderFilterButton owner;

    FilterButtonMouseHandler(HeaderFilterButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        this.owner.getModel().setRollover(true);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int flow = eu.jb;
        // When isPopupVisible() is true the press only calls hidePopup() and is consumed, with no sorting.
        boolean state = this.owner.isPopupVisible();
        if (flow == 0) {
            if (state) {
                this.owner.hidePopup();
                if (flow == 0) {
                    event.consume();
                    return;
                }
            }

            state = true;
        }

        boolean sortHere = state;
        int column = this.owner.modelColumn;
        HeaderFilterButton owner = this.owner;
        Comparator comparator;
        if (flow == 0) {
            // For a ComparatorContextProvider sortable model, the comparator comes from its sort column and its comparator context. Otherwise it
            // comes from the class of the model column in the filterable model.
            if (owner.sortableModel instanceof ComparatorContextProvider) {
                comparator = com.jidesoft.comparator.ObjectComparatorManager.getComparator(this.owner.sortableModel.getColumnClass(this.owner.sortColumn), ((ComparatorContextProvider) this.owner.sortableModel).getComparatorContext(this.owner.sortColumn));
                if (flow != 0) {
                    owner = this.owner;
                    comparator = com.jidesoft.comparator.ObjectComparatorManager.getComparator(owner.filterableModel.getColumnClass(column));
                }
            } else {
                owner = this.owner;
                comparator = com.jidesoft.comparator.ObjectComparatorManager.getComparator(owner.filterableModel.getColumnClass(column));
            }
        } else {
            comparator = com.jidesoft.comparator.ObjectComparatorManager.getComparator(owner.filterableModel.getColumnClass(column));
        }

        // When isJdk15Above() holds, G's execute() does the sort and the local sort below is skipped. Any
        // failure, including a missing class, is printed and the local sort runs instead.
        boolean check = com.jidesoft.utils.SystemInfo.isJdk15Above();
        if (flow == 0) {
            if (check) {
                // hands the sort over to com.jidesoft.grid.G, loaded by name
                try {
                    Class taskClass = Class.forName("com.jidesoft.grid.G");
                    Class[] parameterTypes = new Class[4];
                    parameterTypes[0] = HeaderFilterButton.class;
                    parameterTypes[1] = FilterableTableModel.class;
                    parameterTypes[2] = int.class;
                    parameterTypes[3] = Comparator.class;
                    // getConstructor needs exactly this signature. A different parameter list in G
                    // throws, and the press falls back to the local sort.
                    Constructor constructor = taskClass.getConstructor(parameterTypes);
                    Object[] arguments = new Object[4];
                    arguments[0] = this.owner;
                    arguments[1] = this.owner.filterableModel;
                    arguments[2] = column;
                    arguments[3] = comparator;
                    Object task = constructor.newInstance(arguments);
                    taskClass.getMethod("execute", (Class[]) null).invoke(task, (Object[]) null);
                    sortHere = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            check = sortHere;
        }

        Object[] sorted;
        sort:
        {
            FilterableTableModel model;
            int sortColumn;
            if (flow == 0) {
                if (!check) {
                    event.consume();
                    return;
                }

                model = this.owner.filterableModel;
                sortColumn = column;
                if (flow != 0) {
                    sorted = model.a(sortColumn, comparator);
                    break sort;
                }

                // v(column) decides whether the filterable model sorts with a(...) or b(...).
                check = model.v(sortColumn);
            }

            if (!check) {
                sorted = this.owner.filterableModel.b(column, comparator);
                if (flow != 0) {
                    model = this.owner.filterableModel;
                    sortColumn = column;
                    sorted = model.a(sortColumn, comparator);
                }
            } else {
                model = this.owner.filterableModel;
                sortColumn = column;
                sorted = model.a(sortColumn, comparator);
            }
        }

        // A null result leaves the owner untouched. Otherwise setPopupValues(sorted) runs before refreshPopupList().
        if (sorted != null) {
            this.owner.setPopupValues(sorted);
            this.owner.refreshPopupList();
        }

        // The press is consumed on every path that reaches here.
        event.consume();
    }
}
