/*
 * Paints tree-table row highlights as rounded rectangles with a vertical gradient, in one style
 * for selected rows and another for the row under the mouse. Subclasses supply the row geometry
 * and may override the two color hooks, which default to red and orange. Both paint paths shrink
 * the row bounds and share one gradient routine that differs only in the outline alpha.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treetable;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.NavigationComponentHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;

public abstract class TreeMapNavigationComponentHelper extends NavigationComponentHelper {

    /**
     * Paints the selected row.
     *
     * @param g         the graphics.
     * @param component the JComponent.
     * @param row       the row to paint.
     */
    @Override
    protected void paintSelectedRow(Graphics g, JComponent component, int row) {

        Color bg = getSelectionColor();
        // A null selection color falls back to the look-and-feel's tree selection background.
        if (bg == null)  {
            bg = UIManager.getColor("Tree.selectionBackground");
        }

        Rectangle r = getRowBounds(row);
        // drawRoundRect covers width+1 by height+1 pixels, so shrinking the bounds by one keeps
        // the outline inside the row.
        r.width--;
        r.height--;
        // Fill alphas 30, 70 and 50 grade the body, and outline alpha 0 leaves the selected row
        // with no visible border.
        paintGradientRoundRect(g, row, r, bg, 30, 70, 50, 0);
    }

    protected Color getSelectionColor() {
        return Color.red;
    }

    @Override
    protected void paintRolloverRow(Graphics g, JComponent component, int row) {
        Color bg = getProbingColor();

        Rectangle r = getRowBounds(row);
        r.width--;
        r.height--;
        // Outline alpha 255 gives the hovered row an opaque border; this path has no null
        // fallback, so getProbingColor must return a color.
        paintGradientRoundRect(g, row, r, bg, 30, 70, 50, 255);
    }

    protected Color getProbingColor() {
        return Color.orange;
    }

    private void paintGradientRoundRect(Graphics g, int row, Rectangle r, Color bg, int a1, int a2, int a3, int a4) {
        // Antialiasing is switched on for the rounded shape and restored at the end, so the hint
        // does not carry over into later painting on the same Graphics.
        Object oldHint = JideSwingUtilities.setupShapeAntialiasing(g);
        ((Graphics2D) g).setPaint(new LinearGradientPaint(r.x, r.y, r.x, r.y + r.height, new float[]{0.5f, 0.95f, 1.0f}, new Color[]{
                new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), a1),
                new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), a2),
                new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), a3)},
                MultipleGradientPaint.CycleMethod.NO_CYCLE));
        int radius = 5;
        // The gradient runs top to bottom: the upper half is padded with the first color at alpha
        // a1, shifts to a2 by 95% of the height and reaches a3 at the bottom edge.
        g.fillRoundRect(r.x, r.y, r.width, r.height, radius, radius);
        g.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), a4));
        g.drawRoundRect(r.x, r.y, r.width, r.height, radius, radius);
        JideSwingUtilities.restoreShapeAntialiasing(g, oldHint);
    }
}
