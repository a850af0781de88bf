package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Interface TableMouseFilter is used to specify the callback listener for MouseEvent generated from the table.
 */
public interface TableMouseFilter {
    /**
     * Decides, for a mouse event on the given row and column of the table, whether it is accepted.
     */
    public boolean accept(JTable table, MouseEvent e, int row, int column);
}
