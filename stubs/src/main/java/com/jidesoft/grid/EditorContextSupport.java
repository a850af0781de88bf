// Stand-in for JIDE Grids' EditorContextSupport: something (a renderer or editor) that carries an editor context.
package com.jidesoft.grid;

public interface EditorContextSupport {
    EditorContext getEditorContext();

    void setEditorContext(EditorContext editorContext);
}
