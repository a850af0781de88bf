/*
 * Cell editor whose combo box is an editable FileComboBox. createExComboBox hands off to
 * createFileComboBox, so a subclass can adjust that box.
 */
package com.jidesoft.grid;

public class FileComboBoxCellEditor extends ComboBoxCellEditor {
	public static final EditorContext FILE_TYPE = new EditorContext("File");

	@Override
	public com.jidesoft.combobox.ComboBoxBase createExComboBox() {
		return createFileComboBox();
	}

	/**
	 * Creates an editable FileComboBox.
	 *
	 * @return a FileComboBox.
	 */
	protected com.jidesoft.combobox.FileComboBox createFileComboBox() {
		final com.jidesoft.combobox.FileComboBox comboBox = new com.jidesoft.combobox.FileComboBox();
		// Editable, so text can be typed into the box.
		comboBox.setEditable(true);
		return comboBox;
	}
}
