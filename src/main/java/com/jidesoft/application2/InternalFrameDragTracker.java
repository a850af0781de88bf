/*
 * Follows user drags of a JInternalFrame. A drag turns auto-size on, and a mouse release during a
 * resize stores the frame's current size as the view size. Both a release and a frame move turn
 * auto-size off. The constructor registers the tracker as mouse, motion and component listener on
 * the frame.
 */
package com.jidesoft.application2;

import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

public class InternalFrameDragTracker extends UserResizeHandler
  implements ComponentListener
{
  protected InternalFrameDragTracker(Container container)
  {
    super(container);

    // The container must be a JInternalFrame, or this cast throws ClassCastException after the
    // superclass constructor has already run.
    JInternalFrame iframe = (JInternalFrame)container;
    iframe.addMouseMotionListener(this);
    iframe.addMouseListener(this);
    iframe.addComponentListener(this);
  }

  @Override
  public void mouseDragged(MouseEvent evt) {
    setAutoSize(true);
  }

  @Override
  public void mouseReleased(MouseEvent evt) {
    if (isResizing()) {
      setViewSize(evt.getComponent().getSize());
    }
    // Reset on every release, whether or not a resize was in progress.
    setAutoSize(false);
  }

  public void componentHidden(ComponentEvent e)
  {
  }

  public void componentMoved(ComponentEvent e) {
    setAutoSize(false);
  }

  public void componentResized(ComponentEvent e)
  {
  }

  public void componentShown(ComponentEvent e)
  {
  }
}
