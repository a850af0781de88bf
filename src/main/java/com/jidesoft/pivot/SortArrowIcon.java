/*
 * Fixed 9 by 8 pixel sort arrow icon drawn in a single gray. Style 1 paints an upward arrow and
 * style 5 a downward one; any other style paints nothing.
 */
package com.jidesoft.pivot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

public class SortArrowIcon implements Serializable, Icon {
    private int style = 1;

    final PivotFieldButton owner;

    public SortArrowIcon(PivotFieldButton owner, int style) {
        this.owner = owner;
        this.style = style;
    }

    public int getIconWidth() {
        return 9;
    }

    public int getIconHeight() {
        return 8;
    }

    public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
        Color color3 = new Color(172, 168, 153);
        g.setColor(color3);

        if (style == 1) { // upward arrow
            // Each column i from 0 to 6 draws a two-pixel segment at row |3 - i|, forming a
            // chevron whose tip is at column 3, row 0; for example, i equal to 0 covers rows 3 to
            // 4.
            for (int i = 0; i < 7; i++) {
                g.drawLine(x + i, y + Math.abs(3 - i), x + i, y + Math.abs(3 - i) + 1);
            }
            // The vertical shaft at column 3 spans the full icon height, from y to y plus 8.
            g.drawLine(x + 3, y, x + 3, y + getIconHeight());
        }
        else if (style == 5) { // downward arrow
            for (int i = 0; i < 7; i++) {
                // Mirror of the upward case: rows start at 6 - |3 - i|, so the tip sits at row 6
                // in column 3.
                g.drawLine(x + i, y + 6 - Math.abs(3 - i), x + i, y + 6 - Math.abs(3 - i) + 1);
            }
            g.drawLine(x + 3, y, x + 3, y + getIconHeight());
        }
    }
}
