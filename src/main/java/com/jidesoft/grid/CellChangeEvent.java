/*
 * A change event that also carries the row and column of a cell; both are 0 until their setters
 * are called.
 */
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class CellChangeEvent extends ChangeEvent {

    private int row;
    private int column;

    public CellChangeEvent(Object source) {
        super(source);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" source=");
        sb.append(getSource());

        sb.append(" row=");
        sb.append(getRow());

        sb.append(" column=");
        sb.append(getColumn());

        sb.append(" ");
        // Gives, for example, com.jidesoft.grid.CellChangeEvent[ source=t row=2 column=5 ].
        return getClass().getName() + "[" + sb.toString() + "]";
    }
}
