/*
 * A callback that adds or changes items in a table header's popup menu for the given column.
 */
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public interface HeaderMenuCustomizer {
    public abstract void customizeMenu(JTableHeader header, JPopupMenu popup, int column);
}
