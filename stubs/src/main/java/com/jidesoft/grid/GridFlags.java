// Stand-in for two things the grid code names GridFlags: the guard values it tests (flag, mode, state: never set, so 0) and the interface of tables that move a rollover editor and share selection state between linked tables.
package com.jidesoft.grid;

public interface GridFlags {
    int flag = 0;
    int mode = 0;
    int state = 0;

    /** Takes the selection state of a linked table. */
    void copyStateFrom(GridFlags other);

    /** Called after the selection moved. */
    void afterSelectionChange();

    boolean isRollover();

    int getRolloverRow();

    int getRolloverColumn();

    /** Puts the rollover editor on the cell. */
    void rolloverCellAt(int row, int column);

    void removeRolloverEditor();
}
