// Stand-in for the JIDE table header UI delegate base com.jidesoft.plaf.TableHeaderUIDelegate: the part of a header UI that a delegating UI forwards to.
package com.jidesoft.plaf;

public abstract class TableHeaderUIDelegate {
    /** Removes the listeners the delegate installed. */
    public abstract void uninstall();

    /** The preferred width of the given column in the header. */
    public abstract int getPreferredWidth(int column);
}
