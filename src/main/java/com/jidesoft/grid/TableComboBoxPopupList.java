/*
 * Sets up the list inside a filter combo box popup. The constructor only stores the table and
 * filter settings. The configureList override then reads them in three steps. First it picks a
 * cell renderer. Then, when the list is a CheckBoxList, it installs a selection model built from
 * rowOffset and rowSpan and checks rows to mirror the combo box's current filters. Finally it
 * attaches mouse and key listeners. The rendererOnly flag decides how filter values become rows:
 * when it is false, values are checked directly by value; when it is true, they are matched
 * against the first half of valuePairs and checked by index.
 */
package com.jidesoft.grid;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.types.ConverterInfo;
import com.jidesoft.combobox.BaseComboBoxList;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;
import com.jidesoft.filter.WrapperFilter;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * The list shown in the popup of a filter combo box.
 *
 * @see #TableComboBoxPopupList(FilterComboBox, ComboBoxModel,
 *      Class,
 *      boolean, TableModel,
 *      int, CellTypeContext, int, int, boolean,
 *      GridComponent[], Object[])
 */
class TableComboBoxPopupList extends BaseComboBoxList {

    final FilterComboBox comboBox;
    final boolean rendererOnly;
    final TableModel tableModel;
    final int column;
    final ConverterInfo converterContext;

    final int rowOffset;
    final int rowSpan;
    final boolean selectFirst;
    final GridComponent[] excludedCells;
    final Object[] valuePairs;


    /**
     * Stores every argument as given, with no null checks; configureList later needs tableModel
     * when converterContext is null and rendererOnly is false.
     */
    TableComboBoxPopupList(final FilterComboBox comboBox, ComboBoxModel model, Class dataType, boolean rendererOnly, TableModel tableModel,
                           int column, ConverterInfo converterContext, int rowOffset, int rowSpan, boolean selectFirst, GridComponent[] excludedCells, Object[] valuePairs) {
        super(model, dataType);
        this.comboBox = comboBox;
        this.rendererOnly = rendererOnly;
        this.tableModel = tableModel;
        this.column = column;
        this.converterContext = converterContext;
        this.rowOffset = rowOffset;
        this.rowSpan = rowSpan;
        this.selectFirst = selectFirst;
        this.excludedCells = excludedCells;
        this.valuePairs = valuePairs;
    }

    @Override
    protected void configureList(JList list) {
        super.configureList(list);
        list.setLocale(comboBox.getLocale());

        // This context from row 0 of the column is used only when converterContext is null; it
        // stays null for models that are not ContextSensitiveTableModel.
        ConverterContext c = null;
        if (!rendererOnly && tableModel instanceof ContextSensitiveTableModel) {
            c = ((ContextSensitiveTableModel) tableModel).getConverterContextAt(0, column);
        }

        // A renderer from the combo box always wins; in rendererOnly mode with none set, this
        // method installs no renderer.
        ListCellRenderer listCellRenderer = comboBox.getListCellRenderer();
        // if there is no custom renderer, use a context sensitive renderer
        if (listCellRenderer != null) {
            setListCellRenderer(listCellRenderer);
        } else if (!rendererOnly) {
            // Type and converter context come from converterContext when present, otherwise from
            // the column class and the row-0 context found above.
            ContextSensitiveCellRenderer2 cellRenderer = new ContextSensitiveCellRenderer2(converterContext != null ? converterContext.getType() : tableModel.getColumnClass(column), converterContext != null ? converterContext.getConverterContext() : c);
            setListCellRenderer(cellRenderer);
            // The renderer id is taken from row 0's editor context, so every row of the column is
            // assumed to share it.
            if (tableModel instanceof ContextSensitiveTableModel && comboBox.isContextSensitive()) {
                cellRenderer.setRendererId(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0, column));
                cellRenderer.setTable(comboBox.getTable());
                cellRenderer.setColumn(comboBox.getColumn());
            }
        }

        comboBox.customizeList(list);
        Filter[] filters = comboBox.getFilters();
        if (list instanceof CheckBoxList) {
            // Created once and shared by both ComponentFilter branches below, which add rows to it
            // directly.
            final CheckBoxListSelectionModel selectionModel = new FilterListSelectionModel(rowOffset, rowSpan) ;
            ((CheckBoxList) list).setCheckBoxListSelectionModel(selectionModel);
            ((CheckBoxList) list).selectNone();
            // With no active filters only index 0 is checked.
            if (filters.length == 0) {
                ((CheckBoxList) list).addCheckBoxListSelectedIndex(0);
            } else if (!rendererOnly) {
                for (Filter filter : filters) {
                    if (filter instanceof ValuesFilter) {
                        ((ValuesFilter) filter).setTypeContext(converterContext);
                        ((CheckBoxList) list).checkValues(((ValuesFilter) filter).getValues());
                    } else if (filter instanceof WrapperFilter && ((WrapperFilter) filter).getFilter() instanceof ValuesFilter) {
                        ((ValuesFilter) ((WrapperFilter) filter).getFilter()).setTypeContext(converterContext);
                        ((CheckBoxList) list).selectAll();
                        // A wrapped ValuesFilter works in reverse: everything is checked, then its
                        // values are unchecked, and index 1 also when selectFirst is set.
                        if (selectFirst)
                            ((CheckBoxList) list).removeCheckBoxListSelectedIndex(1);
                        ((CheckBoxList) list).uncheckValues(((ValuesFilter) ((WrapperFilter) filter).getFilter()).getValues());
                    } else if (filter instanceof ComponentFilter && excludedCells != null) {
                        // Linear search for the first excluded cell equal to the filter; finishing
                        // with i equal to the array length means no match.
                        int i = 0;
                        for (; i < excludedCells.length; i++) {
                            boolean equals = JideSwingUtilities.equals(excludedCells[i], filter);
                            if (equals) {
                                break;
                            }
                        }
                        if (i < excludedCells.length) { // find a match
                            // Excluded cells sit after rowOffset list rows, e.g. rowOffset 2 and a
                            // match at i 0 selects row 2.
                            selectionModel.addSelectionInterval(i + rowOffset, i + rowOffset);
                        }
                    } else if (selectFirst && filter != null && filter.getValue() != null) {
                        // Any other filter with a value selects row 1, but only when selectFirst
                        // is set.
                        selectionModel.addSelectionInterval(1, 1);
                    }
                }
            } else {
                // rendererOnly path: checks are placed by index lookup in valuePairs instead of by
                // value, and no type context is pushed into the filters.
                for (Filter filter : filters) {
                    if (filter instanceof ValuesFilter) {
                        final Object[] values = ((ValuesFilter) filter).getValues();
                        for (int i = 0, n = values.length; i < n; i++) {
                            final Object v = values[i];
                            // Null values are skipped, so they never check a row.
                            if (v != null) {
                                boolean equals = false;
                                // Only the first half of valuePairs is searched, e.g. six entries
                                // give m 0 to 2. Match m maps to list index m + 1 because index 0
                                // is the row checked when there are no filters.
                                for (int m = 0; !equals && m < valuePairs.length >> 1; m++) {
                                    equals = v.equals(valuePairs[m]);
                                    if (equals) {
                                        ((CheckBoxList) list).addCheckBoxListSelectedIndex(m + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (filter instanceof WrapperFilter && ((WrapperFilter) filter).getFilter() instanceof ValuesFilter) {
                        ((CheckBoxList) list).selectAll();
                        // Same lookup as the ValuesFilter branch, but each matching index is
                        // unchecked from a fully checked list.
                        final Object[] values = ((ValuesFilter) ((WrapperFilter) filter).getFilter()).getValues();
                        for (int i = 0, n = values.length; i < n; i++) {
                            final Object v = values[i];
                            if (v != null) {
                                boolean equals = false;
                                for (int m = 0; !equals && m < valuePairs.length >> 1; m++) {
                                    equals = v.equals(valuePairs[m]);
                                    if (equals) {
                                        ((CheckBoxList) list).removeCheckBoxListSelectedIndex(m + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (filter instanceof ComponentFilter && excludedCells != null) {
                        // Same excluded-cell matching as the non-rendererOnly path, offset by
                        // rowOffset.
                        int i = 0;
                        for (; i < excludedCells.length; i++) {
                            boolean equals = JideSwingUtilities.equals(excludedCells[i], filter);
                            if (equals) {
                                break;
                            }
                        }
                        if (i < excludedCells.length) { // find a match
                            selectionModel.addSelectionInterval(i + rowOffset, i + rowOffset);
                        }
                    } else if (selectFirst && filter != null && filter.getValue() != null) {
                        // Same selectFirst fallback as above: row 1 is selected for other filters
                        // with a value.
                        selectionModel.addSelectionInterval(1, 1);
                    }
                }
            }

            // Listeners are added only for CheckBoxList; the mouse listener is inserted at index
            // 0, ahead of listeners already on the list.
            JideSwingUtilities.insertMouseListener(list, new PopupListMouseListener(this, list), 0);
            list.addKeyListener(new PopupListKeyListener(this, list));
        }
    }
}
