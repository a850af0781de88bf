// Stand-in for JIDE Grids' CellEditorException: thrown when a cell editor cannot commit its value.
package com.jidesoft.grid;

public class CellEditorException extends RuntimeException {
    public CellEditorException() {
        super();
    }

    public CellEditorException(String message) {
        super(message);
    }
}
