package com.daltevex.treeplot;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

public class DefaultTreePlotToolTip$MouseRedispatcher implements MouseListener, MouseMotionListener, MouseWheelListener {
    final DefaultTreePlotToolTip tooltip;

    protected DefaultTreePlotToolTip$MouseRedispatcher(DefaultTreePlotToolTip tooltip) {
        this.tooltip = tooltip;
    }

    public void mouseEntered(MouseEvent e) {
        dispatchToView(e);
    }

    public void mouseExited(MouseEvent e) {
        dispatchToView(e);
    }

    public void mouseMoved(MouseEvent e) {
        dispatchToView(e);
    }

    public void mousePressed(MouseEvent e) {
        dispatchToView(e);
    }

    public void mouseClicked(MouseEvent e) {
        dispatchToView(e);
    }

    public void mouseReleased(MouseEvent e) {
        dispatchToView(e);
    }

    public void mouseDragged(MouseEvent e) {
        dispatchToView(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        dispatchToView(e);
    }

    private void dispatchToView(MouseEvent e) {
        // Re-targets every mouse event to the view, with coordinates converted from the tooltip's
        // space to the view's, so the view reacts as if the pointer were over it directly.
        tooltip.getView().dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, tooltip.getView()));
    }
}
