/*
 * Base painting logic for treemap nodes, covering paint order, parent fills, backgrounds, leaf
 * labels, borders and highlights. When the height field holds numbers or dates, a second pass
 * paints leaves sorted by position. Each leaf is shifted diagonally in proportion to its height
 * value. getRenderedShape is applied by both paintBackground and paintLabel, so background and
 * label use the same shifted shape. Images, icons and text are drawn by configuring one of the
 * shared components (static image view, static icon label, or the label renderer's label) and
 * stamping it through rendererPane. The Graphics clip and stroke are saved and restored around
 * each such step.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.tagcloud.TextShape;
import com.daltevex.utils.TypeUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

abstract class AbstractRendering implements Rendering {

    protected final static float COLOR_SIMILARITY_THRESHOLD = .5f;

    /**
     * Stamps the shared components into a target rectangle of the given Graphics, using the view
     * as the parent.
     */
    private final CellRendererPane rendererPane = new CellRendererPane();

    /**
     * Static, so every rendering instance shares its image and alpha; setImage is called right
     * before each stamp so the stale image from the previous leaf is replaced.
     */
    private final static BufferedImageView bufferedImageView = new BufferedImageView();

    private final static JLabel iconLabel = new JLabel();

    static {
        // Half alpha makes background images translucent over the leaf fill.
        bufferedImageView.setAlpha(.5f);
        bufferedImageView.setOpaque(false);

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Uses the same condition as getRenderedShape, so a second pass is requested only when leaves
     * can actually be shifted by the height field.
     */
    public int getPasses(final TreeMapModel model) {
        final TreeMapField heightField = model.getSettings().getHeightTreeMapField();
        if (heightField.isValid() && (TypeUtils.isNumericType(heightField.getType()) || TypeUtils.isTemporalType(heightField.getType()))) {
            return 2;
        } else {
            return 1;
        }
    }    

    /**
     * Pass 0 yields the full preorder traversal; every later pass yields only the leaves, sorted
     * by screen position.
     */
    public Iterable getOrder(final TreeMapView view, final Object root, final int pass) {
        switch (pass) {
            case 0: {
                final TreeMapModel model = view.getModel();
                return model.preorderEnumeration(root);
            }
            default: {
                final TreeMapModel model = view.getModel();
                final List list = new ArrayList();
                final Iterable enumeration = model.preorderEnumeration(root);
                for (Object object : enumeration) {
                    if (model.isLeaf(object)) {
                        list.add(object);
                    }
                }
                // Sorts by the sum of the shape's centre x and y, each divided by the settings
                // width and height. In 800x600, a centre at (400,300) scores 0.5+0.5=1.0 and one
                // at (100,500) scores 0.125+0.833≈0.958, so the second comes first. Because leaves
                // are shifted up and to the left, later leaves in this order are painted over
                // earlier ones.
                Collections.sort(list, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        final Shape s1 = view.getScreenShape(o1);
                        final Shape s2 = view.getScreenShape(o2);

                        if (s1 != null) {
                            if (s2 != null) {
                                final Dimension dimension = view.getModel().getSettings().getDimension();
                                if (dimension != null) {
                                    final double w = dimension.getWidth();
                                    final double h = dimension.getHeight();
                                    return Double.compare(s1.getBounds2D().getCenterX() / w + s1.getBounds2D().getCenterY() / h, s2.getBounds2D().getCenterX() / w + s2.getBounds2D().getCenterY() / h);
                                } else {
                                    return Double.compare(s1.getBounds2D().getCenterX() + s1.getBounds2D().getCenterY(), s2.getBounds2D().getCenterX() + s2.getBounds2D().getCenterY());
                                }
                            } else {
                                // Leaves with no screen shape sort before all leaves that have
                                // one.
                                return 1;
                            }
                        } else {
                            if (s2 != null) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });
                return list;
            }
        }
    }

    /**
     * Acts only for depth 0.
     */
    public void paintParent(final Graphics2D g, final TreeMapView view, final Object parent, final int depth, final Rectangle bounds, Shape shape) {
        final TreeMapModel model = view.getModel();
        if (depth == 0) {
            // Level is measured from the current root, so zooming into a subtree restarts the
            // count at zero.
            final int level = model.getLevel(parent) - model.getLevel(model.getCurrentRoot());
            final Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getAlgorithm();
            // A plain fill with the nesting background, or the view background when that is null,
            // is used only if the depth setting displays the next level, the algorithm accepts the
            // parent's shape, and the algorithm does not colour parents. Otherwise the parent is
            // painted as a node, unless it is the current root.
            if (model.getSettings().getDepth().display(level + 1) && algorithm.isCompatible(model.getShape(parent)) && !algorithm.isColorParent()) {
                final Color nestingBackground = getNestingBackground(parent, model);
                if (nestingBackground != null) {
                    g.setPaint(nestingBackground);
                } else {
                    g.setPaint(view.getBackground());
                }
                g.fill(shape);
            } else if (model.getCurrentRoot() != parent) {
                paintNode(g, view, parent, depth, bounds, shape);
            }
        }
    }

    /**
     * For a leaf with a numeric or date height value, weight=|(value-min)/(max-min)| and the
     * rectangle is translated by offset=-(zoom*maximumHeight*min(width,height)*weight) on both
     * axes. Example: min 0, max 100, value 50, zoom 1, maximumHeight 0.1, 800x600 gives weight 0.5
     * and offset -30, moving the shape 30 px up and left. Non-rectangular shapes, non-leaves and
     * missing values return the shape unchanged.
     */
    public Shape getRenderedShape(final TreeMapView view, final TreeMapModel model, final Object object, final Shape shape) {
        if (object != null && model.isLeaf(object)) {
            final TreeMapField heightField = model.getSettings().getHeightTreeMapField();
            if (heightField.isValid() && (TypeUtils.isNumericType(heightField.getType()) || TypeUtils.isTemporalType(heightField.getType()))) {
                final Double min = model.getNumericMin(heightField);
                final Double max = model.getNumericMax(heightField);

                final Object objectValue = model.getValueAt(object, heightField.getIndex());

                if (objectValue != null && max != null && min != null) {
                    double value = 0;
                    if(objectValue instanceof Number) {
                        value = ((Number) objectValue).doubleValue();
                    } else if(objectValue instanceof Date){
                        // Dates use epoch milliseconds, matching the numeric min and max the model
                        // supplies for temporal fields. A value of any other type stays 0.
                        value = ((Date) objectValue).getTime();
                    }   

                    final double range = max - min;
                    final double weight = Math.abs((value - min) / range);

                    if (shape instanceof Rectangle2D) {
                        final Rectangle2D rs = (Rectangle2D) shape;
                        // The cast to int truncates the offset toward zero.
                        final int offset = (int) (view.getZoomFactor() * -view.getModel().getSettings().getMaximumHeight() * Math.min(model.getSettings().getDimension().getWidth(), model.getSettings().getDimension().getHeight()) * weight);
                        RectangularTransform rt = new RectangularTransform();
                        rt.translate(offset, offset);                        
                        return rt.transform(rs);
                    }
                }
            }
        }
        return shape;
    }

    /**
     * Paints only at the last depth. Drawing is clipped to the shifted shape, and the previous
     * clip is restored afterwards.
     */
    public void paintBackground(Graphics2D g, final TreeMapView view, Object object, final int depth, final int totalDepth, final Rectangle bounds, Shape shape) {
        if (depth == totalDepth - 1) {
            final TreeMapModel model = view.getModel();

            shape = getRenderedShape(view, model, object, shape);

            // Content is laid out inside this inscribed rectangle, while the clip still uses the
            // full shape.
            final Rectangle rectangle = getInscribedBounds(shape);

            final Shape oldClip = g.getClip();
            g.clip(shape);

            final TreeMapField backgroundField = model.getSettings().getBackgroundTreeMapField();

            if (backgroundField.isValid()) {
                // Rectangles 1 px or less wide or tall get no background content.
                if (rectangle.width > 1 && rectangle.height > 1) {
                    if (BufferedImage.class.isAssignableFrom(backgroundField.getType())) {
                        bufferedImageView.setImage((BufferedImage) model.getValueAt(object, backgroundField.getIndex()));
                        rendererPane.paintComponent(g, bufferedImageView, view, rectangle);
                    } else if (Icon.class.isAssignableFrom(backgroundField.getType())) {
                        iconLabel.setIcon((Icon) model.getValueAt(object, backgroundField.getIndex()));
                        // Clears any text so the shared label shows only the icon.
                        iconLabel.setText(null);
                        rendererPane.paintComponent(g, iconLabel, view, rectangle);
                    } else {
                        final Font font = view.getModel().getSettings().getFieldSettings(backgroundField).getLabelingFont();
                        // Text needs more than 5 px of width and at least the base font size in
                        // height.
                        if (rectangle.width > 5 && rectangle.height >= font.getSize2D()) {
                            final JLabel label = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, backgroundField, object, new Dimension(rectangle.width, rectangle.height));
                            Color effectColor = model.getSettings().getFieldSettings(backgroundField).getLabelingEffectColor();
                            Color color = model.getSettings().getFieldSettings(backgroundField).getLabelingForeground();

                            final Color backgroundColor = model.getColor(object);

                            // Contrast enhancement adapts the foreground to the leaf colour, but
                            // only when there is no effect colour.
                            if (color != null && effectColor == null && backgroundColor != null) {
                                color = model.getSettings().getFieldSettings(backgroundField).getLabelingContrastEnhancement().adjustLabelColor(color,  backgroundColor);
                            }

                            label.setFont(font);
                            label.setForeground(color);
                            label.setBackground(effectColor);

                            final Dimension size = label.getPreferredSize();
                            float fontSize;
                            if (view.getModel().getSettings().getFieldSettings(backgroundField).getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap) {
                                // Scales by the ratio of available to preferred size, with a 0.9
                                // margin, never going below the base size. Example: a 200x50
                                // rectangle and a 100x20 label at 12 pt give p=min(2,2.5)=2 and
                                // fontSize=21.6.
                                final float p = Math.min(((float) rectangle.getWidth()) / ((float) (size.getWidth())), ((float) rectangle.getHeight()) / ((float) (size.getHeight())));
                                fontSize = Math.max(font.getSize2D(), font.getSize2D() * p * .9f);
                            } else {
                                view.getModel().getStringValue(object, backgroundField);
                                // Word-wrapped text is sized by fitTextInsideRectangle, again
                                // never below the base size.
                                fontSize = Math.max(font.getSize2D(), fitTextInsideRectangle(label, font, rectangle));
                            }

                            // Paint label if target size is larger than 25% of original font size
                            if (fontSize >= font.getSize2D() / 4) {
                                label.setFont(font.deriveFont(fontSize));

                                if (view.getModel().getSettings().getFieldSettings(backgroundField).getLabelingRendering() != EnhancedJLabel.Rendering.WordWrap) {
                                    // Passes scaleDown=false, so the refinement can only grow the
                                    // font from fontSize.
                                    label.setFont(scaleFontToFit(rectangle, font, label, fontSize, false, true));
                                }

                                // The preferred size at the final font decides the vertical
                                // placement.
                                final Dimension dim = label.getPreferredSize();

                                // Find location for label
                                int y = 0;
                                // When the label is taller than the rectangle, CENTER and BOTTOM
                                // fall back to the top edge. Any other alignment value leaves y at
                                // 0.
                                switch (model.getSettings().getFieldSettings(backgroundField).getLabelingVerticalAlignment()) {
                                case SwingConstants.CENTER:
                                    if (rectangle.height > dim.height) {
                                        y = rectangle.y + (rectangle.height - dim.height) / 2;
                                    } else {
                                        y = rectangle.y;
                                    }
                                    break;
                                case SwingConstants.TOP:
                                    y = rectangle.y;
                                    break;
                                case SwingConstants.BOTTOM:
                                    if (rectangle.height > dim.height) {
                                        y = rectangle.y + (rectangle.height - dim.height);
                                    } else {
                                        y = rectangle.y;
                                    }
                                    break;
                                }

                                // The label is stamped into the rectangle returned for the shape
                                // at row y with the label's height.
                                final Rectangle r = AbstractLabeling.findEnclosedRectangle(shape, y, dim.height);
                                rendererPane.paintComponent(g, label, view, r.x, r.y, r.width, r.height);
                            }

                        }
                    }
                }
            }

            g.setClip(oldClip);
        }
    }

    /**
     * Returns the nesting background from the settings of the parent's group-by field. A null
     * result makes paintParent fall back to the view background.
     */
    public Color getNestingBackground(final Object parent, final TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(parent)).getNestingBackground();
    }

    /**
     * Rectangles use their own bounds. Other shapes get a centred box with both sides divided by
     * sqrt(2), which fits inside an ellipse with those bounds. Example: 100x100 bounds at (0,0)
     * give a 70x70 box at (15,15).
     */
    private Rectangle getInscribedBounds(Shape shape) {
        if (shape instanceof Rectangle2D) {
            return shape.getBounds();
        }

        final Rectangle bounds = shape.getBounds();

        final int w = (int) (bounds.width / Math.sqrt(2));
        final int h = (int) (bounds.height / Math.sqrt(2));

        return new Rectangle(bounds.x + (bounds.width - w) / 2,
                             bounds.y + (bounds.height - h) / 2,
                             w,
                             h);

    }

    // Approximate a rectangular size for the font size
    // Finds the longest word and uses its width to determine the rating
    // This may be inexact since the heights for the various letters are not the same
    public static float fitTextInsideRectangle(final JLabel label, final Font font, final Rectangle rect) {
        // The full text is kept so it can be restored after measuring single words.
        final String text = label.getText();

        final String[] words = label.getText().split(" ");
        double longest = 0;
        String longestWord = null;
        // Words are split on single spaces, and the longest is chosen by its preferred pixel
        // width, not by character count.
        for (String word : words) {
            label.setText(word);
            final Dimension size = label.getPreferredSize();
            if (size.getWidth() > longest) {
                longest = size.getWidth();
                longestWord = word;
            }
        }

        label.setText(longestWord);
        Dimension size = label.getPreferredSize();

        // Fits the longest word the same way as the non-wrapped path, giving fontSize1 as an upper
        // bound so no word is wider than the rectangle.
        final float p = Math.min(((float) rect.getWidth()) / ((float) (size.getWidth())), ((float) rect.getHeight()) / ((float) (size.getHeight())));
        final float fontSize1 = scaleFontToFit(rect, font, label, Math.max(font.getSize2D(), font.getSize2D() * p * .9f), false, true).getSize2D();

        label.setText(text);

        size = label.getPreferredSize();

        float area;
        float dh;

        // If height is too big, scale down, otherwise scale up
        do {
            // The ratio reduces to rectHeight/labelHeight. Its square root scales the font so the
            // wrapped text's height moves toward the rectangle's height. Example: a 100 px
            // rectangle and a 400 px label give a factor of 0.5, halving the font. The loop runs
            // at least once and repeats while the label is still too tall.
            area = (float) Math.sqrt((float) (rect.getWidth() * rect.getHeight()) / (float) (rect.getWidth() * size.getHeight()));
            dh = label.getFont().getSize2D() * area;
            label.setFont(label.getFont().deriveFont(dh));
            size = label.getPreferredSize();
        } while (size.height > rect.height);

        // The smaller size wins, and the label is left set to that font.
        final float fontSize2 = Math.min(fontSize1, dh);
        label.setFont(label.getFont().deriveFont(fontSize2));

        return fontSize2;
    }

    /**
     * Measures the component at fontHeight without its insets and scales fontHeight by
     * available/measured on each axis, taking the smaller value times 0.9. Example: a 300x60
     * rectangle, no insets, and 100x15 measured at 10 pt give min(30,40)*0.9=27. scaleDown=false
     * clamps the result to at least fontHeight; scaleUp=false clamps it to at most fontHeight. The
     * component keeps the fontHeight font, not the returned one.
     */
    public static Font scaleFontToFit(final Rectangle rect, final Font font, final JComponent component, final float fontHeight, final boolean scaleDown, final boolean scaleUp) {
        component.setFont(font.deriveFont(fontHeight));
        final Insets insets = component.getInsets();
        final double w = (component.getPreferredSize().getWidth() - (insets.left + insets.right));
        final double h = (component.getPreferredSize().getHeight() - (insets.top + insets.bottom));
        float labelSizeFactor = Math.min((((float) rect.width) - (insets.left + insets.right)) * fontHeight / (float) w, (((float) rect.height) - (insets.top + insets.bottom)) * fontHeight / (float) h) * 0.9f;

        if(!scaleDown) {
            labelSizeFactor = Math.max(fontHeight, labelSizeFactor);
        }
        if(!scaleUp) {
            labelSizeFactor = Math.min(fontHeight, labelSizeFactor);
        }

        return font.deriveFont(labelSizeFactor);
    }

    /**
     * Paints only at the last depth. The parent's algorithm decides whether leaf labels are
     * allowed, with null allowing them. The leaf's own group-by field supplies the labeling.
     */
    public void paintLabel(final Graphics2D g, final TreeMapView view, final Object object, final int depth, final int totalDepth, final Rectangle b, Shape shape) {
        if (depth == totalDepth - 1) {
            final TreeMapModel model = view.getModel();

            final Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(model.getParent(object))).getAlgorithm();
            if (algorithm == null || algorithm.isRenderingLeafLabelsSupported()) {
                // Uses the same shifted shape as paintBackground, so labels sit on the raised
                // leaf.
                final Shape renderedShape = getRenderedShape(view, model, object, shape);
                final Shape oldClip = g.getClip();
                g.clip(renderedShape);
                final Rectangle rectangle = getInscribedBounds(renderedShape);
                model.getSettings().getFieldSettings(model.getGroupByField(object)).getLabeling().paintLeaf(g, renderedShape, rectangle, object, view);
                g.setClip(oldClip);
            }
        }
    }

    /**
     * Draws a border only for visible inner nodes more than 1 px in each dimension that are
     * neither root, leaf, filtered nor excluded by search. Thickness and colour come from the
     * parent's group-by field settings, and text shapes never get a border.
     */
    public void paintParentBorder(Graphics2D g, Object parent, Rectangle b, Shape shape, TreeMapModel model) {
        if (b.width > 1 && b.height > 1 && !model.isRoot(parent) && !model.isLeaf(parent) && !model.getFilter().isFiltered(parent) && !model.getSearch().isFiltered(parent)) {
            final float borderThickness = (float) model.getSettings().getFieldSettings(model.getGroupByField(parent)).getBorderThickness();
            if (borderThickness > 0 && !(shape instanceof TextShape)) {
                final Stroke oldStroke = g.getStroke();
                g.setStroke(new BasicStroke(borderThickness));
                g.setPaint(model.getSettings().getFieldSettings(model.getGroupByField(parent)).getBorderColor());
                g.draw(shape);
                // Restores the stroke so later outlines keep their own width.
                g.setStroke(oldStroke);
            }
        }
    }

    /**
     * Outlines a highlighted, unfiltered, non-root parent with a 2 px stroke in the probing
     * colour.
     */
    public void paintParentHighlight(Graphics2D g, TreeMapView view, Object parent, int depth, Rectangle b, Shape shape) {
        final TreeMapModel model = view.getModel();
        if (!model.isRoot(parent) && !model.getFilter().isFiltered(parent) && !model.getSearch().isFiltered(parent)) {
            final Stroke oldStroke = g.getStroke();
            if (model.getHighlighting() != null && model.getHighlighting().contains(parent)) {
                g.setStroke(new BasicStroke(2.0f));
                g.setPaint(model.getSettings().getProbingColor());
                g.draw(shape);
                g.setStroke(oldStroke);
            }
        }
    }

    /**
     * Component to render a BufferedImage
     */
    static class BufferedImageView extends JPanel {

        private BufferedImage image;

        private float alpha = 1.0f;

        public BufferedImageView() {
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (image != null) {
                final Graphics2D g2 = (Graphics2D) g;

                final Dimension s = getSize();

                // Takes the smaller of the width and height ratios, so the image keeps its aspect
                // ratio, then centres it in the component.
                final double p = Math.min(s.getWidth() / image.getWidth(this), s.getHeight() / image.getHeight(this));

                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

                final int w = (int) (image.getWidth(this) * p);
                final int h = (int) (image.getHeight(this) * p);

                g2.drawImage(image,
                             (s.width - w) / 2, (s.height - h) / 2,
                             w, h,
                             this);
            }
        }

        public void setImage(BufferedImage image) {
            this.image = image;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }
}
