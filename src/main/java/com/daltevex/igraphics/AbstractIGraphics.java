/*
 * Base graphics context that supplies default shape helpers and hit-picking on top of the draw and
 * fill primitives a subclass implements. Picking runs beginPick, then draw or fill calls that pass
 * a pick point, then endPick. Each shape containing the point overwrites the stored value and
 * callback, so the shape drawn last wins, and endPick hands that value to its callback. The pick
 * state lives in instance fields, and isThreadSafe reports false.
 */
package com.daltevex.igraphics;

public abstract class AbstractIGraphics<Color, FontMetrics> implements IGraphics<Color, FontMetrics> {

    protected Object value;

    protected ICallback callback;

    @Override
    public boolean isThreadSafe() {
        return false;
    }

    @Override
    public void setTextBaseline(TextBaseline textBaseline) {

    }

    @Override
    public CPFontMetrics<FontMetrics> getFontMetrics() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void drawString(String s, float x, float y) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void setLineDash(float[] dashes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawShape(Shape shape) {
        draw(shape);
    }

    @Override
    public void drawPoint(Point point) {
    }

    @Override
    public void fillCircle(Rectangle2D bounds) {
        // The circle is the ellipse inscribed in the bounds, so unequal width and height give an
        // oval.
        fill(new Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
    }

    @Override
    public void fillRectange(Rectangle2D bounds) {
        fill(bounds);
    }

    @Override
    public void fillRectange(int x, int y, int width, int height) {
        fill(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void drawRectange(int x, int y, int width, int height) {
        draw(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void fillShape(Shape shape) {
        fill(shape);
    }

    public <T> void draw(Shape shape, Point pickPoint, T value, ICallback<T> callback) {
        captureIfHit(shape, pickPoint, value, callback);
        draw(shape);
    }

    public <T> void fill(Shape shape, Point pickPoint, T value, ICallback<T> callback) {
        captureIfHit(shape, pickPoint, value, callback);
        fill(shape);
    }

    private <T> void captureIfHit(Shape shape, Point pickPoint, T value, ICallback<T> callback) {
        // Without a pick point the call only draws, leaving any earlier hit in place.
        if (pickPoint != null) {
            if (shape.contains(pickPoint)) {
                this.value = value;
                this.callback = callback;
            }
        }
    }

    public abstract void draw(Shape shape);

    public abstract void fill(Shape shape);

    public void beginPick() {
        // Clears the previous hit so that endPick fires nothing unless a shape drawn since then
        // contains the point.
        this.value = null;
        this.callback = null;
    }

    public void endPick() {
        if (callback != null) {
            callback.callingBack(value);
        }
    }

}
