// Stand-in for JIDE's closed column selection controller (not served by any registry): a check option the user toggles and a refresh of what it controls.
package com.jidesoft.grid;

import javax.swing.AbstractButton;

public abstract class ColumnSelectionController {
    /** The check item the user toggles. */
    public AbstractButton option;

    /** Brings what the option controls up to date with it. */
    public abstract void refresh();
}
