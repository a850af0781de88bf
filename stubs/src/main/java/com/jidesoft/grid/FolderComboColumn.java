// Stand-in for the JIDE Grids folder cell editor (created as FolderComboColumn): a File typed as a path or picked in a folder chooser.
package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.FileComboBox;

import javax.swing.JFileChooser;

public class FolderComboColumn extends ComboBoxCellEditor {
    public static final EditorContext FOLDER_TYPE = new EditorContext("Folder");

    @Override
    public ComboBoxBase createExComboBox() {
        FileComboBox comboBox = new FileComboBox() {
            @Override
            protected int getFileSelectionMode() {
                return JFileChooser.DIRECTORIES_ONLY;
            }
        };
        comboBox.setEditable(true);
        return comboBox;
    }
}
