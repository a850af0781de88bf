// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.CloseTabButton (not served by any registry): the close button of one tab.
package de.javasoft.swing.plaf.jytabbedpane;

import javax.swing.Action;

import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYTabbedPane;

public class CloseTabButton extends JYButton {

    private static final long serialVersionUID = 1L;

    public CloseTabButton(Action a, Tab tab, JYTabbedPane tabbedPane) {
        super(a);
        setText(null);
    }
}
