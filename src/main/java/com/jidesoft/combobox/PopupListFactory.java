/*
 * Builds the popup content for a BooleanListComboBox. The combo gets the first chance to supply
 * the list, and the factory's default is used when the combo returns null. The list is recorded in
 * comboBox.popupList so that getPopupList can return it. When list listeners are installed, a
 * ListSelectionSyncListener is added and the combo's font is applied through configureList.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;

class PopupListFactory extends ComboPopupOwner {
	final BooleanListComboBox comboBox;
	final ComboBoxModel model;

	PopupListFactory(BooleanListComboBox booleanListComboBox, ComboBoxModel model, Class type,
					 ObjectConverter converter, ConverterContext converterContext, ComboBoxModel comboBoxModel) {
		super(model, type, converter, converterContext);
		this.comboBox = booleanListComboBox;
		// Kept separately so ListSelectionSyncListener can look up the item for a selected row.
		this.model = comboBoxModel;
	}

	/**
	 * Creates a list that is used by a combo box popup panel.
	 *
	 * @param model ComboBoxModel
	 * @return the list
	 */
	@Override
	protected JList createList(ComboBoxModel model) {
		JList list = this.comboBox.createList(model);
		if (list == null)
			list = super.createList(model);
		// Set on every build, so popupList always names the latest list.
		this.comboBox.popupList = list;
		return list;
	}

	@Override
	protected void installListListener(JList list) {
		super.installListListener(list);
		list.getSelectionModel().addListSelectionListener(new ListSelectionSyncListener(this, list));
		// The font is applied after the listeners are attached.
		this.comboBox.configureList(list);
	}
}
