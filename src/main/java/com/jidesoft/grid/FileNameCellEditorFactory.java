/*
 * Cell editor whose combo box is an editable FileNameComboBox. createExComboBox hands off to
 * createFileNameComboBox, so a subclass can adjust that box.
 */
package com.jidesoft.grid;

public class FileNameCellEditorFactory extends ComboBoxCellEditor {
	public static final EditorContext FILE_NAME_TYPE = new EditorContext("FileName");

	@Override
	public com.jidesoft.combobox.ComboBoxBase createExComboBox() {
		return createFileNameComboBox();
	}

	/**
	 * Creates an editable FileNameComboBox.
	 *
	 * @return a FileNameComboBox.
	 */
	protected com.jidesoft.combobox.FileNameComboBox createFileNameComboBox() {
		final com.jidesoft.combobox.FileNameComboBox comboBox = new com.jidesoft.combobox.FileNameComboBox();
		// Editable, so text can be typed into the box.
		comboBox.setEditable(true);
		return comboBox;
	}
}
