// Stand-in for the holder of the password editor context that CellEditorManager and PasswordCellRenderer register char[] under.
package com.jidesoft.grid;

public class GridDefaults {
    public static final EditorContext CONTEXT = new EditorContext("Password");
    /** The same context, under the name the editor registration reads. */
    public static final EditorContext CHAR_ARRAY_CONTEXT = CONTEXT;
}
