/*
 * Contract for a panel with primary and secondary docking bars, a content object, a size and a
 * divider size.
 */
package com.daltevex.docking;

public interface DockingPanel {
    public double getSize2();

    public void setSize(double size);

    public DockingBar getPrimaryBar();

    public DockingBar getSecondaryBar();

    public Object getContent();

    public void setContent(Object content);

    public double getDividerSize();

    public void setDividerSize(double dividerSize);
}
