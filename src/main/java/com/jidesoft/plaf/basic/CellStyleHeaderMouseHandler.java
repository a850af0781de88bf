/*
 * Mouse handler for a table header that keeps the standard header behaviour and also forwards each
 * mouse event to the header UI's delegate. Forwarding happens only when the delegate is set and
 * the header is enabled. Click, move, enter and exit run the inherited handling first. Press and
 * drag go only to the delegate, and release goes to the delegate before the inherited handling.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class CellStyleHeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler {
    final BasicCellStyleTableHeaderUI headerUI;

    public CellStyleHeaderMouseHandler(BasicCellStyleTableHeaderUI basicCellstyletableheaderui) {
        // Qualified superclass constructor call that binds the inherited inner handler to this
        // header UI as its enclosing instance.
        basicCellstyletableheaderui.super();
        headerUI = basicCellstyletableheaderui;
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseClicked(e);
            return;
        }
    }

    /**
     * The inherited press handling is not called, so only the delegate sees presses.
     */
    public void mousePressed(MouseEvent e) {
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mousePressed(e);
            return;
        }
    }

    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseMoved(e);
            return;
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseDragged(e);
            return;
        }
    }

    /**
     * The delegate sees the release before the inherited handling runs.
     */
    public void mouseReleased(MouseEvent e) {
        if (headerUI.delegate != null && headerUI.header.isEnabled()) {
            headerUI.delegate.mouseReleased(e);
        }
        super.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        super.mouseEntered(e);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseEntered(e);
            return;
        }
    }

    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        if (headerUI.delegate == null) {
            return;
        }
        if (!headerUI.header.isEnabled()) {
            return;
        } else {
            headerUI.delegate.mouseExited(e);
            return;
        }
    }
}
