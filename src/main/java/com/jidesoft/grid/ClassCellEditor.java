/*
 * A text-field cell editor whose constructor always passes String.class to its parent.
 */
package com.jidesoft.grid;

public class ClassCellEditor extends TextFieldCellEditor {
    public ClassCellEditor() {
        super(String.class);
    }
}
