// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.ScrollButton (not served by any registry): a tab scroll button whose arrow follows the tab placement and orientation.
package de.javasoft.swing.plaf.jytabbedpane;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

public class ScrollButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final JYTabbedPane tabbedPane;
    private final boolean forward;

    public ScrollButton(Action a, JYTabbedPane tabbedPane, boolean forward) {
        super(a);
        this.tabbedPane = tabbedPane;
        this.forward = forward;
        setText(null);
    }

    /** Up or down for left and right placements, else left or right as the orientation reads. */
    @Override
    public Icon getIcon() {
        if (tabbedPane == null || !(tabbedPane.getUI() instanceof BasicJYTabbedPaneUI)
                || !(((BasicJYTabbedPaneUI) tabbedPane.getUI()).getButtonFactory() instanceof ButtonFactory)) {
            return super.getIcon();
        }
        ButtonFactory f = (ButtonFactory) ((BasicJYTabbedPaneUI) tabbedPane.getUI()).getButtonFactory();
        int placement = tabbedPane.getTabPlacement();
        if (placement == SwingConstants.LEFT || placement == SwingConstants.RIGHT) {
            return forward ? f.scrollIconDown : f.scrollIconUp;
        }
        boolean ltr = tabbedPane.getComponentOrientation().isLeftToRight();
        return forward == ltr ? f.scrollIconRight : f.scrollIconLeft;
    }

    @Override
    public Icon getDisabledIcon() {
        return getIcon();
    }
}
