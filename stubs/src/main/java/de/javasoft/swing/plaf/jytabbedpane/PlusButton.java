// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.PlusButton (not served by any registry): the button after the last tab that asks for a new tab; it shows the button factory's plus icon.
package de.javasoft.swing.plaf.jytabbedpane;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

public class PlusButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final JYTabbedPane tabbedPane;

    public PlusButton(Action a, JYTabbedPane tabbedPane) {
        super(a);
        this.tabbedPane = tabbedPane;
        setText(null);
    }

    @Override
    public Icon getIcon() {
        if (tabbedPane != null && tabbedPane.getUI() instanceof BasicJYTabbedPaneUI
                && ((BasicJYTabbedPaneUI) tabbedPane.getUI()).getButtonFactory() instanceof ButtonFactory) {
            return ((ButtonFactory) ((BasicJYTabbedPaneUI) tabbedPane.getUI()).getButtonFactory()).plusIcon;
        }
        return super.getIcon();
    }
}
