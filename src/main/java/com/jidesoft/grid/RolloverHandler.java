package com.jidesoft.grid;

import javax.swing.JTable;
import java.awt.event.MouseEvent;

/**
 * RolloverHandler allows you to decide whether you want to stop cell editing and
 * whether you want to remove the rollover editor in your table when the mouse is
 * rolling over a cell.
 */
public interface RolloverHandler {
    /**
     * @param table         the table
     * @param event         the mouse event, may be null
     * @param rowAtPoint    the row index
     * @param columnAtPoint the column index
     * @return true if cell editing should be stopped.
     */
    boolean shouldStopCellEditing(JTable table, MouseEvent event, int rowAtPoint, int columnAtPoint);

    /**
     * @param table         the table
     * @param event         the mouse event, may be null
     * @param rowAtPoint    the row index
     * @param columnAtPoint the column index
     * @return true if the rollover editor should be removed.
     */
    boolean shouldRemoveRolloverEditor(JTable table, MouseEvent event, int rowAtPoint, int columnAtPoint);
}
