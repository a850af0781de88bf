// Stand-in for JIDE Grids' com.jidesoft.grid.TableColumnChooser: hides and shows table columns and offers a corner button listing them.
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Hides a column by taking its TableColumn out of the column model and keeping it in a list stored
 * as a table client property. Showing it adds it back and moves it in front of the first shown
 * column with a higher model index. The corner button builds a new check-box menu from both lists
 * on each click.
 */
public class TableColumnChooser {
    private static final String HIDDEN_COLUMNS = "TableColumnChooser.hiddenColumns";

    private TableColumnChooser() {
    }

    private static List hiddenColumns(JTable table) {
        Object list = table.getClientProperty(HIDDEN_COLUMNS);
        if (!(list instanceof List)) {
            list = new ArrayList();
            table.putClientProperty(HIDDEN_COLUMNS, list);
        }
        return (List) list;
    }

    /** The view index of the column showing a model column, or -1 when it is hidden or absent. */
    private static int viewIndexOf(JTable table, int modelIndex) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isVisibleColumn(JTable table, int modelIndex) {
        return viewIndexOf(table, modelIndex) >= 0;
    }

    /** Takes the column of a model column out of view; showColumn puts it back. */
    public static void hideColumn(JTable table, int modelIndex) {
        int view = viewIndexOf(table, modelIndex);
        if (view < 0) {
            return;
        }
        TableColumn column = table.getColumnModel().getColumn(view);
        table.getColumnModel().removeColumn(column);
        hiddenColumns(table).add(column);
    }

    public static void hideColumns(JTable table, int[] modelIndices) {
        for (int modelIndex : modelIndices) {
            hideColumn(table, modelIndex);
        }
    }

    /** Shows a hidden model column again, at the place its model index gives among the shown ones. */
    public static void showColumn(JTable table, int modelIndex) {
        List hidden = hiddenColumns(table);
        for (int i = 0; i < hidden.size(); i++) {
            TableColumn column = (TableColumn) hidden.get(i);
            if (column.getModelIndex() == modelIndex) {
                hidden.remove(i);
                TableColumnModel cm = table.getColumnModel();
                cm.addColumn(column);
                int target = 0;
                while (target < cm.getColumnCount() - 1 && cm.getColumn(target).getModelIndex() < modelIndex) {
                    target++;
                }
                cm.moveColumn(cm.getColumnCount() - 1, target);
                return;
            }
        }
    }

    public static void showAllColumns(JTable table) {
        List hidden = new ArrayList(hiddenColumns(table));
        for (Object column : hidden) {
            showColumn(table, ((TableColumn) column).getModelIndex());
        }
    }

    /** Shows exactly the given model columns; the others are hidden. */
    public static void setVisibleColumns(JTable table, int[] modelIndices) {
        int count = table.getModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            boolean visible = false;
            for (int index : modelIndices) {
                visible |= index == i;
            }
            if (visible) {
                showColumn(table, i);
            } else {
                hideColumn(table, i);
            }
        }
    }

    public static void hideAllColumns(JTable table) {
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            hideColumn(table, i);
        }
    }

    /** A small button for a scroll pane corner; it opens a menu to show or hide each column. */
    public static JComponent getTableColumnChooserButton(final JTable table) {
        final JButton button = new JButton("...");
        button.setFocusable(false);
        button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        button.setToolTipText("Show or hide columns");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createColumnMenu(table).show(button, 0, button.getHeight());
            }
        });
        return button;
    }

    static JPopupMenu createColumnMenu(final JTable table) {
        JPopupMenu menu = new JPopupMenu();
        List all = new ArrayList();
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            all.add(cm.getColumn(i));
        }
        all.addAll(hiddenColumns(table));
        Collections.sort(all, new Comparator() {
            public int compare(Object a, Object b) {
                return ((TableColumn) a).getModelIndex() - ((TableColumn) b).getModelIndex();
            }
        });
        for (Object o : all) {
            final TableColumn column = (TableColumn) o;
            Object header = column.getHeaderValue();
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(header == null ? "" : header.toString(),
                    isVisibleColumn(table, column.getModelIndex()));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (item.isSelected()) {
                        showColumn(table, column.getModelIndex());
                    } else if (table.getColumnCount() > 1) {
                        hideColumn(table, column.getModelIndex());
                    }
                }
            });
            menu.add(item);
        }
        return menu;
    }
}
