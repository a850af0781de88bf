// Stand-in for the holder of the editor context that CellEditorManager registers its StringEditorType editors under.
package com.jidesoft.grid;

public class StringEditorType {
    public static final EditorContext CONTEXT = new EditorContext("StringEditorType");
}
