/*
 * Paints tree map nodes as shaded cushions in two passes, chosen by zOrder. Pass 0 fills the whole
 * shape. Nodes hidden by the filter or the search get the view background, and the others get the
 * model's cushion image, or a flat cushion color when no image is used. Pass 1 works on
 * rectangular shapes only. It redraws the cushion inside the rendered bounds and fills the gap to
 * the outer bounds with darker shades as a shadow. drawCushionImage stretches the image straight
 * onto rectangles and masks it to the outline for other shapes. paintBorder draws nothing.
 */
package com.daltevex.treemap;

import com.daltevex.helper.OSHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Draw the tree map nodes as shaded cushions.
 *
 */
public class CushionRendering extends AbstractRendering {

    /**
     * True only on Mac OS X with a JDK that is at least 6 but not 7 or above; only then is the
     * masked image drawn under an extra clip to the shape.
     */
    private static final boolean clipToShapeOnMac = OSHelper.isMacOSX() && OSHelper.isJdk6Above() && !OSHelper.isJdk7Above();
    private final boolean enabled = false;

    public CushionRendering() {
    }

    public void paintNode(final Graphics2D g, final TreeMapView treeMapView, final Object node, final int zOrder,
                          Rectangle bounds, Shape shape) {
        final TreeMapModel model = treeMapView.getModel();
        final Color color = model.getColor(node);
        switch (zOrder) {

            case 0: {
                if (model.getFilter().isFiltered(node) || model.getSearch().isFiltered(node)) {
                    g.setPaint(treeMapView.getBackground());
                    g.fill(shape);
                } else {
                    // An image is requested only for nodes wider and taller than 3 pixels; smaller
                    // nodes, or nodes for which the model returns null, get a solid cushion color
                    // instead.
                    final BufferedImage cushionImage = bounds.width > 3 && bounds.height > 3 ? treeMapView.getModel().getCushionImage(node) : null;
                    if (cushionImage != null) {
                        drawCushionImage(g, treeMapView, cushionImage, bounds, shape);
                    } else {
                        g.setPaint(model.getCushionColor(node));
                        g.fill(shape);
                    }
                }
                break;
            }

            case 1: {
                // Non-rectangular shapes get no second pass, so they have no shadow.
                if (shape instanceof Rectangle2D) {
                    if (!(model.getFilter().isFiltered(node) || model.getSearch().isFiltered(node))) {
                        // Shadow
                        final Rectangle2D outerBounds = (Rectangle2D) shape;
                        // The rendered bounds are cast to Rectangle2D, and the two polygons below
                        // use the strip between them and the outer bounds along the bottom and
                        // right edges.
                        Rectangle2D renderedBounds = (Rectangle2D) getRenderedShape(treeMapView, model, node, shape);

                        // Bottom shadow strip, a trapezoid running from the rendered bottom edge
                        // down to the outer bottom edge; for outer bounds 0,0 to 100,100 and
                        // rendered bounds 0,0 to 96,96 it has the corners (0,96) (0,100) (100,100)
                        // (96,96).
                        Polygon bottomShape = new Polygon();
                        bottomShape.addPoint((int) renderedBounds.getMinX(), (int) renderedBounds.getMaxY());
                        bottomShape.addPoint((int) outerBounds.getX(), (int) outerBounds.getMaxY());
                        bottomShape.addPoint((int) outerBounds.getMaxX(), (int) outerBounds.getMaxY());
                        bottomShape.addPoint((int) renderedBounds.getMaxX(), (int) renderedBounds.getMaxY());
                        // Right shadow strip, from the rendered right edge out to the outer right
                        // edge; with the same example its corners are (96,96) (100,100) (100,0)
                        // (96,0).
                        Polygon rightShape = new Polygon();
                        rightShape.addPoint((int) renderedBounds.getMaxX(), (int) renderedBounds.getMaxY());
                        rightShape.addPoint((int) outerBounds.getMaxX(), (int) outerBounds.getMaxY());
                        rightShape.addPoint((int) outerBounds.getMaxX(), (int) outerBounds.getMinY());
                        rightShape.addPoint((int) renderedBounds.getMaxX(), (int) renderedBounds.getMinY());

                        final BufferedImage cushionImage = bounds.width > 3 && bounds.height > 3 ? treeMapView.getModel().getCushionImage(node) : null;
                        if (cushionImage != null) {
                            drawCushionImage(g, treeMapView, cushionImage, renderedBounds.getBounds(), renderedBounds);
                        } else {
                            g.setPaint(model.getCushionColor(node));
                            g.fill(shape);
                        }
                        // The bottom strip is one shade darker than the node color and the right
                        // strip two shades darker, so the right edge looks deeper.
                        g.setColor(color.darker());
                        g.fill(bottomShape);
                        g.setColor(color.darker().darker());
                        g.fill(rightShape);
                    }
                }
                break;
            }
        }
    }

    private void drawCushionImage(final Graphics2D g, final TreeMapView treeMapView, final BufferedImage cushionImage, final Rectangle bounds, final Shape shape) {
        if (shape instanceof Rectangle2D) {
            // When the target is no larger than the image, it is drawn without changing hints.
            // When it is larger, bilinear interpolation is switched on for the draw to smooth the
            // enlargement.
            if (bounds.width <= cushionImage.getWidth() && bounds.height <= cushionImage.getHeight()) {
                g.drawImage(cushionImage, bounds.x, bounds.y, bounds.width, bounds.height, null);
            } else {
                final Object oldInterpolation = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(cushionImage, bounds.x, bounds.y, bounds.width, bounds.height, null);
                // The previous hint is put back only when one was set; if there was none, bilinear
                // interpolation stays in effect on g.
                if (oldInterpolation != null) {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, oldInterpolation);
                }
            }
        } else {
            // For other outlines a mask image is built, capped at the view size, so a node larger
            // than the view does not allocate an image larger than the view.
            final int width = Math.min(bounds.width, treeMapView.getSize().width);
            final int height = Math.min(bounds.height, treeMapView.getSize().height);
            final GraphicsConfiguration gc = g.getDeviceConfiguration();
            final BufferedImage bimg;

            if (gc != null) {
                // A device-compatible translucent image is used when the graphics has a device
                // configuration; otherwise a plain ARGB image is created.
                bimg = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
            } else {
                bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            }

            Graphics2D g2 = bimg.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Clearing first makes the whole image transparent, so only the shape drawn next is
            // opaque.
            g2.setComposite(AlphaComposite.Clear);
            g2.fillRect(0, 0, width, height);
            g2.setComposite(AlphaComposite.Src);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.WHITE);
            final Shape leftShape = AffineTransform.getTranslateInstance(-shape.getBounds2D().getX(), -shape.getBounds2D().getY()).createTransformedShape(shape);
            // The shape is moved to the origin and scaled into the capped image: a 400-pixel-wide
            // shape in a 200-pixel-wide view is scaled by 200/400 = 0.5, and the later draw at
            // bounds size stretches it back to 400.
            g2.fill(AffineTransform.getScaleInstance(width / bounds.getWidth(), height / bounds.getHeight()).createTransformedShape(leftShape));
            // SrcAtop paints the cushion only where the white mask is opaque, which leaves the
            // cushion cut to the shape and transparent everywhere else.
            g2.setComposite(AlphaComposite.SrcAtop);
            g2.drawImage(cushionImage, 0, 0, width, height, null);
            g2.dispose();

            if (clipToShapeOnMac) {
                final Shape clip = g.getClip();
                g.clip(shape);
                g.drawImage(bimg, bounds.x, bounds.y, bounds.width, bounds.height, null);
                // The previous clip is restored, so the shape clip does not carry over to later
                // painting.
                g.setClip(clip);
            } else {
                g.drawImage(bimg, bounds.x, bounds.y, bounds.width, bounds.height, null);
            }
        }
    }

    public void paintBorder(Graphics2D g, TreeMapView treeMapView, Object node, int zOrder, Rectangle bounds, Shape shape) {
    }

    @Override
    public String toString() {
        return "Cushion";
    }
}
