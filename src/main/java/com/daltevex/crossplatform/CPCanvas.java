package com.daltevex.crossplatform;

import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.palette.Palette;

/**
 * A drawing area made of layers, painted in the order they were added, each showing one IDrawing.
 */
public interface CPCanvas<Component> extends CPComponent<Component> {

    /**
     * How a layer that collects many overlapping drawings is turned into pixels.
     */
    enum Rendering {
        /**
         * Pixels are colored by how often (density layer) or with what average color (averaging
         * layer) they were drawn.
         */
        Density,
        /**
         * The drawing is painted half transparent.
         */
        AlphaBlended,
        /**
         * The drawing is painted as it is.
         */
        Opaque
    }

    /**
     * Supplies the palette that colors a density layer.
     */
    interface PaletteProvider {

        Palette getPalette();
    }

    interface MouseEvent {

        int getX();

        int getY();

        boolean isMenuShortcutKeyDown();

        boolean isAltKeyDown();

        boolean isShiftKeyDown();

        /**
         * Whether the key that adds to a selection is held (command on Mac OS X, control
         * elsewhere).
         */
        boolean isMultipleSelectionKey();

        boolean isPopupTrigger();

        boolean isLeftMouseButton();

        boolean isMiddleMouseButton();

        /**
         * Keeps the event from reaching other handlers.
         */
        void stopPropagation();

        int getClickCount();
    }

    interface MouseWheelEvent {

        int getX();

        int getY();

        int getWheelRotation();
    }

    interface KeyEvent {

        int getKeyCode();
    }

    interface MouseListener {

        void mouseClicked(MouseEvent e);

        void mousePressed(MouseEvent e);

        void mouseReleased(MouseEvent e);

        void mouseEntered(MouseEvent e);

        void mouseExited(MouseEvent e);
    }

    interface MouseMotionListener {

        void mouseDragged(MouseEvent e);

        void mouseMoved(MouseEvent e);
    }

    interface MouseWheelListener {

        void mouseWheelMoved(MouseWheelEvent e);
    }

    interface KeyListener {

        void keyTyped(KeyEvent e);

        void keyPressed(KeyEvent e);

        void keyReleased(KeyEvent e);
    }

    /**
     * Adds a layer that counts how often each pixel is drawn and colors it from the palette.
     */
    void addDensityLayer(Rendering rendering, IDrawing drawing, Pressure pressure, PaletteProvider paletteProvider);

    /**
     * Adds a layer that gives each pixel the average of the colors drawn on it.
     */
    void addAveragingLayer(Rendering rendering, IDrawing drawing);

    /**
     * Adds a layer that draws straight onto the canvas on every paint.
     */
    void addLayer(IDrawing drawing);

    /**
     * Adds a layer that draws into an image when its drawing changes and paints that image.
     */
    void addBufferedLayer(IDrawing drawing);

    void removeAllLayers();

    double getWidth();

    double getHeight();

    /**
     * Prepares every layer again and repaints.
     */
    void refresh();

    /**
     * Paints the layers as they are.
     */
    void repaint();

    boolean isShowTiming();

    void setShowTiming(boolean showTiming);

    void addCanvasListener(CanvasListener listener);

    void addMouseListener(MouseListener listener);

    void addMouseMotionListener(MouseMotionListener listener);

    void addMouseWheelListener(MouseWheelListener listener);

    void addKeyListener(KeyListener listener);
}
