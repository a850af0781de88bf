// Stand-in for Synthetica's de.javasoft.swing.JYPopupMenu (not served by any registry): a plain popup menu.
package de.javasoft.swing;

import javax.swing.JPopupMenu;

public class JYPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;
}
