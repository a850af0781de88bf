/*
 * Wraps a collapsible pane's content in a BorderLayout panel that can sit inside a JViewport;
 * CollapsiblePane creates one as its content holder and puts its content pane in it. Its
 * Scrollable answers use fixed 10-pixel increments, and it stretches to the viewport's width or
 * height only when that size fits within the panel's own size limits.
 */
package com.jidesoft.collapsiblepane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

class ContentScrollPanel extends JPanel implements Scrollable {

    final CollapsiblePane owner;

    public ContentScrollPanel(CollapsiblePane collapsablePane) {
        super();
        this.owner = collapsablePane;

        // The content pane is added with no constraint, so BorderLayout puts it in the center,
        // where it fills the holder.
        setLayout(new BorderLayout());
    }

    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }

    /**
     * Example: with a minimum width of 100 and a maximum of 32767, a 300-pixel viewport returns
     * true and the panel is stretched to 300, while an 80-pixel viewport returns false so it can
     * scroll.
     */
    public boolean getScrollableTracksViewportWidth() {
        boolean flag = getParent() instanceof JViewport;
        if (CollapsibleFlags.flag == 0) {
            if (flag) {
                JViewport port = (JViewport) getParent();
                int portWidth = port.getWidth();
                Dimension min = getMinimumSize();
                Dimension max = getMaximumSize();
                // Track viewport width if it is larger than the minimum
                // width and smaller than maximum width.
                return portWidth >= min.width && portWidth <= max.width;
            } else {
                return false;
            }
        }
        return flag;
    }

    /**
     * The lower bound here is the preferred height rather than the minimum, so a viewport shorter
     * than the content returns false and the content keeps its height.
     */
    public boolean getScrollableTracksViewportHeight() {
        boolean flag = getParent() instanceof JViewport;
        if (CollapsibleFlags.flag == 0) {
            if (flag) {
                JViewport port = (JViewport) getParent();
                int portHeight = port.getHeight();
                Dimension pre = getPreferredSize();
                Dimension max = getMaximumSize();
                // Track viewport height if it is larger than the preferred
                // height and smaller than maximum height.
                return portHeight >= pre.height && portHeight <= max.height;
            } else {
                return false;
            }
        }
        return flag;

    }
}
