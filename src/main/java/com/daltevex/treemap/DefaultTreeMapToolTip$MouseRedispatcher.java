package com.daltevex.treemap;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/**
 * Forwards every mouse, motion and wheel event on the tooltip to the view, so the view still
 * reacts while the pointer is over the tooltip.
 */
public class DefaultTreeMapToolTip$MouseRedispatcher implements MouseListener, MouseMotionListener, MouseWheelListener {
  final DefaultTreeMapToolTip tooltip;

  protected DefaultTreeMapToolTip$MouseRedispatcher(DefaultTreeMapToolTip tooltip) {
    this.tooltip = tooltip;
  }

  @Override public void mouseClicked(MouseEvent e) {
    redispatch(e);
  }

  @Override public void mousePressed(MouseEvent e) {
    redispatch(e);
  }

  @Override public void mouseReleased(MouseEvent e) {
    redispatch(e);
  }

  @Override public void mouseEntered(MouseEvent e) {
    redispatch(e);
  }

  private void redispatch(MouseEvent e) {
    // Coordinates are converted from the source component into the view's space before dispatch.
    tooltip.getView().dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, tooltip.getView()));
  }

  @Override public void mouseExited(MouseEvent e) {
    redispatch(e);
  }

  @Override public void mouseDragged(MouseEvent e) {
    redispatch(e);
  }

  @Override public void mouseMoved(MouseEvent e) {
    redispatch(e);
  }

  @Override public void mouseWheelMoved(MouseWheelEvent e) {
    redispatch(e);
  }
}
