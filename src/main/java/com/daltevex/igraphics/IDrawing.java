package com.daltevex.igraphics;

/**
 * Something that draws itself through an IGraphics, such as a layer of a canvas.
 */
public interface IDrawing<Color, FontMetrics> {

    /**
     * Draws into an area of the given width and height.
     *
     * @param g           graphics to draw with
     * @param scaleFactor horizontal and vertical scale of the drawing
     * @param width       width of the area
     * @param height      height of the area
     * @param mapBounds   bounds of the area in the drawing's own coordinates
     */
    void draw(IGraphics<Color, FontMetrics> g, Point scaleFactor, double width, double height, Rectangle mapBounds);

    /**
     * An inactive drawing is skipped.
     */
    boolean isActive();

    void addIDrawingListener(IDrawingListener listener);

    void removeIDrawingListener(IDrawingListener listener);
}
