package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;

class ListComboPopup extends ComboPopupOwner {
    final ComboBoxModel dataModel;
    final ListComboBox comboBox;

    ListComboPopup(ListComboBox listcombobox, ComboBoxModel comboboxmodel, Class class1, ObjectConverter converter, ConverterContext convertercontext, ComboBoxModel comboboxmodel1) {
        super(comboboxmodel, class1, converter, convertercontext);
        comboBox = listcombobox;
        dataModel = comboboxmodel1;
    }

    @Override
    protected JList createList(ComboBoxModel comboboxmodel) {
        // The combo box may supply its own list; a null result falls back to the default list.
        JList jlist = comboBox.createList(comboboxmodel);
        return jlist != null ? jlist : super.createList(comboboxmodel);
    }

    @Override
    protected void customizeList(JList jlist) {
        // Alignment is copied from the combo box before the default customization runs.
        setHorizontalAlignment(comboBox.getHorizontalAlignment());
        setVerticalAlignment(comboBox.getVerticalAlignment());
        super.customizeList(jlist);
        jlist.getSelectionModel().addListSelectionListener(new PopupListSelectionHandler(this, jlist));
        // The combo box customizes the list last, so its settings win over the defaults.
        comboBox.customizeList(jlist);
    }
}
