// Stand-in for JIDE's closed cell type registry (not served by any registry): resolves a column's value type to a cell type.
package com.jidesoft.celltype;

public class CellTypes {
    /** The value type itself when it is a cell type; else none (the column class stays). */
    public static CellType resolve(Class columnClass, Object valueType) {
        return valueType instanceof CellType ? (CellType) valueType : null;
    }
}
