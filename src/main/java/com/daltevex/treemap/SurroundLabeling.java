/*
 * Reserves a header band at the top of each non-root rectangular parent and paints the parent's
 * label into it. subtract shrinks the parent's rectangle by the header height, which
 * computePreferredHeight takes from a header renderer's preferred size and clampHeight limits to a
 * fifth of the height. paintParent repeats that sizing, scales the header font by the zoom and by
 * any clamping, and paints the header component through a CellRendererPane shared by all
 * instances. Arc-shaped parents get a header centred on their centroid instead of a top strip.
 * Colours, fonts and insets come from the settings of the node's group-by field.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class SurroundLabeling extends AbstractLabeling {

    /**
     * Shared by all instances. It paints a renderer component onto the graphics without adding it
     * to a visible component hierarchy.
     */
    private final static CellRendererPane rendererPane;
    
    /**
     * horizontalPadding is 0, so computePadding always returns 0.
     */
    private final double horizontalPadding = 0;
    private final double verticalPadding = 0;

    private final DefaultTreeMapHeaderRenderer headerRenderer = new DefaultTreeMapHeaderRenderer();

    static {
        rendererPane = new CellRendererPane();
    }

    @Override
    public int getTopSpace(TreeMapModel model) {
        Font headerFont = model.getSettings().getDefaultFieldSettings().getHeaderFont();
        // Two more than the default header font size, or 0 when no header font is set.
        return headerFont != null ? headerFont.getSize() + 2 : 0;
    }

    @Override
    public int getLeftSpace(TreeMapModel model) {
        return 3;
    }

    @Override
    public Shape subtract(TreeMapModel model, Shape shape, Object node) {
        // Root nodes and nodes whose stored shape is not a rectangle pass through unchanged. The
        // cast assumes the given shape is a Rectangle2D whenever the stored shape is.
        if (!model.isRoot(node) && model.getShape(node) instanceof Rectangle2D) {
            Rectangle2D rect = (Rectangle2D) shape;

            // Example: a 100×200 rectangle with a preferred header of 16 keeps u = 16 and leaves
            // 100×184 below it. At 100×50 the header is clamped to 10.
            double u = computePreferredHeight(model, rect, node);
            u = clampHeight(u, rect);

            double p = computePadding(model, rect, node);
            double w = rect.getWidth() - 2 * p;
            double h = rect.getHeight() - (p + u);
            // If padding and header leave no positive area, the rectangle is kept whole instead of
            // shrinking to nothing.
            if (w > 0 && h > 0) {
                return new Rectangle2D.Double(rect.getX() + p,
                        rect.getY() + u,
                        w, h);
            }
            return rect;
        }
        return shape;
    }

    private double clampHeight(double u, Rectangle2D rect) {
        return Math.min(rect.getHeight() / 5, u);
    }

    /**
     * Returns 0 when there is no header font or label, when rect is null or at most 3 high, or
     * when the renderer throws a NullPointerException, which is printed and swallowed.
     */
    protected double computePreferredHeight(TreeMapModel model, Rectangle2D rect, Object node) {
        double u = 0;

        Font headerFont = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderFont();
        if (headerFont != null) {
            String name = model.getLabelName(node);
            if (name != null) {
                try {
                    if (rect != null && rect.getHeight() > 3) {
                        // Uses this labeling's own header renderer, sized to rect, not the view's
                        // renderer that paintParent paints with.
                        Component c = headerRenderer.getTreeMapHeaderRendererComponent(model, node, new Dimension((int) rect.getWidth(), (int) rect.getHeight()));
                        headerRenderer.setFont(headerFont);
                        Dimension preferredSize = c.getPreferredSize();
                        return preferredSize.getHeight();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        return u;
    }

    private double ratio(double a, double b) {
        return a / b;
    }

    private double computePadding(TreeMapModel model, Rectangle2D rect, Object node) {
        // The padding is bounded by horizontalPadding and by 0.05% of the rectangle's area, then
        // kept at 0 or more.
        return Math.max(0, Math.min(horizontalPadding, rect.getWidth() * rect.getHeight() * 0.0005));
    }

    public void paintParent(Graphics2D graphics, Rectangle clipBounds, Object node, TreeMapView view, int pass, int passes) {
        // Only the first pass paints; all other passes do nothing.
        if (pass == 0) {
            // Paint header
            TreeMapModel model = view.getModel();
            TreeMapField groupByField = model.getGroupByField(node);
            TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(groupByField);
            Font headerFont = fieldSettings.getHeaderFont();
            if (headerFont != null) {
                String name = model.getLabelName(node);
                if (name != null) {
                    Point2D centroid;

                    Shape shape = model.getShape(node);

                    Rectangle2D rect = shape.getBounds2D();

                    // Only Arc2D shapes get a centroid, and with it the centred header layout.
                    if (shape instanceof Arc2D) {
                        centroid = getCentroid(shape);
                    } else {
                        centroid = null;
                    }

                    double preferredHeight = computePreferredHeight(model, rect, node);
                    double u = clampHeight(preferredHeight, rect);

                    // && binds tighter than ||, so any non-null rect enters this block whatever u
                    // is.
                    if (rect != null || centroid != null && u > 0) {
                        Rectangle2D screenRect = view.worldToScreenPrecise(rect);
                        // The scale is the zoom times the share of the preferred height that
                        // survived clamping. For example, a preferred height of 20 clamped to 10
                        // at zoom 2 gives a scale of 1.
                        float scale = view.getZoomFactor() * ((float) ratio(u, preferredHeight));

                        float v = headerFont.getSize2D() * scale;
                        // Headers of 3 or less are skipped. The negated test also returns on NaN,
                        // as when preferredHeight is 0 and u/preferredHeight is 0/0.
                        if (!(v > 3)) return;

                        Color foregroundColor = getForegroundColor(node, model);
                        JComponent c = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(model, node, new Dimension(clipBounds.width, clipBounds.height));

                        Insets headerInsets = fieldSettings.getHeaderInsets();
                        // The insets from the settings are scaled with the font, so the spacing
                        // keeps its proportion to the text.
                        c.setBorder(new EmptyBorder((int) (scale * headerInsets.top),
                                (int) (scale * headerInsets.left),
                                (int) (scale * headerInsets.bottom),
                                (int) (scale * headerInsets.right)));
                        Color effectColor = getEffectColor(node, model);

                        Font font = v != headerFont.getSize2D() ? headerFont.deriveFont(v) : headerFont;

                        c.setFont(font);
                        c.setForeground(foregroundColor);
                        // The effect colour serves as the header component's background.
                        c.setBackground(effectColor);

                        Rectangle2D r;

                        Dimension cellDimension = c.getPreferredSize();
                        if (centroid != null) {
                            // Arc headers are centred on the centroid. Their width is capped by
                            // the preferred width, the screen bounds and the chord between the
                            // arc's end points, and the result is cut to the clip.
                            double w = Math.min(cellDimension.width, screenRect.getWidth());
                            if (shape instanceof Arc2D) {
                                Arc2D arc = (Arc2D) shape;
                                Point2D p1 = arc.getStartPoint();
                                Point2D p2 = arc.getEndPoint();
                                p1 = new Point2D.Double(view.worldToScreenX(p1.getX()), view.worldToScreenY(p1.getY()));
                                p2 = new Point2D.Double(view.worldToScreenX(p2.getX()), view.worldToScreenY(p2.getY()));
                                double distance = p1.distance(p2);
                                w = (int) Math.min(distance, w);
                            }
                            double h = Math.min(cellDimension.height, screenRect.getHeight());
                            double center = view.worldToScreenX(centroid.getX());
                            double middle = view.worldToScreenY(centroid.getY());
                            r = new Rectangle2D.Double(center - w / 2, middle - h / 2, w, h).createIntersection(clipBounds);
                        } else {
                            // Rectangles get a strip along the top of their screen bounds, u world
                            // units high scaled by the zoom.
                            r = new Rectangle2D.Double(screenRect.getX(), screenRect.getY(), screenRect.getWidth(), u * view.getZoomFactor());
                        }

                        if (shape instanceof Rectangle2D) {
                            graphics.setColor(getBackgroundColor(node, model));
                            // The header background spans the width of the shape after the field's
                            // nesting inset, not the width of the raw bounds.
                            Rectangle2D backgroundRect = view.worldToScreenPrecise(fieldSettings.getNesting()
                                    .subtract(model, shape, node, fieldSettings.getNestingAmount()).getBounds2D());

                            Integer headerVerticalAlignment = fieldSettings.getHeaderVerticalAlignment();
                            double dy;
                            // 1 aligns the header at the top, 0 in the middle
                            if (headerVerticalAlignment.intValue() == 1) {
                                dy = 0;
                            } else {
                                // For other alignments the header drops by the gap between the
                                // clip top and the nested background top, less the header height.
                                // Middle alignment halves that gap.
                                dy = Math.max(0, backgroundRect.getY() - clipBounds.getY() - cellDimension.getHeight());
                                if (headerVerticalAlignment.intValue() == 0) {
                                    dy /= 2;
                                }
                            }
                            Rectangle2D box = new Rectangle2D.Double(backgroundRect.getX(), r.getY() + dy, backgroundRect.getWidth(), r.getHeight());
                            graphics.fill(box);
                            // The label is painted into the filled box instead of the clip-limited
                            // strip.
                            r = box;
                        }

                        // Headers 8 pixels wide or narrower are not painted.
                        if (r.getWidth() > 8) {
                            rendererPane.paintComponent(graphics, c, view, r.getBounds());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the header background color for the given node.
     *
     * @param node  the node to get the background color for.
     * @param model the model.
     */
    protected Color getBackgroundColor(Object node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderBackground();
    }

    /**
     * Returns the header foreground color for the given node.
     *
     * @param node  the node to get the foreground color for.
     * @param model the model.
     */
    protected Color getForegroundColor(Object node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderForeground();
    }

    /**
     * Returns the header effect color for the given node.
     *
     * @param node  the node to get the effect color for.
     * @param model the model.
     */
    protected Color getEffectColor(Object node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderEffectColor();
    }

    @Override
    public String toString() {
        return "Surround";
    }
}
