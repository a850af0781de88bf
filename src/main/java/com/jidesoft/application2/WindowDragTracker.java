/*
 * Feeds a JFrame's mouse and component events into the auto-size and view-size state of
 * UserResizeHandler. Dragging turns auto-size on. Releasing the mouse after a resize stores the
 * frame's new size as the view size. Releasing or moving the frame turns auto-size off.
 */
package com.jidesoft.application2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

public class WindowDragTracker
extends UserResizeHandler
implements ComponentListener {

    public WindowDragTracker(Container container) {
        super(container);
        // The container is cast to JFrame, so any other container fails here with
        // ClassCastException; the same object then listens for motion, mouse and component events.
        JFrame jFrame = (JFrame)container;
        jFrame.addMouseMotionListener(this);
        jFrame.addMouseListener(this);
        jFrame.addComponentListener(this);
    }

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {
        this.setAutoSize(true);
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        if (DataViewEvent.guard == 0) {
            if (this.isResizing()) {
                Component component = mouseEvent.getComponent();
                // The size stored is the frame's size at the moment the mouse is released.
                this.setViewSize(component.getSize());
            }
        }
        this.setAutoSize(false);
    }

    public void componentHidden(ComponentEvent componentEvent) {
    }

    public void componentMoved(ComponentEvent componentEvent) {
        // Any move of the frame switches auto-size off.
        this.setAutoSize(false);
    }

    public void componentResized(ComponentEvent componentEvent) {
    }

    public void componentShown(ComponentEvent componentEvent) {
    }
}
