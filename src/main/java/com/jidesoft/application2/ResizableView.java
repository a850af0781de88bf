/*
 * Contract for a view whose size can be read and set, that can switch auto-sizing, and that can
 * relay itself out.
 */
package com.jidesoft.application2;

import java.awt.Dimension;

public abstract interface ResizableView
{
  public abstract Dimension getViewSize();

  public abstract void setViewSize(Dimension size);

  public abstract void setAutoSize(boolean autoSize);

  public abstract void relayout();
}
