/*
 * Decides whether the mouse, over a given table row and column, counts as a rollover.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

public interface RolloverDetector {
    public boolean isRollover(JTable table, MouseEvent e, int mouseRow, int mouseColumn);
}
