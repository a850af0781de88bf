/*
 * Declares one accessor that returns a TableModel from whatever object implements it.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ActualModelSource {
    public abstract TableModel getActualModel();
}
