/*
 * Builds the popup list of a combo box that is tied to one table column, then picks its cell
 * renderer and its first selection. createJList takes the list from the superclass, sets its
 * locale and makes it searchable. It then uses the renderer registered under the owner's key if
 * there is one. Otherwise it adds none in boolean-flag mode, and in other cases builds a
 * ContextSensitiveCellRenderer2 from the value converter or the column class. Last, it selects the
 * entry that matches the owner's first filter. The constructor sets all fields once, and
 * createJList only reads them.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ComboPopupOwner;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.ContextSensitiveCellRenderer2;
import com.jidesoft.grid.GridComponent;
import com.jidesoft.grid.ValueFilter;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.types.ConverterInfo;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

/**
 * A combo popup list that sets up its cell renderer and its selection from a table column and the current filters.
 */
class TableComboBoxList extends ComboPopupOwner {
    final GridFlagHolder owner;
    final boolean useBooleanFlag;
    final TableModel tableModel;
    final int columnIndex;
    final Object[] valueArray;
    final ConverterInfo valueConverter;

    TableComboBoxList(GridFlagHolder gridFlagHolder, ComboBoxModel model, Class valueClass,
                      boolean useBooleanFlag, TableModel tableModel, int columnIndex, ConverterInfo valueConverter, Object[] valueArray) {
        super(model, valueClass);
        owner = gridFlagHolder;
        this.useBooleanFlag = useBooleanFlag;
        this.tableModel = tableModel;
        this.columnIndex = columnIndex;
        this.valueConverter = valueConverter;
        this.valueArray = valueArray;
    }

    @Override
    protected JList createJList(ComboBoxModel model) {
        JList delegate = super.createJList(model);
        delegate.setLocale(owner.gridComponent.getLocale());
        SearchableUtils.installSearchable(delegate);

        // The context is taken from row 0 of the column. The renderer uses it only when
        // valueConverter is null.
        ConverterContext converterContext = null;
        if (!useBooleanFlag && tableModel instanceof ContextSensitiveTableModel) {
            converterContext = ((ContextSensitiveTableModel) tableModel).getConverterContextAt(0, columnIndex);
        }

        // A registered renderer takes precedence over a built one. Every branch below calls
        // owner.configureList exactly once.
        ListCellRenderer renderer = owner.rendererRegistry.getRenderer(owner.rendererKey);
        if (renderer != null) {
            setListCellRenderer(renderer);
            owner.configureList(delegate);
        } else {
            if (useBooleanFlag) {
                owner.configureList(delegate);
            } else {
                ContextSensitiveCellRenderer2 renderer2 = new ContextSensitiveCellRenderer2(
                        valueConverter != null ? valueConverter.getType() : this.tableModel.getColumnClass(columnIndex),
                        valueConverter != null ? valueConverter.getConverterContext() : converterContext);
                setListCellRenderer((ListCellRenderer) renderer2);
                if (tableModel instanceof ContextSensitiveTableModel) {
                    // The editor context replaces the renderer's converter context only when an
                    // editor is registered under the same key.
                    if (owner.rendererRegistry.hasEditor(owner.rendererKey)) {
                        renderer2.setConverterContext(((ContextSensitiveTableModel) tableModel).getEditorContextAt(0, columnIndex));
                        renderer2.setTable(owner.gridComponent.getTable());
                        renderer2.setRendererId(owner.rendererId);
                    }
                    owner.configureList(delegate);
                } else {
                    owner.configureList(delegate);
                }
            }
        }

        Filter[] filters = owner.getFilters();
        // An empty filter array selects index 0.
        if (filters.length == 0) {// no filter, select the first item
            delegate.setSelectedIndex(0);
        }
        else if (filters[0] instanceof ValueFilter) {
            ValueFilter filter = (ValueFilter) filters[0];
            // The descriptor is set on the filter before getValue is read, so the value is seen
            // through the same converter the list uses.
            filter.setValueDescriptor(valueConverter);

            if (!useBooleanFlag) {
                delegate.setSelectedValue(filter.getValue(), true);
            } else {
                Object selectedItem = filter.getValue();
                if (selectedItem != null) {
                    // Only the first half of valueArray is searched. For a length of 6, that is
                    // indices 0 to 2. A match at i is shifted by 1, or by 2 when a null item is
                    // registered. So a match at 0 with a null item selects index 2.
                    for (int i = 0; i < valueArray.length >> 1; i++) {
                        if (selectedItem.equals(valueArray[i])) {
                            delegate.setSelectedIndex(i + (owner.rendererRegistry.hasNullItem(owner.rendererKey) ? 2 : 1));
                            break;
                        }
                    }
                }
            }
        }
        else if (filters[0] instanceof GridComponent) {
            // The filter object itself is selected as a list value.
            delegate.setSelectedValue(filters[0], true);
        }
        // highlight selected filters
        else if (filters[0] == null) {// do nothing
        }
        else if (filters[0].getLocalizable() != null) {
            // Any other non-null first filter with a localizable selects index 1.
            delegate.setSelectedIndex(1);
        }

        return delegate;
    }
}
