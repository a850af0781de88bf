// Stand-in for the holder of the editor context that CellEditorManager registers its IntegerEditorType editors under.
package com.jidesoft.grid;

public class IntegerEditorType {
    public static final EditorContext CONTEXT = new EditorContext("IntegerEditorType");
}
