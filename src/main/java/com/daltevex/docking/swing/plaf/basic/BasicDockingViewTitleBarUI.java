/*
 * Sets a docking view title bar up as a horizontal box with a small empty border, and paints its
 * background in the internal frame title colors of the look and feel, chosen by whether the bar is
 * active. The active and inactive title foregrounds are handed to the bar when the UI is
 * installed.
 */
package com.daltevex.docking.swing.plaf.basic;

import com.daltevex.docking.DockingAnchor;
import com.daltevex.docking.swing.DockingButton;
import com.daltevex.docking.swing.DockingViewTitleBar;
import com.daltevex.docking.swing.plaf.DockingViewTitleBarUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Lays a title bar out in a row (title, glue, buttons) and paints its background in the internal
 * frame title colors of the look and feel, active or inactive.
 */
public class BasicDockingViewTitleBarUI extends DockingViewTitleBarUI {

    public static ComponentUI createUI(JComponent c) {
        // A new instance for each bar, unlike the shared delegates of the button and content pane.
        return new BasicDockingViewTitleBarUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The cast throws ClassCastException for any component that is not a DockingViewTitleBar.
        final DockingViewTitleBar titleBar = (DockingViewTitleBar) c;
        c.setLayout(new BoxLayout(c, BoxLayout.X_AXIS));
        c.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
        c.setOpaque(true);
        titleBar.setActiveForeground(UIManager.getColor("InternalFrame.activeTitleForeground"));
        titleBar.setInactiveForeground(UIManager.getColor("InternalFrame.inactiveTitleForeground"));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        paintTitleBarBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        // A width of 0 lets the bar shrink to nothing horizontally, while the height stays at the
        // minimum of the row's layout.
        final Dimension size = c.getLayout().minimumLayoutSize(c);
        return new Dimension(0, size.height);
    }

    protected void paintTitleBarBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
        final Color color = UIManager.getColor(((DockingViewTitleBar) c).isActive()
                ? "InternalFrame.activeTitleBackground" : "InternalFrame.inactiveTitleBackground");
        // UIManager.getColor gives null when the look and feel has no such key, and the bar's own
        // background is used then.
        g.setColor(color != null ? color : c.getBackground());
        g.fillRect(x, y, w, h);
    }

    /**
     * @return a button for an action of the title bar
     */
    public DockingButton createActionButton() {
        return new DockingButton(DockingAnchor.TOP);
    }
}
