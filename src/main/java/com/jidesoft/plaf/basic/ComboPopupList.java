/*
 * A combo list for a table header filter popup that picks a renderer and restores check marks from
 * the column's current filters. Row 0 is the catch-all entry and row 1 the custom filter tail when
 * showTail is set. Rows firstIndex (inclusive) to lastIndex (exclusive) show the GridComponent
 * entries in rows. customizeList installs a FilterCheckSelectionModel, re-checks entries for each
 * current filter, and attaches ComboMouseListener and ComboKeyListener, which read these fields
 * back to apply the user's choice through owner.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.BaseComboBoxList;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.AbstractGridBase;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.ContextSensitiveCellRenderer2;
import com.jidesoft.grid.FilterCheckSelectionModel;
import com.jidesoft.grid.GridComponent;
import com.jidesoft.grid.ValuesFilter;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.types.ConverterInfo;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

class ComboPopupList extends BaseComboBoxList {
    /**
     * When true, values is read in halves: a filter value found at position j of the first half is
     * shown at list row j+1.
     */
    final boolean converterDisabled;
    final TableModel tableModel;
    final int column;
    final ConverterInfo converter;
    final int firstIndex;
    final int lastIndex;
    final boolean showTail;
    /**
     * Grid components shown from list row firstIndex onwards; may be null.
     */
    final GridComponent[] rows;
    final Object[] values;
    final ComboPopupController owner;

    ComboPopupList(ComboPopupController comboPopupController, ComboBoxModel model, Class clazz,
                   boolean converterDisabled, TableModel tableModel, int column, ConverterInfo converter,
                   int firstIndex, int lastIndex, boolean showTail, GridComponent[] rows, Object[] values) {
        super(model, clazz);
        owner = comboPopupController;
        this.converterDisabled = converterDisabled;
        this.tableModel = tableModel;
        this.column = column;
        this.converter = converter;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.showTail = showTail;
        this.rows = rows;
        this.values = values;
    }

    @Override
    protected void customizeList(JList list) {
        boolean skipGuards = TableHeaderDelegate.skipGuards;
        super.customizeList(list);

        list.setLocale(owner.tableHeader.getLocale());

        // A context comes from row 0 of the column only with converters enabled and a
        // ContextSensitiveTableModel; otherwise it stays null.
        ConverterContext converterContext = null;
        if (!converterDisabled && tableModel instanceof ContextSensitiveTableModel) {
            converterContext = ((ContextSensitiveTableModel) tableModel).getConverterContextAt(0, column);
        }
        // Renderer order: a renderer from filterSupport for the column wins; otherwise, unless
        // converters are disabled, a ContextSensitiveCellRenderer2 uses the converter's type and
        // context, falling back to the column class and the context above. Each branch ends in
        // owner.customizePopupList.
        ListCellRenderer rendererDelegate = owner.filterSupport.getListCellRenderer(owner.column);
        if (rendererDelegate != null) {
            setListCellRenderer(rendererDelegate);
            owner.customizePopupList(list);
        } else if (!converterDisabled) {
            ContextSensitiveCellRenderer2 cellRenderer = new ContextSensitiveCellRenderer2((converter != null) ? converter
                    .getType()
                    : tableModel.getColumnClass(column), (converter != null) ? converter.getConverterContext() : converterContext);
            setListCellRenderer(cellRenderer);
            if (tableModel instanceof ContextSensitiveTableModel) {
                if (owner.filterSupport.isEditorContextSupported(owner.column)) {
                    // The editor context of row 0, the table and the cell context are set only
                    // when filterSupport allows editor context for the column.
                    cellRenderer.setRendererId(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0,
                            column));
                    cellRenderer.setTable(owner.tableHeader.getTable());
                    cellRenderer.setCellContext(owner.cellContext);
                }
            }
            owner.customizePopupList(list);
        } else {
            owner.customizePopupList(list);
        }

        Filter[] autoCompletionFilters = owner.getFilters();
        if (!skipGuards) {
            if (list instanceof CheckBoxList) {
                // The check model covers firstIndex to lastIndex, and selectNone clears stale
                // marks so only the current filters decide what is checked.
                CheckBoxListSelectionModel selectionModel = new FilterCheckSelectionModel(firstIndex, lastIndex);
                ((CheckBoxList) list).setCheckBoxListSelectionModel(selectionModel);
                ((CheckBoxList) list).selectNone();
                // No filter means everything passes, so only the catch-all row 0 is checked.
                if (autoCompletionFilters.length == 0) {
                    ((CheckBoxList) list).addCheckBoxListSelectedIndex(0);
                } else if (!converterDisabled) {
                    for (Filter filter : autoCompletionFilters) {
                        // Each filter type is restored a different way; filters of other kinds
                        // with no value leave nothing checked.
                        if (filter instanceof ValuesFilter) {
                            ((ValuesFilter) filter).setConverterInfo(converter);
                            ((CheckBoxList) list).addCheckedValues(((ValuesFilter) filter).getValues());
                        } else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof ValuesFilter) {
                            ((ValuesFilter) ((NotFilter) filter)
                                    .getFilter()).setConverterInfo(converter);
                            ((CheckBoxList) list).selectAll();
                            // An exclusion filter is shown as all checked minus its excluded
                            // values; the tail row is unchecked as well.
                            if (showTail) {
                                ((CheckBoxList) list).removeCheckBoxListSelectedIndex(1);
                            }
                            ((CheckBoxList) list).removeCheckedValues(((ValuesFilter) ((NotFilter) filter)
                                    .getFilter()).getValues());
                        } else if (filter instanceof AbstractGridBase && rows != null) {
                            // k reaching rows.length means no grid row equals the filter and
                            // nothing is checked; a match at k 2 with firstIndex 3 checks list row
                            // 5.
                            int k = 0;
                            for (; k < rows.length; k++) {
                                if (JideSwingUtilities.equals(rows[k], filter))
                                    break;
                            }
                            if (k < rows.length) {
                                selectionModel.addSelectionInterval(firstIndex + k, firstIndex + k);
                            }
                        } else if (showTail) {
                            // Any other filter with a non-null value is shown by checking the tail
                            // row.
                            if (filter != null && filter.getValue() != null)
                                selectionModel.addSelectionInterval(1, 1);
                        }
                    }
                } else {
                    for (Filter filter : autoCompletionFilters) {
                        if (filter instanceof ValuesFilter) {
                            Object[] searchSource = ((ValuesFilter) filter).getValues();
                            for (int i = 0; i < searchSource.length; i++) {
                                Object origin = searchSource[i];
                                if (origin != null) {
                                    // Only the first half of values is searched and the first
                                    // equal match wins, e.g. values of length 6 with a match at j
                                    // 1 checks row 2; null filter values are skipped.
                                    for (int j = 0; j < values.length >> 1; j++) {
                                        if (origin.equals(values[j])) {
                                            ((CheckBoxList) list).addCheckBoxListSelectedIndex(j + 1);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof ValuesFilter) {
                            ((CheckBoxList) list).selectAll();
                            // Unlike the converter path, the tail row is not unchecked here after
                            // selectAll.
                            Object[] searchSource = ((ValuesFilter) ((NotFilter) filter).getFilter()).getValues();
                            for (int i = 0; i < searchSource.length; i++) {
                                Object origin = searchSource[i];
                                if (origin != null) {
                                    for (int j = 0; j < values.length >> 1; j++) {
                                        if (origin.equals(values[j])) {
                                            ((CheckBoxList) list).removeCheckBoxListSelectedIndex(j + 1);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (filter instanceof AbstractGridBase && rows != null) {
                            int k = 0;
                            for (; k < rows.length; k++) {
                                if (JideSwingUtilities.equals(rows[k], filter))
                                    break;
                            }
                            if (k < rows.length) {
                                selectionModel.addSelectionInterval(firstIndex + k, firstIndex + k);
                            }
                        } else if (showTail) {
                            if (filter != null && filter.getValue() != null)
                                selectionModel.addSelectionInterval(1, 1);
                        }
                    }
                }
            }

            // Inserting at position 0 puts ComboMouseListener before the list's existing mouse
            // listeners, so it sees tail and grid-row presses first.
            JideSwingUtilities.insertMouseListener(list, new ComboMouseListener(this, list), 0);
        }

        // The key listener is added whether or not the list is a CheckBoxList.
        list.addKeyListener(new ComboKeyListener(this, list));
    }
}
