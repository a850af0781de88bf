package com.jidesoft.app.dialog;

import com.jidesoft.application2.UserResizeHandler;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Watches mouse events in the container's window to switch auto sizing on or off, and passes the container's size
 * on when it is resized while resizing is active.
 */
public class MacWindowResizeTracker extends UserResizeHandler
        implements ComponentListener {

    private AWTEventListener eventListener;

    public MacWindowResizeTracker(Container container)
    {
        super(container);
        // The listener is registered with the Toolkit, so it sees events from every window. Mask
        // 16 is AWTEvent.MOUSE_EVENT_MASK, so motion events do not arrive.
        eventListener = new MacMouseActivityListener(this);
        Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, 16L);
        getContainer().addComponentListener(this);
    }

    @Override
    public void relayout()
    {
        super.relayout();
        // Removed only after super.relayout. The component listener stays attached.
        Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
    }

    public void componentResized(ComponentEvent componentevent)
    {
        // Size changes made while not resizing are not passed on.
        if(!isResizing())
        {
            return;
        } else
        {
            setViewSize(getContainer().getSize());
            return;
        }
    }

    public void componentHidden(ComponentEvent componentevent)
    {
    }

    public void componentMoved(ComponentEvent componentevent)
    {
    }

    public void componentShown(ComponentEvent componentevent)
    {
    }
}
