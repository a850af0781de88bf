/*
 * Property listener that forwards an internal frame's visibility changes to the
 * InternalFrameWindowsUI's container listeners as onHide or onShow calls. On hide it first keeps
 * the frame within bounds.
 */
package com.jidesoft.application2;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;

class InternalFrameVisibilityListener
  implements PropertyChangeListener
{
  final InternalFrameWindowsUI owner;

  InternalFrameVisibilityListener(InternalFrameWindowsUI windowsUI)
  {
    this.owner = windowsUI;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // The new value must be a Boolean, since it is unboxed here and again below.
    if (!((Boolean)evt.getNewValue()).booleanValue()) {
      this.owner.keepFrameInBounds((Container)evt.getSource());
    }

    InternalFrameWindowListener[] listeners = this.owner.getContainerListeners();
    // One event with id -1 is built and shared by every listener, and the source must be a
    // JInternalFrame.
    InternalFrameEvent iv = new InternalFrameEvent((JInternalFrame)evt.getSource(), -1);

    if (!((Boolean)evt.getNewValue()).booleanValue()) {
      for (InternalFrameWindowListener l : listeners) {
        l.onHide(iv);
      }
      return;
    }

    for (InternalFrameWindowListener l : listeners)
      l.onShow(iv);
  }
}
