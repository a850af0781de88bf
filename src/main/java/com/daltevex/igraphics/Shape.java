package com.daltevex.igraphics;

/**
 * A geometric outline that can be tested against points and rectangles and walked as a path.
 */
public interface Shape {

    /**
     * The smallest rectangle that encloses the shape.
     */
    Rectangle2D getBounds2D();

    boolean contains(Point p);

    boolean intersects(Rectangle2D r);

    /**
     * The outline as move, line, curve and close segments.
     */
    PathIterator getPathIterator();

    /**
     * The outline with its curves replaced by lines no farther than flatness from the curve.
     */
    PathIterator getPathIterator(double flatness);
}
