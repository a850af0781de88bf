// Stand-in for the JIDE Grids font-name cell editor (created as FontNameColumn): chooses a String from the installed font family names.
package com.jidesoft.grid;

import java.awt.GraphicsEnvironment;

public class FontNameColumn extends ListComboBoxCellEditor {
    public static final EditorContext FONT_NAME_TYPE = new EditorContext("FontName");

    public FontNameColumn() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }
}
