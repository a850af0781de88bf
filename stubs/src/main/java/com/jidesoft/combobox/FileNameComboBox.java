// Stand-in for JIDE's FileNameComboBox: like FileComboBox, but its value is the file's path as a String.
package com.jidesoft.combobox;

import java.io.File;

public class FileNameComboBox extends FileComboBox {
    public FileNameComboBox() {
        super();
        setType(String.class);
    }

    @Override
    protected Object toValue(File file) {
        return file == null ? null : file.getAbsolutePath();
    }
}
