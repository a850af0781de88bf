/*
 * Declares one install hook that receives the JTable to set up.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public interface HeaderPopupInstaller {
    public abstract void install(JTable table);
}
