/*
 * Paints the labels of a treemap leaf by stacking the label fields from the model's settings into
 * bands chosen by their vertical alignment value: 1 is painted downward from the top, 0 is
 * centred, and 3 is pushed to the bottom. paintLeaf decides whether the leaf gets labels and
 * groups the fields with fieldsWithAlignment. For each band it calls paintLabels once to measure
 * (with no renderer pane) and once to paint, carrying a running y so bands never move up over
 * earlier ones. findEnclosedRectangle narrows each label row to the part inside a non-rectangular
 * shape, and static helpers compute a shape's signed area and centroid.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;

/**
 * An abstract {@link Labeling} implementation which implements {@link Labeling#paintLeaf}.
 */
public abstract class AbstractLabeling implements Labeling {
    /**
     * Fraction of the growth of sqrt(zoom factor) passed on to the label font in the non-fitting
     * path; e.g. zoom 4 gives sqrt 2, so a 10pt font becomes 10 * (1 + (2 - 1) * 0.15) = 11.5pt.
     */
    protected static final float SHARE_OF_ZOOM_FACTOR = 0.15f;
    protected static final float COLOR_SIMILARITY_THRESHOLD = 0.5f;

    /**
     * Shared by every leaf painted through this instance; passing it to paintLabels makes that
     * call paint, passing null makes the call only measure.
     */
    private final CellRendererPane cellRendererPane = new CellRendererPane();

    /**
     * By default labels take nothing out of a node's shape and reserve no top or left space.
     */
    public Shape subtract(TreeMapModel model, Shape r, Object node) {
        return r;
    }

    public int getTopSpace(TreeMapModel model) {
        return 0;
    }

    public int getLeftSpace(TreeMapModel model) {
        return 0;
    }

    /**
     * Returns without painting when the parent group's algorithm rejects leaf labels or the leaf
     * is hidden by the filter or the search; a null algorithm does not stop labeling.
     */
    public void paintLeaf(Graphics2D g2, Shape area, Rectangle bounds, Object gd, TreeMapView treeMapPanel) {

        final TreeMapModel model = treeMapPanel.getModel();
        // The algorithm comes from the settings of the field that groups the leaf's parent, not
        // from the leaf's own field.
        final Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(model.getParent(gd))).getAlgorithm();
        if (algorithm != null && !algorithm.isRenderingLeafLabelsSupported()) {
            // No leaf labeling for algorithms that don't support it
            return;
        }

        if (model.getFilter().isFiltered(gd) || model.getSearch().isFiltered(gd)) {
            // Don't paint label if filtered or searched
            return;
        }

        final TreeMapField[] fields = model.getSettings().getLabelTreeMapFields();
       if (fields != null && fields.length > 0) {
            final Object parent = model.getParent(gd);

            final int top;
            // Under a non-root parent the parent's labeling reserves header space above the leaf;
            // at the root the leaf's top edge is used directly.
            if (!model.isRoot(parent)) {
                final TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(parent));
                final float topHeaderSpacing = fieldSettings.getLabeling().getTopHeaderSpacing(parent, gd, treeMapPanel, model);

                // Leave some space for group headers
                top = bounds.y + Math.round(topHeaderSpacing);
            } else {
                top =  bounds.y;
            }

            // Despite its name this is a y coordinate: the first free row below everything painted
            // so far.
            int height = top;

            // Counts fields not yet placed in a band so the centre and bottom lookups are skipped
            // once all fields are placed; fields with any other alignment value are never painted.
            int unpaintedLength = fields.length;

            List fieldsTop = fieldsWithAlignment(model, fields, 1);
            if (fieldsTop != null) {
                height += paintLabels(g2, area, bounds, gd, treeMapPanel, model, fieldsTop, cellRendererPane, height);
                unpaintedLength -= fieldsTop.size();
            }

            if (unpaintedLength > 0) {
                final List fieldsCenter = fieldsWithAlignment(model, fields, 0);
                if (fieldsCenter != null) {
                    // The null pane makes this pass only measure the centre band's total height.
                    final int heightCenter = paintLabels(g2, area, bounds, gd, treeMapPanel, model, fieldsCenter, null, top);
                    // Centres the band, e.g. bounds.y 0, height 100 and band 30 give y 35; if the
                    // top band already ends below 35, the centre band starts right after it
                    // instead.
                    final int y = bounds.y + (bounds.height - heightCenter) / 2;
                    if (y > height) {
                        height = y;
                    }
                    paintLabels(g2, area, bounds, gd, treeMapPanel, model, fieldsCenter, cellRendererPane, height);
                    height += heightCenter;
                    unpaintedLength -= fieldsCenter.size();
                }

                if (unpaintedLength > 0) {
                    final List fieldsBottom = fieldsWithAlignment(model, fields, 3);
                    if (fieldsBottom != null) {
                        // Same measure-then-paint steps, but the band's bottom is placed on the
                        // bottom edge, e.g. y = 0 + (100 - 20) = 80, unless earlier bands already
                        // reach lower.
                        final int heightBottom = paintLabels(g2, area, bounds, gd, treeMapPanel, model, fieldsBottom, null, top);
                        final int y = bounds.y + (bounds.height - heightBottom);
                        if (y > height) {
                            height = y;
                        }
                        paintLabels(g2, area, bounds, gd, treeMapPanel, model, fieldsBottom, cellRendererPane, height);
                        height += heightBottom;
                    }
                }
            }
        }
    }

    /**
     * Keeps the input order of the matching fields and returns null rather than an empty list when
     * none match, which the callers test for.
     */
    private List fieldsWithAlignment(TreeMapModel model, TreeMapField[] fields, int alignment) {
        List f = null;
        for (TreeMapField field : fields) {
        	if (model.getSettings().getFieldSettings(field).getLabelingVerticalAlignment() == alignment) {
        		if (f == null) {
        			f = new ArrayList();
        		}
        		f.add(field);
        	}
        }
        return f;
    }

    /**
     * Paints the labels of the given fields, or only measures them if no cell renderer pane is given.
     *
     * @return height of painted labels
     */
    private int paintLabels(final Graphics2D g2, Shape shape, Rectangle bounds, Object gd, TreeMapView treeMapPanel, TreeMapModel model, List fields, CellRendererPane cellRendererPane, int top) {
        // Sum of the heights of non-floating labels, returned so paintLeaf can stack the bands.
        int heightRendered = 0;
        for (Iterator it = fields.iterator(); it.hasNext();) {
            TreeMapField field = (TreeMapField) it.next();
            
            // Invalid fields and fields without a foreground colour produce no label and add no
            // height.
            if (!field.isValid()) {
                continue;
            }

            final TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(field);
            Color backgroundColor = fieldSettings.getLabelingEffectColor();
            Color foregroundColor = fieldSettings.getLabelingForeground();
            if (foregroundColor == null) {
                continue;
            }

            final Font font = fieldSettings.getLabelingFont();

            final Boolean shrink = fieldSettings.getLabelingShrinkTextToFitShape();
            final Boolean resize = fieldSettings.getLabelingResizeTextToFitShape();

            // Fitting path: the font size is derived from the leaf's bounds; otherwise the
            // configured font is only scaled by the zoom factor.
            if (shrink || resize) {
                // Needs more than 5 pixels of width; with resize on it also needs the bounds to be
                // at least as tall as the base font, while shrink alone skips that height check.
                if (bounds.width > 5 && // no label if rectangle is too small
                        (((resize && bounds.height >= font.getSize2D()) || // no label if text doesn't fit and resizing is enable
                                (shrink)))) {
                    JLabel renderer = treeMapPanel.getLabelRenderer().getTreeMapLabelRendererComponent(treeMapPanel, field, gd, new Dimension(bounds.width, bounds.height));
                    if (renderer != null) {
                        renderer.setFont(font);

                        final Color color = model.getColor(gd);
                        // An explicit effect colour turns off contrast adjustment; otherwise the
                        // foreground is tuned against the leaf's model colour.
                        if (backgroundColor == null && color != null) {
                            foregroundColor = adjustLabelColor(fieldSettings, foregroundColor, color);
                        }
                        renderer.setForeground(foregroundColor);
                        renderer.setBackground(backgroundColor);

                        final Dimension preferredSize = renderer.getPreferredSize();
                        final float fontSize;
                        if (treeMapPanel.getModel().getSettings().getFieldSettings(field).getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap) {
                            // Scale is the tighter of the width and height ratios between the
                            // bounds and the label's preferred size, less 10%; e.g. bounds 100x20
                            // and preferred 200x10 at 12pt give min(0.5, 2) = 0.5, so 12 * 0.5 *
                            // 0.9 = 5.4pt.
                            final float scale = Math.min((float) bounds.getWidth() / (float) preferredSize.getWidth(), (float) bounds.getHeight() / (float) preferredSize.getHeight());

                            fontSize = font.getSize2D() * scale * .9f;
                        } else {
                            fontSize = AbstractRendering.fitTextInsideRectangle(renderer, font, bounds);
                        }
                        // Without shrink the size cannot fall below the base font, and without
                        // resize it cannot rise above it; with resize only, the 5.4pt example
                        // stays at 12pt.
                        float effectiveMaxSize = fontSize;
                        if (!shrink) {
                            effectiveMaxSize = Math.max(font.getSize2D(), effectiveMaxSize);
                        }
                        if (!resize) {
                            effectiveMaxSize = Math.min(font.getSize2D(), effectiveMaxSize);
                        }
                        // Labels below 4pt are skipped and add no height.
                        if (effectiveMaxSize >= 4.) {
                            renderer.setFont(font.deriveFont(effectiveMaxSize));

                            if (treeMapPanel.getModel().getSettings().getFieldSettings(field).getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap) {
                                // Non-wrapping labels get a second fitting step from
                                // AbstractRendering; word-wrapped labels keep the size already
                                // fitted for them.
                                final Font scaledFont = AbstractRendering.scaleFontToFit(bounds, font, renderer, effectiveMaxSize, shrink, resize);
                                renderer.setFont(scaledFont);
                            }

                            final Dimension rendererPreferredSize = renderer.getPreferredSize();

                            // The measuring pass skips drawing but still counts the heights below.
                            if (cellRendererPane != null) {
                                final Rectangle e = findEnclosedRectangle(shape, top, rendererPreferredSize.height);
                                cellRendererPane.paintComponent(g2, renderer, treeMapPanel, e.x, e.y, e.width, e.height);
                            }

                            // Floating labels are drawn at the current row but neither push later
                            // labels down nor count toward the band's height.
                            if (!fieldSettings.getLabelingFloat()) {
                                heightRendered += rendererPreferredSize.height;
                                top += rendererPreferredSize.height;
                            }
                        }
                    }
                }
            } else {
                if (font.getSize() <= bounds.height && bounds.width > 4) {
                    // Draw label only if there's still enough space
                    final float newSize = font.getSize2D() * (1 + (((float) Math.sqrt(treeMapPanel.getZoomFactor()) - 1) * SHARE_OF_ZOOM_FACTOR));
                    Font labelFont = newSize != font.getSize2D() ? font.deriveFont(newSize) : font;
                    // Zoom growth can push the font past the leaf height; then only this field is
                    // skipped and later fields are still tried.
                    if (labelFont.getSize() > bounds.height) {
                        // If the font becomes too large don't draw labels
                        continue;
                    }
                    final Component renderer = treeMapPanel.getLabelRenderer().getTreeMapLabelRendererComponent(treeMapPanel, field, gd, new Dimension(bounds.width, bounds.height));
                    if (renderer == null) continue;
                    renderer.setFont(labelFont);

                    final Color color = model.getColor(gd);
                    if (backgroundColor == null && color != null) {
                        foregroundColor = adjustLabelColor(fieldSettings, foregroundColor, color);
                    }
                    renderer.setForeground(foregroundColor);
                    renderer.setBackground(backgroundColor);

                    // Unlike the font check above, running out of vertical room ends the whole
                    // band, so no later field in it is painted.
                    if (top + renderer.getMinimumSize().height > bounds.y + bounds.height) {
                        // proceed only if label is (likely to be) completely visible
                        break;
                    }

                    final Dimension preferredSize = renderer.getPreferredSize();

                    if (cellRendererPane != null) {
                        cellRendererPane.paintComponent(g2, renderer, treeMapPanel, findEnclosedRectangle(shape, top, preferredSize.height));
                    }

                    if (!fieldSettings.getLabelingFloat()) {
                        heightRendered += preferredSize.height;
                        top += preferredSize.height;
                    }
                }
            }
        }
        return heightRendered;
    }

    /**
     * Delegates to the field's contrast enhancement setting; subclasses can override this to
     * change how label colours are chosen.
     */
    protected Color adjustLabelColor(TreeMapFieldSettings fieldSettings, Color labelColor, Color backgroundColor) {
        return fieldSettings.getLabelingContrastEnhancement().adjustLabelColor(labelColor, backgroundColor);
    }

    /**
     * Returns the row starting at y = top with the given height, limited horizontally to the
     * shape. Rectangles give their full width; other shapes are probed with thin slices at the
     * row's top and bottom edges, and only the x span inside the shape at both edges is kept.
     */
    protected static Rectangle findEnclosedRectangle(Shape shape, int top, int height) {
        if (shape instanceof Rectangle) {
            final Rectangle rect = (Rectangle) shape;
            return new Rectangle(rect.x, top, rect.width, height);
        } else if (shape instanceof Rectangle2D) {
            final Rectangle2D rect = (Rectangle2D) shape;
            return new Rectangle((int)Math.ceil(rect.getX()), top, (int)Math.floor(rect.getWidth()), height);
        } else {
            Rectangle2D bounds = shape.getBounds2D();

            // The slices need a positive height for Area to intersect anything; 0.001 keeps each
            // one close to a single line.
            final double delta = .001;
            final Rectangle2D.Double upper = new Rectangle2D.Double(bounds.getX(), top, bounds.getWidth(), delta);
            final Rectangle2D.Double lower = new Rectangle2D.Double(bounds.getX(), top + height - delta, bounds.getWidth(), delta);

            final Area shapeArea = new Area(shape);
            final Area upperArea = new Area(upper);
            upperArea.intersect(shapeArea);

            final Area lowerArea = new Area(lower);
            lowerArea.intersect(shapeArea);

            bounds = upperArea.getBounds2D();
            final Rectangle2D bounds2 = lowerArea.getBounds2D();

                // Find intersection of two rectangles
            final int x = (int) Math.ceil(Math.max(bounds.getMinX(), bounds2.getMinX()));
            final int width = (int) Math.floor(Math.min(bounds.getMaxX(), bounds2.getMaxX())) - x;

            return new Rectangle(x, top, width, height);
        }
    }
    
    /**
     * No header space is reserved by default; paintLeaf asks the parent's labeling for this value.
     */
    public float getTopHeaderSpacing(final Object gd, Object node, TreeMapView treeMapPanel, TreeMapModel model) {
        return 0;
    }

    /**
     * Retrieves the signed area of <code>s</code>.
     * <p/>
     * This method calculates the signed area of a shape from the points of its path.
     *
     * @param s The shape whose area will be calculated.
     * @return The calculated area of <code>s</code>.
     */
    public static double getArea(Shape s) {
        if (s != null) {
            return computeSignedArea(getPoints(s));
        } else {
            return 0.0;
        }
    }

    /**
     * Shoelace formula over consecutive points, wrapping from the last point to the first; the
     * sign follows the winding direction. E.g. (0,0), (2,0), (2,1), (0,1) sum to 0 + 2 + 2 + 0 =
     * 4, giving area 2.
     */
    private static double computeSignedArea(Point2D[] p) {
        int n = p.length;

        double area = 0.0;
        int i, j;
        for (i = 0; i < n; i++) {
            j = (i + 1) % n;
            area += p[i].getX() * p[j].getY();
            area -= p[i].getY() * p[j].getX();
        }
        area /= 2.0;
        return (area);
    }

    /**
     * Retrieves the centroid of <code>s</code>.
     *
     * @param s The shape whose centroid is to be calculated.
     * @return The centroid of <code>s</code>.
     */
    public static Point2D getCentroid(Shape s) {
        return calcCenterOfMass(getPoints(s));
    }

    /**
     * Polygon centroid: each edge's cross product weights the sum of its endpoints, and dividing
     * by 6 times the signed area cancels the sign. The 2 by 1 rectangle above gives (12 / 12, 6 /
     * 12) = (1, 0.5).
     */
    public static Point2D calcCenterOfMass(Point2D[] p) {
        int i, j;

        double cx = 0.0, cy = 0.0;
        double area = computeSignedArea(p);
        Point2D res = new Point2D.Double();
        int n = p.length;
        double factor = 0.0;
        for (i = 0; i < n; i++) {
            j = (i + 1) % n;
            factor = (p[i].getX() * p[j].getY() - p[j].getX() * p[i].getY());
            cx += (p[i].getX() + p[j].getX()) * factor;
            cy += (p[i].getY() + p[j].getY()) * factor;
        }
        factor = 1.0 / (6.0 * area);
        cx *= factor;
        cy *= factor;
        res.setLocation(cx, cy);
        return res;
    }

    /**
     * Retrieves an array of <code>Point2D</code>s describing the path that
     * makes up <code>s</code>.
     * <p/>
     * This method retrieves the path as an array of points. Curved segments
     * contribute their control points and end point.
     *
     * @param s The shape for which the path will be retrieved as an array of
     *      points.
     * @return An array of <code>Point2D</code>s describing the path that makes
     *      up <code>s</code>.
     */
    public static Point2D[] getPoints(Shape s) {
        ArrayList pointList = new ArrayList(32);

        PathIterator iter = s.getPathIterator(null);

        double[] coords = null;

        // List position of the current subpath's start point; SEG_CLOSE adds nothing until a moveTo has been seen.
        int index = -1;

        while (!iter.isDone()) {
            coords = new double[6];

            int type = iter.currentSegment(coords);

            switch (type) {
                case PathIterator.SEG_MOVETO:
                    pointList.add(new Point2D.Double(coords[0], coords[1]));
                    index = pointList.size() - 1;
                    break;
                case PathIterator.SEG_LINETO:
                    pointList.add(new Point2D.Double(coords[0], coords[1]));
                    break;
                case PathIterator.SEG_QUADTO:
                    pointList.add(new Point2D.Double(coords[0], coords[1]));
                    pointList.add(new Point2D.Double(coords[2], coords[3]));
                    break;
                case PathIterator.SEG_CUBICTO:
                    pointList.add(new Point2D.Double(coords[0], coords[1]));
                    pointList.add(new Point2D.Double(coords[2], coords[3]));
                    pointList.add(new Point2D.Double(coords[4], coords[5]));
                    break;
                case PathIterator.SEG_CLOSE:
                    if (index >= 0) {
                        // Closing appends the subpath's start point object again, so the list
                        // returns to where the subpath began.
                        pointList.add(pointList.get(index));
                    }
                    break;
                default:
                    break;
            }

            iter.next();
        }

        Point2D[] points = new Point2D[pointList.size()];

        pointList.toArray(points);

        return points;
    }
}
