/*
 * A multi-select popup panel that passes its list to the owning combo box for further setup.
 */
package com.jidesoft.combobox;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ConverterContext;

class ListPopupPanel extends MultiSelectPopupPanel {

	final MultiSelectListComboBox comboBox;

	ListPopupPanel(MultiSelectListComboBox comboBox, ComboBoxModel model, Class clazz, ConverterContext context, Action okAction, Action cancelAction) {
		super(model, clazz, context, okAction, cancelAction);
		this.comboBox = comboBox;
	}

	@Override
	protected void configureList(JList list) {
		// Runs first, so whatever setupList sets on the list is not overwritten by the base
		// configuration.
		super.configureList(list);
		this.comboBox.setupList(list);
	}
}
