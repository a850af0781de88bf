// Stand-in for Synthetica's de.javasoft.plaf.synthetica.painter.DockingPainter (not served by any registry): paints docking view backgrounds in the current look and feel's colours.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

import de.javasoft.plaf.synthetica.SyntheticaState;

public class DockingPainter {

    private static final DockingPainter INSTANCE = new DockingPainter();

    protected DockingPainter() {
    }

    public static DockingPainter getInstance() {
        return INSTANCE;
    }

    /** Fills the content pane area with the panel background. */
    public void paintDockingContentPaneBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        Color bg = UIManager.getColor("Panel.background");
        g.setColor(bg != null ? bg : c.getBackground());
        g.fillRect(x, y, w, h);
    }

    /**
     * Fills the title bar with a vertical gradient: the selection colour for a SELECTED (active)
     * state, the control colour otherwise, with a line at the bottom.
     */
    public void paintDockingTitleBarBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        Color base = state.isSet(SyntheticaState.State.SELECTED)
                ? color("textHighlight", new Color(0x9ab8e0)) : color("control", new Color(0xdddddd));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(x, y, base.brighter(), x, y + h, base));
        g2.fillRect(x, y, w, h);
        g2.setColor(base.darker());
        g2.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g2.dispose();
    }

    static Color color(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c == null ? fallback : c;
    }
}
