// Stand-in for Synthetica's de.javasoft.swing.plaf.basic.BasicDockingViewTitlebarUI (not served by any registry): lays the title bar out in a row and paints its background.
package de.javasoft.swing.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import de.javasoft.swing.plaf.DockingViewTitlebarUI;
import de.javasoft.swing.plaf.jydocking.DockingButtonFactory;
import de.javasoft.swing.plaf.jydocking.DockingViewTitlebar;
import de.javasoft.swing.plaf.jydocking.IDockingButtonFactory;

public class BasicDockingViewTitlebarUI extends DockingViewTitlebarUI {

    private final IDockingButtonFactory dockingButtonFactory = new DockingButtonFactory();

    protected BasicDockingViewTitlebarUI() {
    }

    public static ComponentUI createUI(JComponent c) {
        return new BasicDockingViewTitlebarUI();
    }

    @Override
    public void installUI(JComponent c) {
        LookAndFeel.installColorsAndFont(c, "Panel.background", "Label.foreground", "Label.font");
        c.setOpaque(true);
        c.setLayout(new BoxLayout(c, BoxLayout.LINE_AXIS));
        if (c.getBorder() == null || c.getBorder() instanceof UIResource) {
            c.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
        }
        DockingViewTitlebar titlebar = (DockingViewTitlebar) c;
        if (titlebar.getTitleForeground() == null) {
            titlebar.setTitleForeground(UIManager.getColor("Label.foreground"));
        }
        if (titlebar.getActiveTitleForeground() == null) {
            Color active = UIManager.getColor("textHighlightText");
            titlebar.setActiveTitleForeground(active != null ? active : titlebar.getTitleForeground());
        }
    }

    public IDockingButtonFactory getDockingButtonFactory() {
        return dockingButtonFactory;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        paintBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
    }

    /** Fills the bar: the selection colour while the view is active, else the panel colour. */
    protected void paintBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
        Color bg = ((DockingViewTitlebar) c).isActive() ? UIManager.getColor("textHighlight") : c.getBackground();
        g.setColor(bg != null ? bg : c.getBackground());
        g.fillRect(x, y, w, h);
    }
}
