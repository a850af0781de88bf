/*
 * Supplies the multi-select popup for an ArrayComboBox. When the popup list is configured, the
 * base panel's setup runs first. The owning combo box then applies its font, its selection mode
 * and a listener that copies list selections back into it.
 */
package com.jidesoft.combobox;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ConverterContext;

class ArrayComboBoxPopupList extends MultiSelectPopupPanel {
    final ArrayComboBox combo;

    ArrayComboBoxPopupList(ArrayComboBox arrayComboBox, ComboBoxModel dataModel, Class itemType, ConverterContext converterContext, Action okAction, Action cancelAction) {
        super(dataModel, itemType, converterContext, okAction, cancelAction);
        combo = arrayComboBox;
    }

    @Override
    protected void configureList(JList popupList) {
        super.configureList(popupList);

        combo.configureList(popupList);
    }
}
