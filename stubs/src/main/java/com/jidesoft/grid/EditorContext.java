// Stand-in for JIDE Grids' com.jidesoft.grid.EditorContext: a named key that picks a cell editor or renderer.
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {
    public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");
    /** The same default context, under the name some callers read it by. */
    public static final EditorContext defaultEditorContext = DEFAULT_CONTEXT;
    public static final EditorContext objectEditorContext = new EditorContext("Object");

    public EditorContext(String name) {
        super(name);
    }

    public EditorContext(String name, Object userObject) {
        super(name, userObject);
    }
}
