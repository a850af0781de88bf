// Stand-in for the JIDE interface com.jidesoft.swing.LayoutPersistence: a holder that saves layouts in a directory.
package com.jidesoft.swing;

public interface LayoutPersistence {
    String getLayoutDirectory();
}
