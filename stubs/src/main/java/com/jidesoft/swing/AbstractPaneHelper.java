// Stand-in for the JIDE base class com.jidesoft.swing.AbstractPaneHelper (its subclass uses none of its members).
package com.jidesoft.swing;

public abstract class AbstractPaneHelper {
}
