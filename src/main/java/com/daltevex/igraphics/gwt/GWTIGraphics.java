/*
 * Draws the cross-platform shapes, lines and text onto an HTML canvas through a GWT Context2d.
 * Shapes go through trace, which turns their path iterator into canvas path calls before one
 * stroke or fill; the other methods pass straight to the context. Color, line width, baseline,
 * transform and current path all live in the context and are shared by every call.
 */
package com.daltevex.igraphics.gwt;

import com.daltevex.igraphics.AbstractIGraphics;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.PathIterator;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Shape;
import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.canvas.dom.client.CssColor;
import com.google.gwt.canvas.dom.client.TextMetrics;

/**
 * IGraphics on an HTML canvas (GWT Context2d). Strokes and fills use the context's current style
 * until a color is set.
 */
public class GWTIGraphics extends AbstractIGraphics<CssColor, TextMetrics> {

    private final Context2d context;

    public GWTIGraphics(Context2d context) {
        this.context = context;
    }

    @Override
    public Context2d getContext() {
        return context;
    }

    /**
     * One CSS string sets both stroke and fill style, so shapes, lines, rectangles and text all
     * take this color; a color that is not opaque arrives as rgba and keeps its alpha.
     */
    public void setColor(CPColor<CssColor> color) {
        final String css = color.toJavaScriptColor();
        context.setStrokeStyle(css);
        context.setFillStyle(css);
    }

    public void setLineWidth(float lineWidth) {
        context.setLineWidth(lineWidth);
    }

    @Override
    public void setTextBaseline(TextBaseline textBaseline) {
        // Middle and Center both map to canvas MIDDLE, and Alphabetic falls to the default
        // ALPHABETIC; a null value throws NullPointerException at the switch.
        switch (textBaseline) {
            case Top:
                context.setTextBaseline(Context2d.TextBaseline.TOP);
                break;
            case Hanging:
                context.setTextBaseline(Context2d.TextBaseline.HANGING);
                break;
            case Middle:
            case Center:
                context.setTextBaseline(Context2d.TextBaseline.MIDDLE);
                break;
            case Bottom:
                context.setTextBaseline(Context2d.TextBaseline.BOTTOM);
                break;
            default:
                context.setTextBaseline(Context2d.TextBaseline.ALPHABETIC);
                break;
        }
    }

    @Override
    public void drawString(String s, float x, float y) {
        // Text is painted with the fill style that setColor sets.
        context.fillText(s, x, y);
    }

    @Override
    public void draw(Shape shape) {
        // A null shape draws nothing; otherwise the shape's outline replaces the current path
        // before stroking.
        if (shape != null) {
            trace(shape);
            context.stroke();
        }
    }

    @Override
    public void fill(Shape shape) {
        if (shape != null) {
            trace(shape);
            context.fill();
        }
    }

    /**
     * Makes the shape's outline the context's current path.
     */
    private void trace(Shape shape) {
        // Starting a new path drops earlier subpaths, so only this shape is stroked or filled;
        // curve segments reach the canvas as curves.
        context.beginPath();
        final float[] c = new float[6];
        for (PathIterator iterator = shape.getPathIterator(); !iterator.isDone(); iterator.next()) {
            switch (iterator.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    context.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    context.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    context.quadraticCurveTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    context.bezierCurveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    context.closePath();
                    break;
                default:
                    break;
            }
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        drawLine((double) x1, (double) y1, (double) x2, (double) y2);
    }

    public void drawLine(double x1, double y1, double x2, double y2) {
        // Builds its own one-segment path, discarding any path made with moveTo and lineTo.
        context.beginPath();
        context.moveTo(x1, y1);
        context.lineTo(x2, y2);
        context.stroke();
    }

    @Override
    public void fillRectange(int x, int y, int width, int height) {
        context.fillRect(x, y, width, height);
    }

    @Override
    public void drawRectange(int x, int y, int width, int height) {
        context.strokeRect(x, y, width, height);
    }

    @Override
    public void drawPoint(Point point) {
        // A filled 1 by 1 square whose top left corner is the point marks it, in the fill color.
        context.fillRect(point.getX(), point.getY(), 1, 1);
    }

    public void translate(int x, int y) {
        // Each call adds to the context's transform and shifts every later drawing.
        context.translate(x, y);
    }

    public void rotate(double angle) {
        // The angle is in radians; with y growing down, a positive angle turns clockwise on
        // screen.
        context.rotate(angle);
    }

    public void beginPath() {
        // beginPath, moveTo, lineTo and closePath build the context's current path for stroke and
        // fill; draw, fill, drawLine and trace reset that path, so calling them mid-build loses
        // it.
        context.beginPath();
    }

    public void moveTo(double x, double y) {
        context.moveTo(x, y);
    }

    public void lineTo(double x, double y) {
        context.lineTo(x, y);
    }

    public void closePath() {
        context.closePath();
    }

    public void stroke() {
        context.stroke();
    }

    public void fill() {
        context.fill();
    }
}
