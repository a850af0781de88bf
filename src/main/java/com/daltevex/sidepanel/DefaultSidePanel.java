/*
 * Builds the concrete panel tree that SidePanelLayout positions. An inner container holds the top,
 * content and bottom panels, and the content panel holds the center, topLeft and right panels.
 * Every side panel starts hidden, and each one ends up with an OverlayLayout, so its children
 * stack on top of one another. The panel fields are package-private because SidePanelLayout reads
 * them directly to set their bounds.
 */
package com.daltevex.sidepanel;

import com.daltevex.axis.AxisComponent;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * The default SidePanel implementation.
 */
public class DefaultSidePanel extends SidePanel {

    JPanel content;

    JPanel center;
    JPanel bottom;
    JPanel right;
    JPanel topLeft;
    JPanel top;
    private JPanel container = new JPanel();

    public DefaultSidePanel() {
        this.container.setLayout(new SidePanelLayout(this, this));

        this.top = new JPanel();
        this.top.setLayout(new OverlayLayout(top));
        this.top.setVisible(false); // no top
        this.container.add(this.top);

        this.content = new JPanel();
        // With no layout manager, the center, topLeft and right panels get their bounds only from
        // SidePanelLayout.layoutContainer.
        this.content.setLayout(null);
        this.container.add(this.content);

        this.center = new JPanel();
        this.center.setLayout(new GridBagLayout());
        this.content.add(this.center);

        this.topLeft = new JPanel();
        this.topLeft.setLayout(new GridBagLayout());
        this.topLeft.setVisible(false); // no left by default
        this.content.add(this.topLeft);

        this.right = new JPanel();
        this.right.setLayout(new GridBagLayout());
        this.right.setVisible(false); // no right by default
        this.content.add(this.right);

        this.bottom = new JPanel();
        this.bottom.setLayout(new GridBagLayout());
        this.bottom.setVisible(false); // no bottom by default
        this.container.add(this.bottom);

        this.center.setLayout(new OverlayLayout(center));
        this.center.setInheritsPopupMenu(true);
        this.topLeft.setLayout(new OverlayLayout(topLeft));
        this.bottom.setLayout(new OverlayLayout(bottom));
        this.right.setLayout(new OverlayLayout(right));
        // The container is this panel's only child, so OverlayLayout makes it fill the panel.
        this.setLayout(new OverlayLayout(this));
        this.add(this.container);
        this.validate();
    }

    public DefaultSidePanel(final AxisComponent hAxis,
            final AxisComponent vAxis) {
        this();
        // The axes must be assigned before the add calls, because each add runs updateLayout,
        // which shows and sizes a slot only when its axis is non-null. The horizontal axis goes
        // into the right panel, which the layout places as a strip below the center.
        this.horizontalAxis = hAxis;
        this.verticalAxis = vAxis;
        addToRight(hAxis);
        addToTopLeft(vAxis);
    }

    @Override
    public JPanel getCenterPanel() {
        return center;
    }

    @Override
    public JPanel getBottomPanel() {
        return bottom;
    }

    @Override
    public JPanel getRightPanel() {
        return right;
    }

    @Override
    public JPanel getTopLeftPanel() {
        return topLeft;
    }

    @Override
    public JPanel getTopPanel() {
        return top;
    }

    @Override
    public JPanel getContentPanel() {
        return content;
    }
}
