/*
 * JXFrame whose setWaiting shows an animated WaitPane and locks the content pane while busy. It
 * also applies rendering hints before painting its components. The WaitPane is created on the
 * first request to wait and then reused by later calls.
 */
package com.daltevex.util.swing;

import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.wait.WaitPane;

import java.awt.Graphics;
import java.awt.Graphics2D;

import org.jdesktop.swingx.JXFrame;

/**
 * Simple frame that implements method {@link org.jdesktop.swingx.JXFrame#setWaiting}
 */
public class WaitingFrame extends JXFrame {
    private RenderingHintsTarget renderingHints;
    private WaitPane waitPane;

    public void paintComponents(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;

        if (renderingHints != null)
            g2d.setRenderingHints(renderingHints.getHints());

        super.paintComponents(graphics);
    }

    protected void finalize() throws Throwable {
        System.gc();

        if(waitPane != null)   waitPane.stop();

        super.finalize();
    }

    public void setWaiting(boolean waiting) {
        if (waiting && waitPane == null) {
            waitPane = new WaitPane(false);
            // Installed before super.setWaiting, so that call already has this pane.
            setWaitPane(waitPane);
        }

        super.setWaiting(waiting);
        validate();

        setWaitCursorVisible(waiting);
        getContentPane().setIgnoreRepaint(waiting);
        getContentPane().setEnabled(!waiting);

        // Turning waiting off before any wait has started finds no pane, so nothing is stopped.
        if (waiting) 
        {
            waitPane.start();
        } else if (waitPane != null) {
            waitPane.stop();
        }

        validate();
        repaint();
    }

}
