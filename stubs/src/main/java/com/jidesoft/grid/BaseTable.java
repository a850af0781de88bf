// Stand-in for JIDE's closed table base of the grid table (not served by any registry): a JideTable that is set up from a flags holder and keeps the auto-advance state and the Tab key event it advances with.
package com.jidesoft.grid;

import java.awt.event.KeyEvent;

public class BaseTable extends JideTable {
    /** Whether editing moves on to the next cell when a cell is committed. */
    protected boolean autoAdvance;
    /** Whether autoAdvance was set explicitly. */
    protected boolean autoAdvanceSet;
    /** The Tab key event used to move on to the next cell. */
    protected KeyEvent tabKeyEvent;

    /** Sets the table up; the base has nothing of its own to set. */
    void configure(Flags listener) {
    }
}
