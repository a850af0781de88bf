// Stand-in for the JIDE Grids folder-name cell editor (created as FolderNameComboColumn): a folder path String typed or picked in a folder chooser.
package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.FileNameComboBox;

import javax.swing.JFileChooser;

public class FolderNameComboColumn extends ComboBoxCellEditor {
    public static final EditorContext FOLDER_NAME_TYPE = new EditorContext("FolderName");

    @Override
    public ComboBoxBase createExComboBox() {
        FileNameComboBox comboBox = new FileNameComboBox() {
            @Override
            protected int getFileSelectionMode() {
                return JFileChooser.DIRECTORIES_ONLY;
            }
        };
        comboBox.setEditable(true);
        return comboBox;
    }
}
