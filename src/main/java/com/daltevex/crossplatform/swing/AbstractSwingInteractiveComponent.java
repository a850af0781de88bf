/*
 * Bridges Swing mouse input to the cross-platform listener interfaces for any component that
 * exposes a JComponent through getNativeComponent. Each add call attaches a new AWT adapter to the
 * native component. Every AWT event the adapter receives is wrapped in a fresh
 * SwingCanvas.SwingMouseEvent before it reaches the cross-platform listener, so listeners only
 * ever see the wrapper.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public abstract class AbstractSwingInteractiveComponent<Component extends JComponent> extends AbstractSwingComponent<Component> implements CPInteractiveComponent<Component> {

    public AbstractSwingInteractiveComponent() {
    }

    @Override
    public void addMouseListener(final CPCanvas.MouseListener listener) {
        // getNativeComponent is called at registration time, so a subclass must already hold its
        // native component when this runs. Adding the same listener twice attaches two distinct
        // adapters and delivers each event twice.
        getNativeComponent().addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                listener.mouseClicked(new SwingCanvas.SwingMouseEvent(e));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                listener.mousePressed(new SwingCanvas.SwingMouseEvent(e));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                listener.mouseReleased(new SwingCanvas.SwingMouseEvent(e));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                listener.mouseEntered(new SwingCanvas.SwingMouseEvent(e));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                listener.mouseExited(new SwingCanvas.SwingMouseEvent(e));
            }
        });
    }

    @Override
    public void addMouseMotionListener(final CPCanvas.MouseMotionListener listener) {
        // Drags and moves arrive through a separate AWT listener type, so this adapter is needed
        // in addition to the one from addMouseListener.
        getNativeComponent().addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                listener.mouseDragged(new SwingCanvas.SwingMouseEvent(e));
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                listener.mouseMoved(new SwingCanvas.SwingMouseEvent(e));
            }
        });
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener listener) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
