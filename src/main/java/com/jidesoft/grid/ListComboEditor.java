/*
 * Builds a combo box editor for one table cell: the choice objects and value type go to
 * ComboBoxEditorBase, while the table, data provider and cell coordinates are kept so
 * createListComboBox can fetch that cell's converter.
 */
package com.jidesoft.grid;

import javax.swing.ComboBoxModel;

import com.jidesoft.combobox.BooleanListComboBox;

class ListComboEditor extends ComboBoxEditorBase {
    final PropertyTable table;
    final CellDataProvider model;
    final int row;
    final int column;

    ListComboEditor(PropertyTable table, Object[] objects, Class type, CellDataProvider model, int row,
                    int column) {
        super(objects, type);
        this.table = table;
        this.model = model;
        this.row = row;
        this.column = column;
    }

    @Override
    protected BooleanListComboBox createListComboBox(ComboBoxModel comboBoxModel, final Class type) {
        BooleanListComboBox comboBox = new BooleanListComboBox(comboBoxModel, type);
        // Uses the row and column fixed at construction, so the converter is the one for the cell
        // this editor was made for.
        comboBox.setConverter(model.getConverter(row, column));
        comboBox.setEditable(false);
        return comboBox;
    }
}
