package com.daltevex.treemap;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.license.LicenseModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The component that shows a treemap model. The model's layout is in world coordinates; the x
 * and y range models give the visible part of the world (zoom), and the view maps it onto its
 * size. The y range runs upwards: the top of the view is the end of the y range.
 */
public abstract class TreeMapView extends JComponent {

    /**
     * Whether painting happens on a background thread, and whether partial results show.
     */
    public enum Progressive {
        Disabled, Enabled, Iterative
    }

    /**
     * Renders the labels of a leaf, one label field at a time.
     */
    public interface LabelRenderer {
        JLabel getTreeMapLabelRendererComponent(TreeMapView view, TreeMapField field, Object node, Dimension size);
    }

    public abstract TreeMapModel getModel();

    public abstract void setModel(TreeMapModel model);

    public abstract MutableBoundedInterval getXRangeModel();

    public abstract MutableBoundedInterval getYRangeModel();

    /**
     * The whole world: the range models' minimum to maximum.
     */
    public abstract Rectangle2D getWorld();

    public abstract void zoom(boolean animate, double xStart, double xEnd, double yStart, double yEnd);

    /**
     * How many times the visible part is enlarged; 1 when the whole world shows.
     */
    public abstract float getZoomFactor();

    public abstract int worldToScreenX(double x);

    public abstract int worldToScreenY(double y);

    public abstract Rectangle2D worldToScreenPrecise(Rectangle2D rectangle);

    /**
     * Whether a screen point lies in a (screen) shape; false for no shape.
     */
    public boolean contains(Point point, Shape shape) {
        return point != null && shape != null && shape.contains(point);
    }

    /**
     * The node's shape in screen coordinates.
     */
    public abstract Shape getScreenShape(Object node);

    /**
     * The screen shape as the rendering draws it (e.g. lifted by the height variable).
     */
    public abstract Shape getRenderedShape(Object node);

    /**
     * The deepest displayed node under a screen point, or null.
     */
    public abstract Object getNode(Point point);

    public abstract TreeMapToolTip getToolTip();

    public abstract TreeMapToolTip getSelectionToolTip();

    public abstract LabelRenderer getLabelRenderer();

    public abstract TreeMapHeaderRenderer getHeaderRenderer();

    public abstract TreeMapTooltipRenderer getTooltipRenderer();

    public abstract List<TreeMapRenderer> getPreRenderers();

    public abstract List<TreeMapRenderer> getPreProgressiveRenderers();

    public abstract List<TreeMapRenderer> getProgressiveRenderers();

    public abstract List<TreeMapRenderer> getPostRenderers();

    public abstract Progressive getProgressive();

    public abstract void setProgressive(Progressive progressive);

    public abstract boolean isDirty();

    public abstract void setDirty(boolean dirty);

    public abstract RenderingHints getRenderingHints();

    public abstract void setRenderingHints(RenderingHints renderingHints);

    public abstract boolean isShowTiming();

    public abstract void setShowTiming(boolean showTiming);

    /**
     * The rubber band being dragged, in world coordinates, or null.
     */
    public abstract Rectangle2D getRubberBand();

    public abstract Rectangle getRubberBandScreen();

    public abstract boolean isUpdateModelDimension();

    public abstract void setUpdateModelDimension(boolean updateModelDimension);

    public abstract void setLicenseModel(LicenseModel licenseModel);

    /**
     * Waits until the model has finished its pending updates (group by, layout).
     */
    public abstract void waitUntilReady();

    /**
     * The view painted into an image of its size.
     */
    public abstract BufferedImage getImage();

    /**
     * The tooltip of a node painted into an image.
     */
    public abstract BufferedImage getToolTipImage(Object node);
}
