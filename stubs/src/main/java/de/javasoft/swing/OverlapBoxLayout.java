// Stand-in for Synthetica's de.javasoft.swing.OverlapBoxLayout (not served by any registry): lays visible children in a row or column at their preferred sizes with a fixed gap (negative: overlap).
package de.javasoft.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Across the axis each child fills the container. Along it, spare room is given by the
 * alignment (LEADING/LEFT/TOP, CENTER, TRAILING/RIGHT/BOTTOM); right-to-left rows run from the right.
 */
public class OverlapBoxLayout implements LayoutManager {

    private boolean vertical;
    private int overlapSize;
    private int horizontalAlignment = SwingConstants.LEADING;
    private int verticalAlignment = SwingConstants.TOP;

    /**
     * @param vertical whether children are laid in a column
     * @param overlapSize gap between children; negative values make them overlap
     */
    public OverlapBoxLayout(boolean vertical, int overlapSize) {
        this.vertical = vertical;
        this.overlapSize = overlapSize;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setOverlapSize(int overlapSize) {
        this.overlapSize = overlapSize;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        int along = 0;
        int across = 0;
        int n = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                along += vertical ? d.height : d.width;
                across = Math.max(across, vertical ? d.width : d.height);
                n++;
            }
        }
        along += Math.max(0, n - 1) * overlapSize;
        Insets in = parent.getInsets();
        return vertical ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
                : new Dimension(along + in.left + in.right, across + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        Dimension pref = preferredLayoutSize(parent);
        int spare = vertical ? parent.getHeight() - pref.height : parent.getWidth() - pref.width;
        int align = vertical ? verticalAlignment : horizontalAlignment;
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        boolean reversed = !vertical && !ltr;
        int offset = 0;
        if (spare > 0) {
            if (align == SwingConstants.CENTER) {
                offset = spare / 2;
            } else if (align == SwingConstants.BOTTOM || align == SwingConstants.TRAILING
                    || align == (ltr ? SwingConstants.RIGHT : SwingConstants.LEFT)) {
                offset = spare;
            }
        }
        int pos = offset;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            if (vertical) {
                c.setBounds(in.left, in.top + pos, width, d.height);
                pos += d.height + overlapSize;
            } else {
                int x = reversed ? in.left + width - pos - d.width : in.left + pos;
                c.setBounds(x, in.top, d.width, height);
                pos += d.width + overlapSize;
            }
        }
    }
}
