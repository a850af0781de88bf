// Stand-in for Synthetica's de.javasoft.plaf.synthetica.painter.TablePainter (not served by any registry): paints table header backgrounds in the current look and feel's colours.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import de.javasoft.plaf.synthetica.SyntheticaState;

public class TablePainter {

    private static final TablePainter INSTANCE = new TablePainter();

    protected TablePainter() {
    }

    public static TablePainter getInstance() {
        return INSTANCE;
    }

    /** A light vertical gradient of the header colour with a bottom line. */
    public void paintTableHeaderBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
        Color base = DockingPainter.color("TableHeader.background", new Color(0xe4e4e4));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(x, y, base.brighter(), x, y + h, base));
        g2.fillRect(x, y, w, h);
        g2.setColor(base.darker());
        g2.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g2.dispose();
    }
}
