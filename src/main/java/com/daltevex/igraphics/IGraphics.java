package com.daltevex.igraphics;

/**
 * Platform-neutral drawing surface: shapes, lines, text and paths in one color and line style at a
 * time, with picking of the shape under a point.
 *
 * @param <Color>       the platform's color class
 * @param <FontMetrics> the platform's font metrics class
 */
public interface IGraphics<Color, FontMetrics> {

    /**
     * Where the y coordinate given to drawString lies relative to the text.
     */
    enum TextBaseline {
        Top, Hanging, Middle, Center, Alphabetic, Bottom
    }

    /**
     * Whether several threads may draw through this graphics at once.
     */
    boolean isThreadSafe();

    /**
     * The platform's own drawing context, or null when there is none.
     */
    default Object getContext() {
        return null;
    }

    void setColor(CPColor<Color> color);

    void setLineWidth(float lineWidth);

    void setLineDash(float[] dashes);

    void setTextBaseline(TextBaseline textBaseline);

    CPFontMetrics<FontMetrics> getFontMetrics();

    void drawString(String s, float x, float y);

    void draw(Shape shape);

    void fill(Shape shape);

    void drawShape(Shape shape);

    void fillShape(Shape shape);

    /**
     * Draws the shape; during a pick pass (see beginPick) a shape that contains pickPoint also
     * records value and callback. A null pickPoint makes this a plain draw.
     */
    <T> void draw(Shape shape, Point pickPoint, T value, ICallback<T> callback);

    <T> void fill(Shape shape, Point pickPoint, T value, ICallback<T> callback);

    void drawPoint(Point point);

    void drawLine(int x1, int y1, int x2, int y2);

    void drawLine(double x1, double y1, double x2, double y2);

    void drawRectange(int x, int y, int width, int height);

    void fillRectange(int x, int y, int width, int height);

    void fillRectange(Rectangle2D bounds);

    /**
     * Fills the ellipse inscribed in bounds.
     */
    void fillCircle(Rectangle2D bounds);

    void translate(int x, int y);

    void rotate(double angle);

    void beginPath();

    void moveTo(double x, double y);

    void lineTo(double x, double y);

    void closePath();

    void stroke();

    void fill();

    /**
     * Starts a pick pass: forgets the shape hit last time.
     */
    void beginPick();

    /**
     * Ends a pick pass: calls back the last shape drawn that contained the pick point, if any.
     */
    void endPick();
}
