package com.daltevex.crossplatform.swing.layer;

import java.awt.Graphics2D;

/**
 * One layer of a SwingCanvas.
 */
public interface SwingLayer {

    /**
     * Brings the layer up to date for a canvas of the given size. Called off the event dispatch
     * thread.
     */
    void prepare(int width, int height);

    /**
     * Paints the layer as last prepared.
     */
    void render(Graphics2D g);
}
