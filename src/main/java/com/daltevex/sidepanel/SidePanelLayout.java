/*
 * Layout manager that places the DefaultSidePanel's panels from sizes the host computes, not from
 * constraints, which is why the add and remove hooks do nothing. Its preferred and minimum sizes
 * add the left axis width and the bottom panel width to the center's width, and the top panel and
 * horizontal axis heights to the center's height.
 */
package com.daltevex.sidepanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/*
 * The layout for a side panel.
 */
class SidePanelLayout implements LayoutManager {

    DefaultSidePanel owner;

    final DefaultSidePanel host;

    SidePanelLayout(DefaultSidePanel host, DefaultSidePanel defaultSidePanel) {
        this.host = host;
        this.owner = defaultSidePanel;
    }

    public void addLayoutComponent(String s, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public Dimension preferredLayoutSize(Container container) {
        int w = host.getCenterPanel().getPreferredSize().width + host.computeVerticalAxisSize().width +
                host.getBottomPanel().getPreferredSize().width;

        int h = host.getCenterPanel().getPreferredSize().height + host.getTopPanel().getPreferredSize().height +
                host.computeHorizontalAxisSize().height;

        return new Dimension(w, h);
    }

    public Dimension minimumLayoutSize(Container container) {
        int w = host.getCenterPanel().getMinimumSize().width + host.computeVerticalAxisSize().width +
                host.getBottomPanel().getMinimumSize().width;

        int h = host.getCenterPanel().getMinimumSize().height + host.getTopPanel().getMinimumSize().height +
                host.computeHorizontalAxisSize().height;

        return new Dimension(w, h);
    }

    public void layoutContainer(Container container) {
        Dimension size = container.getSize();

        // For example, a 400x300 container with a 40-pixel vertical axis, a bottom panel of width
        // 0, no overlay and a right slot 20 high gives topLeft (0,0,40,280), center (40,0,360,280)
        // and right (40,280,360,20). These three are relative to the content panel, which starts
        // at t.
        int y = host.computeVerticalAxisSize().width;
        int x = size.width - host.getBottomPanel().getPreferredSize().width;
        int t = host.getOverlayPreferredSize().height;
        int r = size.height - host.getRightPanel().getPreferredSize().height;
        host.content.setBounds(0, t, x, size.height - t);
        host.top.setBounds(y, 0, x - y, t);
        host.bottom.setBounds(x, t, size.width - x, r - t);
        host.topLeft.setBounds(0, 0, y, r - t);
        host.right.setBounds(y, size.height - t - (size.height - r), x - y, size.height - r);
        host.center.setBounds(y, 0, x - y, r - t);
    }
}
