/*
 * Multi-select popup panel that keeps its owning combo box and lets it finish list setup after the
 * superclass has configured the list.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

class SearchableComboBoxList extends MultiSelectPopupPanel {
    final SearchableComboBox comboBox;


    SearchableComboBoxList(SearchableComboBox comboBox, ComboBoxModel model, Class valueType, ConverterContext context, Action cancelAction, Action okAction) {
        // The superclass constructor takes okAction before cancelAction, the reverse of this
        // constructor's parameter order.
        super(model, valueType, context, okAction, cancelAction);
        this.comboBox = comboBox;
    }

    @Override
    protected void configureList(JList list) {
        super.configureList(list);
        this.comboBox.configureList(list);
    }
}
