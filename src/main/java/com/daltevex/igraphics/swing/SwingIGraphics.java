/*
 * Maps the IGraphics drawing calls onto one java.awt Graphics2D supplied by the caller, converting
 * the library's shapes, colors and text baselines into their AWT equivalents. Stroke and color
 * changes go straight to that Graphics2D, so they stay in effect for every later call on it. Only
 * the text baseline and the current path are kept here. setTextBaseline changes how drawString
 * shifts y. beginPath must come before moveTo, lineTo, closePath, stroke or fill(), because they
 * all act on the path it creates.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.AbstractIGraphics;
import com.daltevex.igraphics.Arc2D;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFontMetrics;
import com.daltevex.igraphics.Ellipse2D;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Swing implementation of IGraphics.
 */
public class SwingIGraphics extends AbstractIGraphics<Color, FontMetrics> {
    private final Graphics2D graphics;
    private IGraphics.TextBaseline textBaseline = IGraphics.TextBaseline.Alphabetic;
    /**
     * Null until beginPath runs, and replaced rather than cleared by each later beginPath.
     */
    private GeneralPath path;


    public SwingIGraphics(Graphics2D graphics) {
        this.graphics = graphics;

        // These hints are set on the caller's Graphics2D itself, so antialiasing stays on after
        // this wrapper is discarded.
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public void setLineWidth(float lineWidth) {
        // Replaces the whole stroke, so any dash pattern set earlier is dropped.
        graphics.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    }

    @Override
    public void setLineDash(float[] dashes) {
        // The width is fixed at 1 here, which drops any width set by setLineWidth, so the order of
        // the two calls decides which setting applies.
        BasicStroke stroke = new BasicStroke(1.0f,
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,
                10.0f, // miter limit
                dashes,
                0.0f); // dash phase
        graphics.setStroke(stroke);
    }

    public void setColor(CPColor<Color> color) {
        // Unwraps the AWT Color carried by the library color and makes it current for all later
        // draws and fills.
        graphics.setColor(color.getNativeColor());
    }

    @Override
    public void draw(Shape shape) {
        if (graphics != null) {
            // Rectangles and arcs map directly to AWT geometry. Any other non-null shape is
            // wrapped in GeometryShape, and a null shape draws nothing.
            if (shape instanceof Rectangle2D) {
                Rectangle2D rect = (Rectangle2D) shape;
                graphics.draw(new java.awt.geom.Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
            } else if (shape instanceof Arc2D) {
                Arc2D arc = (Arc2D) shape;
                graphics.draw(new java.awt.geom.Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight(), arc.getAngleStart(), arc.getAngleExtent(), arc.getArcType()));
            } else {
                if (shape != null) {
                    GeometryShape geometryShape = new GeometryShape(shape);
                    graphics.draw(geometryShape);
                }
            }
        }
    }

    @Override
    public void fill(Shape shape) {
        if (graphics != null) {
            // Rectangles and ellipses map directly to AWT geometry, and every other shape goes
            // through GeometryShape.
            if (shape instanceof Rectangle2D) {
                Rectangle2D rect = (Rectangle2D) shape;
                graphics.fill(new java.awt.geom.Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
            } else if (shape instanceof Ellipse2D) {
                Ellipse2D ellipse = (Ellipse2D) shape;
                graphics.fill(new java.awt.geom.Ellipse2D.Double(ellipse.getX(), ellipse.getY(), ellipse.getWidth(), ellipse.getHeight()));
            } else {
                GeometryShape geometryShape = new GeometryShape(shape);
                graphics.fill(geometryShape);
            }
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public void drawLine(double x1, double y1, double x2, double y2) {
        graphics.draw(new Line2D.Double(x1, y1, x2, y2));
    }

    public void fillRectange(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public void drawRectange(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    @Override
    public Graphics2D getContext() {
        return graphics;
    }

    @Override
    public void drawPoint(Point point) {
        // Fills a 1 by 1 square, so a point covers one pixel when no scale is applied.
        graphics.fill(new java.awt.geom.Rectangle2D.Double(point.getX(), point.getY(), 1, 1));
    }


    @Override
    public void setTextBaseline(IGraphics.TextBaseline textBaseline) {
        this.textBaseline = textBaseline;
    }

    @Override
    public void drawString(String s, float x, float y) {
        // Moves y from the requested baseline to the alphabetic baseline that AWT drawString
        // expects. Top adds the ascent, Hanging adds the descent, and Alphabetic leaves y
        // unchanged. Middle and Bottom throw UnsupportedOperationException.
        switch (textBaseline) {
            case Top:
                y += graphics.getFontMetrics().getAscent();
                break;
            case Alphabetic:
                break;
            case Hanging:
                y += graphics.getFontMetrics().getDescent();
                break;
            case Center:
                LineMetrics lineMetrics = graphics.getFontMetrics().getLineMetrics(s, graphics);
                final float ascent = lineMetrics.getAscent();
                final float descent = lineMetrics.getDescent();
                // Places the middle of the ascent-plus-descent box at y. With ascent 12 and
                // descent 4, y becomes y - 8 + 12, so the baseline moves down by 4.
                y = y - ((ascent + descent) / 2) + ascent;
                break;
            case Middle:
                throw new UnsupportedOperationException();
            case Bottom:
                throw new UnsupportedOperationException();
            default:
                throw new IllegalArgumentException();
        }
        graphics.drawString(s, x, y);
    }

    public void translate(int x, int y) {
        graphics.translate(x, y);
    }

    public void rotate(double angle) {
        graphics.rotate(angle);
    }


    @Override
    public CPFontMetrics<FontMetrics> getFontMetrics() {
        // Builds a new metrics object on each call, using whatever font the context currently
        // holds.
        return new SwingFontMetrics(getContext());
    }

    @Override
    public void beginPath() {
        // Starts an empty path, which moveTo and lineTo extend until stroke or fill() renders it.
        path = new GeneralPath();
    }

    @Override
    public void moveTo(double x, double y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo(double x, double y) {
        path.lineTo(x, y);
    }

    @Override
    public void closePath() {
        path.closePath();
    }

    @Override
    public void stroke() {
        // Outlines the path with the current stroke and color, and the path stays available for a
        // later fill().
        graphics.draw(path);
    }

    @Override
    public void fill() {
        graphics.fill(path);
    }
}
