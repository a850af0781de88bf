package com.jidesoft.plaf.basic;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Passes header mouse events on to headerUI.delegate, but only while one is set and the header is
 * enabled.
 */
public class CellStyleHeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler {
    final BasicCellStyleTableHeaderUI headerUI;

    public CellStyleHeaderMouseHandler(BasicCellStyleTableHeaderUI basicCellstyletableheaderui) {
        // The handler is an inner class of BasicTableHeaderUI, so the UI given here becomes its
        // enclosing instance.
        basicCellstyletableheaderui.super();
        headerUI = basicCellstyletableheaderui;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        super.mouseClicked(mouseevent);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseClicked(mouseevent);
            return;
        }
    }

    /**
     * Presses and drags skip the base handler entirely; only the delegate sees them.
     */
    public void mousePressed(MouseEvent mouseevent) {
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mousePressed(mouseevent);
            return;
        }
    }

    public void mouseMoved(MouseEvent mouseevent) {
        super.mouseMoved(mouseevent);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseMoved(mouseevent);
            return;
        }
    }

    public void mouseDragged(MouseEvent mouseevent) {
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseDragged(mouseevent);
            return;
        }
    }

    /**
     * Here the delegate runs before the base handler, and the base handler runs even with no
     * delegate or a disabled header.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        if (headerUI.delegate != null && headerUI.header.isEnabled()) {
            headerUI.delegate.mouseReleased(mouseevent);
        }
        super.mouseReleased(mouseevent);
    }

    public void mouseEntered(MouseEvent mouseevent) {
        super.mouseEntered(mouseevent);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseEntered(mouseevent);
            return;
        }
    }

    public void mouseExited(MouseEvent mouseevent) {
        super.mouseExited(mouseevent);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseExited(mouseevent);
            return;
        }
    }
}
