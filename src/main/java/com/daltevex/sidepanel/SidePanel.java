/*
 * Abstract panel with side slots around a center panel; subclasses supply the actual panels.
 * updateLayout decides which slots are visible from the overlay flag, the enable flags and the
 * presence of the axes. It then sizes the right slot from the horizontal axis and the topLeft slot
 * from the vertical axis, using each axis's computeSize. Each size change validates at once, and a
 * further validate is queued on the event thread through RevalidateRunnable. Changing the bounds
 * or a visibility flag re-runs this sequence.
 */
package com.daltevex.sidepanel;

import com.daltevex.axis.AxisComponent;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This Swing component has extra side panels around a center panel: at the top,
 * the top left, the right, and the bottom.
 */
public abstract class SidePanel extends JPanel {

    protected AxisComponent horizontalAxis;

    protected AxisComponent verticalAxis;

    private boolean layoutPending = false;

    private boolean horizontalEnabled = true;

    private boolean verticalEnabled = true;

    private boolean overlayVisible = false;

    public static SidePanel createDefault() {
        return new DefaultSidePanel();
    }

    public static SidePanel create(final AxisComponent horizontalAxis,
            final AxisComponent verticalAxis) {
        return new DefaultSidePanel(horizontalAxis, verticalAxis);
    }

    public abstract JPanel getCenterPanel();

    public abstract JPanel getBottomPanel();

    public abstract JPanel getRightPanel();

    public abstract JPanel getTopLeftPanel();

    public abstract JPanel getTopPanel();

    @Override
    public void setBounds(final int x, final int y, final int w, final int h) {
        // Only a real change of bounds re-runs updateLayout, so repeated identical setBounds calls
        // made during layout do not trigger it again.
        final Rectangle r = getBounds();
        if (x != r.x || y != r.y || w != r.width || h != r.height) {
            super.setBounds(x, y, w, h);
            updateLayout();
        }
    }

    /**
     * Update the layout. First, compute the new placement of the axes and then
     * update the layout of the side panel.
     */
    public void updateLayout() {
        // first compute the placement of the axis based on the current
        // properties.
        boolean top = overlayVisible;
        // The horizontal axis lives in the right slot and the vertical axis in the topLeft slot;
        // the bottom slot's visibility is not changed here.
        boolean right = horizontalEnabled && horizontalAxis != null;
        boolean left = verticalEnabled && verticalAxis != null;

        // update the layout
        setTopVisible(top);
        setRightVisible(right);
        setTopLeftVisible(left);

        // Hidden slots get a zero size, so the layout gives them no space.
        Dimension overlayExtent = top ? getOverlayPreferredSize() : new Dimension(
            0,
            0);
        Dimension horizontalExtent = right ? computeHorizontalAxisSize() : new Dimension(0, 0);
        Dimension verticalExtent = left ? computeVerticalAxisSize() : new Dimension(
            0,
            0);

        // adjust the size of each panel
        setRightPreferredSize(horizontalExtent);
        setTopLeftPreferredSize(verticalExtent);

        // On top of the immediate validate calls above, another validate is queued on the event
        // dispatch thread to run after the current event.
        SwingUtilities.invokeLater(new RevalidateRunnable(this));
    }

    /**
     * Set the visibility of the vertical axis.
     */
    public void setVerticalEnabled(boolean enabled) {
        if (verticalEnabled != enabled) {
            verticalEnabled = enabled;
            updateLayout();
        }
    }

    /**
     * Set the visibility of the overlay component.
     */
    public void setOverlayVisible(boolean visible) {
        if (overlayVisible != visible) {
            overlayVisible = visible;
            updateLayout();
        }
    }

    /**
     * Unlike the other add methods, adding to the center does not run updateLayout.
     */
    public void addToCenter(JComponent comp) {
        if (getCenterPanel() != null) {
            getCenterPanel().add(comp);
        }
    }

    public void addToRight(JComponent comp) {
        if (getRightPanel() != null) {
            getRightPanel().add(comp);
            updateLayout();
        }
    }

    public void addToTop(JComponent comp) {
        if (getTopPanel() != null) {
            getTopPanel().add(comp);
            updateLayout();
        }
    }

    public void addToTopLeft(JComponent comp) {
        if (getTopLeftPanel() != null) {
            getTopLeftPanel().add(comp);
            updateLayout();
        }
    }

    public void addToBottom(JComponent comp) {
        if (getBottomPanel() != null) {
            getBottomPanel().add(comp);
            updateLayout();
        }
    }

    public abstract JPanel getContentPanel();

    /**
     * Get the preferred size of the top panel containing the overlay.
     *
     * @return the preferred size of the top panel containing the overlay.
     */
    public Dimension getOverlayPreferredSize() {
        // Reports zero whenever the overlay is hidden, so the layout reserves no top band.
        return overlayVisible ? getTopPanel().getPreferredSize() : new Dimension(0, 0);
    }

    public Dimension computeHorizontalAxisSize() {
        if (horizontalEnabled && horizontalAxis != null) {
            Rectangle r = getBounds();
            // getGraphics returns a new context, which is disposed below, or null when the panel
            // is not displayable, in which case computeSize yields 0.
            Graphics2D g2 = (Graphics2D) getGraphics();
            double space = horizontalAxis.computeSize(g2, r);
            if (g2 != null) {
                g2.dispose();
            }
            // The width follows the center panel's current width and the height is the axis
            // thickness truncated to int, so 17.8 becomes 17.
            return new Dimension(getCenterPanel().getBounds().width, (int) space);
        } else {
            return new Dimension(0, 0);
        }
    }

    public Dimension computeVerticalAxisSize() {
        if (verticalEnabled && verticalAxis != null) {
            Rectangle r = getBounds();
            Graphics2D g2 = (Graphics2D) getGraphics();
            double space = verticalAxis.computeSize(g2, r);
            if (g2 != null) {
                g2.dispose();
            }
            return new Dimension((int) space, getCenterPanel().getBounds().height);
        } else {
            return new Dimension(0, 0);
        }
    }


    public void setTopLeftPreferredSize(Dimension size) {
        getTopLeftPanel().setPreferredSize(size);
        validate();
        repaint();
    }

    public void setRightPreferredSize(Dimension size) {
        getRightPanel().setPreferredSize(size);
        validate();
        repaint();
    }

    public void setTopLeftVisible(boolean visible) {
        // Each setter acts only on a real change, revalidating the slot and then validating and
        // repainting this panel.
        if (getTopLeftPanel().isVisible() != visible) {
            getTopLeftPanel().setVisible(visible);
            getTopLeftPanel().revalidate();
            validate();
            repaint();
        }
    }

    public void setBottomVisible(boolean visible) {
        if (getBottomPanel().isVisible() != visible) {
            getBottomPanel().setVisible(visible);
            getBottomPanel().revalidate();
            validate();
            repaint();
        }
    }

    public void setTopVisible(boolean visible) {
        if (getTopPanel().isVisible() != visible) {
            getTopPanel().setVisible(visible);
            getTopPanel().revalidate();
            validate();
            repaint();
        }
    }

    public void setRightVisible(boolean visible) {
        if (getRightPanel().isVisible() != visible) {
            getRightPanel().setVisible(visible);
            getRightPanel().revalidate();
            validate();
            repaint();
        }
    }
}
