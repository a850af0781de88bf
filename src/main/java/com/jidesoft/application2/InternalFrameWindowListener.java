/*
 * Listener that joins WindowListener and InternalFrameListener and overloads activate, show and
 * hide for both event kinds. One implementation can therefore serve both top-level windows and
 * internal frames.
 */
package com.jidesoft.application2;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public abstract interface InternalFrameWindowListener extends WindowListener, InternalFrameListener
{
  public abstract void onActivate(WindowEvent event);

  public abstract void onActivate(InternalFrameEvent event);

  public abstract void onShow(WindowEvent event);

  public abstract void onShow(InternalFrameEvent event);

  public abstract void onHide(WindowEvent event);

  public abstract void onHide(InternalFrameEvent event);
}
