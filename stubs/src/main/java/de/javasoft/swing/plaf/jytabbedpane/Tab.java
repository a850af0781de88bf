// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.Tab (not served by any registry): the component showing one tab of a JYTabbedPane: its title component and close button, on a painted tab shape.
package de.javasoft.swing.plaf.jytabbedpane;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.TabbedPanePainter;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

public class Tab extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JYTabbedPane tabbedPane;
    private final JComponent component;
    private JButton closeButton;

    public Tab(JYTabbedPane tabbedPane, JComponent component) {
        this.tabbedPane = tabbedPane;
        this.component = component;
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(false);
        JPanel holder = new JPanel(new BorderLayout());
        holder.setOpaque(false);
        holder.add(component);
        add(holder);
    }

    public JYTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /** The title component (a label, or the tab component set on the tabbed pane), held in a panel of its own. */
    public JComponent getComponent() {
        return component;
    }

    public JButton getCloseButton() {
        return closeButton;
    }

    /** Puts the close button after the title, or before it when reversed. */
    public void setCloseButton(JButton closeButton, boolean reversed) {
        if (this.closeButton != null) {
            remove(this.closeButton);
        }
        this.closeButton = closeButton;
        add(closeButton, reversed ? 0 : getComponentCount());
    }

    /** The index of this tab in the tabbed pane, -1 when it is not shown there. */
    public int getTabIndex() {
        return ((BasicJYTabbedPaneUI) tabbedPane.getUI()).getTabsPanel().getTabs().indexOf(this);
    }

    /** Paints the tab shape for its state, turned for left and right placements. */
    @Override
    protected void paintComponent(Graphics g) {
        int index = getTabIndex();
        SyntheticaState state = new SyntheticaState();
        if (index >= 0 && index == tabbedPane.getSelectedIndex()) {
            state.setState(SyntheticaState.State.SELECTED);
        }
        if (index >= 0 && index < tabbedPane.getTabCount() && !tabbedPane.isEnabledAt(index)) {
            state.setState(SyntheticaState.State.DISABLED);
        }
        if (Integer.valueOf(index).equals(tabbedPane.getClientProperty("Synthetica.MOUSE_OVER"))) {
            state.setState(SyntheticaState.State.HOVER);
        }
        int placement = tabbedPane.getTabPlacement();
        boolean vertical = placement == SwingConstants.LEFT || placement == SwingConstants.RIGHT;
        int rotation = vertical ? (placement == SwingConstants.LEFT ? -90 : 90) : 0;
        int w = vertical ? getHeight() : getWidth();
        int h = vertical ? getWidth() : getHeight();
        TabbedPanePainter.getInstance().paintTabbedPaneTab(this, state, index, placement, 0, rotation, g, 0, 0, w, h);
    }
}
