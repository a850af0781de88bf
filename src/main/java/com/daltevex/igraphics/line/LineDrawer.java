package com.daltevex.igraphics.line;

/**
 * Turns a line into the pixels it covers and hands each pixel to a visitor.
 */
public interface LineDrawer {

    /**
     * Visits the pixels from (x0, y0) to (x1, y1). A line that lies wholly beyond one side of the
     * area 0..width-1, 0..height-1 visits nothing; pixels of other lines may still fall outside
     * the area, so a visitor that needs it checks bounds itself.
     *
     * @param first whether to visit the start pixel. Consecutive lines of a polyline pass false
     *              after their first line, so a shared vertex is visited once.
     */
    void drawLine(int x0, int y0, int x1, int y1, int width, int height, LineVisitor visitor, boolean first);

    /**
     * Receives the pixels of a line.
     */
    interface LineVisitor {

        void process(int x, int y);
    }
}
