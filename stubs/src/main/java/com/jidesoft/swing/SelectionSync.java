// Stand-in for JIDE's com.jidesoft.swing.SelectionSync: only the parameter type of PopupComponent's empty onSelectionChange hook; no member of it is called.
package com.jidesoft.swing;

public interface SelectionSync {
}
