// Stand-in for the JIDE UI base class com.jidesoft.plaf.StatusBarSeparatorUI of the status bar separator.
package com.jidesoft.plaf;

import javax.swing.plaf.SeparatorUI;

public abstract class StatusBarSeparatorUI extends SeparatorUI {
}
