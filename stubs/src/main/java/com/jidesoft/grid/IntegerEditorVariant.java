// Stand-in for the holder of the editor context that CellEditorManager registers its IntegerEditorVariant editors under.
package com.jidesoft.grid;

public class IntegerEditorVariant {
    public static final EditorContext CONTEXT = new EditorContext("IntegerEditorVariant");
}
