/*
 * Registers and unregisters the canvas's mouse and mouse-motion listener types on any component,
 * so one handler can serve canvases and other components alike.
 */
package com.daltevex.crossplatform;

/**
 * A component that reports mouse events.
 */
public interface CPInteractiveComponent<Component> extends CPComponent<Component> {

    void addMouseListener(CPCanvas.MouseListener listener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void removeMouseListener(CPCanvas.MouseListener listener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener listener);
}
