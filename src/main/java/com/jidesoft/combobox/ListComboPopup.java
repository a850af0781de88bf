/*
 * Popup for a list combo box that lets the combo box supply and adjust the list it shows, and
 * attaches a selection handler to that list.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;

class ListComboPopup extends ComboPopupOwner {
    final ComboBoxModel dataModel;
    final ListComboBox comboBox;

    ListComboPopup(ListComboBox comboBox, ComboBoxModel listModel, Class type, ObjectConverter converter, ConverterContext context, ComboBoxModel dataModel) {
        super(listModel, type, converter, context);
        this.comboBox = comboBox;
        this.dataModel = dataModel;
    }

    @Override
    protected JList createList(ComboBoxModel model) {
        JList list = comboBox.createList(model);
        // A null list from the combo box falls back to the inherited list.
        return list != null ? list : super.createList(model);
    }

    @Override
    protected void customizeList(JList list) {
        setHorizontalAlignment(comboBox.getHorizontalAlignment());
        setVerticalAlignment(comboBox.getVerticalAlignment());
        // The combo box's own customizeList runs last, so it can change anything the alignment,
        // the base setup or the handler left in place.
        super.customizeList(list);
        list.getSelectionModel().addListSelectionListener(new PopupListSelectionHandler(this, list));
        comboBox.customizeList(list);
    }
}
