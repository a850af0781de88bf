/*
 * A Swing treemap component that draws a TreeMapModel's layout and keeps itself in step with that
 * model. setModel attaches listeners to the model, its settings, both selections, the filter and
 * the search. Each event marks the view dirty and repaints, and a layout change also resets the x
 * and y range models to the model's dimension. Those ranges hold the world extent and the visible
 * window, and every world-to-screen conversion, hit test and node renderer goes through them.
 * Painting runs ordered renderer lists (pre, progressive, post) whose node renderers filter by
 * depth, size, clip and cancellation, and resizes push the component size into the model's
 * dimension unless that is switched off or fixed.
 */
package com.daltevex.treemap;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.license.LicenseModel;
import com.daltevex.plaf.TreeMapUI;
import com.daltevex.plaf.basic.BasicTreeMapUI;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The treemap view: paints the model's layout with the renderers of the model's rendering, follows
 * the model's changes, and maps world to screen coordinates through its range models. By default
 * it keeps the model's dimension equal to its own size, so the layout fills it.
 */
public class DefaultTreeMapView extends TreeMapView {

    /**
     * Key that updateUI looks up in UIManager; when no UI class is registered under it, a
     * BasicTreeMapUI is installed instead.
     */
    public static final String uiClassID = "TreeMapUI";

    /**
     * Current model, or null; only setModel changes it, which keeps the listener registrations
     * paired with this field.
     */
    private TreeMapModel model;

    /**
     * Horizontal world range: minimum and maximum span the layout's width, while start and extent
     * give the visible part; it starts as 0..1 until updateRanges resets it to the model's
     * dimension.
     */
    private final MutableBoundedInterval xRangeModel = new SimpleBoundedInterval(0.0, 1.0, 0.0, 1.0);
    /**
     * Vertical counterpart; its start counts from the bottom of the world, see
     * getWorldToScreenTransform.
     */
    private final MutableBoundedInterval yRangeModel = new SimpleBoundedInterval(0.0, 1.0, 0.0, 1.0);

    /**
     * Renderer lists, run list by list and in list order; the constructor fills all but
     * preProgressiveRenderers, and the getters return these lists themselves, so callers can add
     * or reorder renderers.
     */
    private final List<TreeMapRenderer> preRenderers = new ArrayList<TreeMapRenderer>();
    private final List<TreeMapRenderer> preProgressiveRenderers = new ArrayList<TreeMapRenderer>();
    private final List<TreeMapRenderer> progressiveRenderers = new ArrayList<TreeMapRenderer>();
    private final List<TreeMapRenderer> postRenderers = new ArrayList<TreeMapRenderer>();

    private final TreeMapHeaderRenderer headerRenderer = new DefaultTreeMapHeaderRenderer();
    private final TreeMapTooltipRenderer tooltipRenderer = new DefaultTreeMapTooltipRenderer();
    /**
     * Single shared instance, so settings applied by one label request carry over to the next; see
     * DefaultLabelRenderer.
     */
    private final DefaultLabelRenderer labelRenderer = new DefaultLabelRenderer();

    private TreeMapToolTip toolTip;
    private TreeMapToolTip selectionToolTip;

    /**
     * Kept equal to the settings' progressive value by setModel, repaintListener and
     * setProgressive.
     */
    private Progressive progressive = Progressive.Disabled;
    /**
     * Starts true so the first paint renders; volatile, so a write on one thread is seen by
     * readers on another without locking.
     */
    private volatile boolean dirty = true;
    private RenderingHints renderingHints;
    private boolean showTiming;
    private Rectangle2D rubberBand;
    private Point rubberBandStart;
    /**
     * When false, resizing the view no longer changes the model's dimension.
     */
    private boolean updateModelDimension = true;
    private LicenseModel licenseModel;

    /**
     * Any model change marks the view dirty and repaints.
     */
    private final TreeMapListener treeMapListener = new TreeMapListener() {
        public void tableModelChanged() {
            setDirty(true);
            repaint();
        }

        public void treeMapChanged(TreeMapEvent event) {
            // Ranges are updated before the repaint so the new layout is painted against the new
            // world size.
            if (event.isLayoutChanged()) {
                updateRanges();
            }
            setDirty(true);
            repaint();
        }
    };

    /**
     * Every settings property change forces a full redraw; background and progressive are also
     * copied into the view so its own state matches the settings.
     */
    private final PropertyChangeListener repaintListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if ("background".equals(evt.getPropertyName()) && evt.getNewValue() instanceof Color) {
                setBackground((Color) evt.getNewValue());
            }
            if ("progressive".equals(evt.getPropertyName()) && evt.getNewValue() instanceof Progressive) {
                progressive = (Progressive) evt.getNewValue();
            }
            setDirty(true);
            repaint();
        }
    };

    /**
     * Probing only repaints and leaves the dirty flag alone, unlike selection, highlighting and
     * filter changes, which mark the view dirty.
     */
    private final SingleSelectionListener probingListener = new SingleSelectionListener() {
        public void selectionChanged(SingleSelectionEvent event) {
            repaint();
        }
    };

    /**
     * Registered on both the selection and the highlighting selection, so either change triggers
     * the same redraw.
     */
    private final SelectionListener selectionListener = new SelectionListener() {
        public void selectionChanged(SelectionEvent event) {
            setDirty(true);
            repaint();
        }
    };

    /**
     * Registered on both the filter and the search.
     */
    private final FilterListener filterListener = new FilterListener() {
        public void filterChanged(FilterEvent event) {
            setDirty(true);
            repaint();
        }
    };

    public DefaultTreeMapView() {
        updateUI();
        setOpaque(true);
        setBackground(new Color(239, 239, 239));
        setFocusable(true);

        // Paint order: the root background first; then parent backgrounds, leaves, parent borders
        // and parent texts as the progressive stage; then parent highlights and the selection
        // outline on top. Reordering these lists changes what covers what.
        preRenderers.add(new BackgroundRootNodeTreeMapRenderer());
        progressiveRenderers.add(new NodesRenderer(new BackgroundParentNodeRenderer()));
        progressiveRenderers.add(new NodesRenderer(new LeafNodeRenderer(true)));
        progressiveRenderers.add(new NodesRenderer(new BorderParentNodeRenderer()));
        progressiveRenderers.add(new NodesRenderer(new TextParentNodeRenderer()));
        postRenderers.add(new NodesRenderer(new HighlightParentNodeRenderer()));
        // Single-pass node renderer that paints only nodes contained in the selection selection.
        postRenderers.add(new NodesRenderer(new AbstractNodeRenderer() {
            public int getPasses(TreeMapModel treeMapModel) {
                return 1;
            }

            public boolean shouldPaint(TreeMapView view, Object node) {
                return view.getModel().getSelectionSelection().isSelected(node);
            }

            // Selected nodes get a 2 px outline in the selection colour.
            public void paintNode(Graphics2D g, TreeMapView view, Object node, int pass, int passes, Rectangle bounds, Shape shape) {
                // The stroke is saved and restored so later renderers keep their own line width.
                final Stroke oldStroke = g.getStroke();
                g.setStroke(new BasicStroke(2.0f));
                g.setPaint(view.getModel().getSettings().getSelectionColor());
                g.draw(shape);
                g.setStroke(oldStroke);
            }
        }));

        toolTip = new DefaultTreeMapToolTip(this);

        // Antialiasing for shapes and text; getImage and getToolTipImage apply these hints, and
        // setRenderingHints replaces them.
        renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // One listener serves both axes: any change of range or visible window, from zoom or
        // updateRanges, marks the view dirty and repaints.
        final IntervalListener rangeListener = new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                setDirty(true);
                repaint();
            }
        };
        xRangeModel.addIntervalListener(rangeListener);
        yRangeModel.addIntervalListener(rangeListener);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The model's dimension is updated before the redraw is requested, so the repaint
                // follows the new size.
                updateModelDimension();
                setDirty(true);
                repaint();
            }
        });

        // Actions are stored under these names, so anything that looks them up by name depends on
        // the exact keys.
        getActionMap().put("drillDown", new DrillDownAction(this));
        getActionMap().put("drillUp", new DrillUpAction(this));
        getActionMap().put("zoomIn", new ZoomInAction(this));
        getActionMap().put("zoomOut", new ZoomOutAction(this));
    }

    // ------------------------------------------------------------------ UI

    public void setUI(TreeMapUI ui) {
        super.setUI(ui);
    }

    @Override
    public void updateUI() {
        // Falls back to BasicTreeMapUI when the look and feel has no entry for TreeMapUI, so a UI
        // is installed even without one.
        if (UIManager.get(getUIClassID()) != null) {
            setUI((TreeMapUI) UIManager.getUI(this));
        } else {
            setUI(new BasicTreeMapUI());
        }
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    // ------------------------------------------------------------------ model

    public TreeMapModel getModel() {
        return model;
    }

    public void setModel(TreeMapModel model) {
        // Same model: nothing to do, which also keeps listeners from being added twice.
        if (this.model == model) {
            return;
        }
        // The detach list mirrors the attach list below; a listener added to one block must be
        // added to the other, or the old model keeps calling this view.
        if (this.model != null) {
            this.model.removeListener(treeMapListener);
            this.model.getSettings().removePropertyChangeListener(repaintListener);
            this.model.getProbingSelection().removeSingleSelectionListener(probingListener);
            this.model.getSelectionSelection().removeSelectionListener(selectionListener);
            this.model.getHighlightingSelection().removeSelectionListener(selectionListener);
            this.model.getFilter().removeFilterListener(filterListener);
            this.model.getSearch().removeFilterListener(filterListener);
        }
        this.model = model;
        if (model != null) {
            model.addListener(treeMapListener);
            model.getSettings().addPropertyChangeListener(repaintListener);
            model.getProbingSelection().addSingleSelectionListener(probingListener);
            model.getSelectionSelection().addSelectionListener(selectionListener);
            model.getHighlightingSelection().addSelectionListener(selectionListener);
            model.getFilter().addFilterListener(filterListener);
            model.getSearch().addFilterListener(filterListener);
            // A null background or progressive in the settings leaves the view's current value.
            if (model.getSettings().getBackground() != null) {
                setBackground(model.getSettings().getBackground());
            }
            if (model.getSettings().getProgressive() != null) {
                progressive = model.getSettings().getProgressive();
            }
            // Dimension before ranges: updateRanges reads the dimension that updateModelDimension
            // may just have written.
            updateModelDimension();
            updateRanges();
        }
        // Also runs for a null model, so the view repaints empty.
        setDirty(true);
        repaint();
    }

    /**
     * Gives the model the view's size, unless the model's dimension is fixed.
     */
    private void updateModelDimension() {
        // Nothing to push without a model, or when the caller switched it off.
        if (model == null || !updateModelDimension) {
            return;
        }
        final Dimension size = getSize();
        // A view not yet laid out is 0x0; pushing that would give the model an empty dimension, so
        // this waits for componentResized.
        if (size.width <= 0 || size.height <= 0) {
            return;
        }
        // A fixed flag only counts when a dimension is set; Boolean.TRUE.equals treats a null flag
        // as not fixed.
        if (Boolean.TRUE.equals(model.getSettings().getDimensionFixed()) && model.getSettings().getDimension() != null) {
            return;
        }
        // Writes only on change, so repeated resizes to the same size do not set the dimension
        // again; a new Dimension is stored rather than the one returned by getSize.
        if (!size.equals(model.getSettings().getDimension())) {
            model.getSettings().setDimension(new Dimension(size));
        }
    }

    /**
     * The world is the model's dimension; the whole world is shown.
     */
    private void updateRanges() {
        if (model == null) {
            return;
        }
        Dimension dimension = model.getSettings().getDimension();
        // Falls back to the component size when the model has no usable dimension; a null
        // dimension on a 600x400 view gives ranges 0..600 and 0..400.
        if (dimension == null || dimension.width <= 0 || dimension.height <= 0) {
            dimension = getSize();
        }
        if (dimension.width <= 0 || dimension.height <= 0) {
            return;
        }
        // Only a changed maximum resets the ranges, and then the whole world is shown again; a
        // layout change with the same dimension keeps the current zoom.
        if (xRangeModel.getMaximum() != dimension.width || yRangeModel.getMaximum() != dimension.height) {
            xRangeModel.setMinimum(0);
            xRangeModel.setMaximum(dimension.width);
            xRangeModel.setValue(0, dimension.width);
            yRangeModel.setMinimum(0);
            yRangeModel.setMaximum(dimension.height);
            yRangeModel.setValue(0, dimension.height);
        }
    }

    public boolean isUpdateModelDimension() {
        return updateModelDimension;
    }

    public void setUpdateModelDimension(boolean updateModelDimension) {
        this.updateModelDimension = updateModelDimension;
        // Applies at once, so switching it back on syncs the model with the current size.
        updateModelDimension();
    }

    // ------------------------------------------------------------------ coordinates

    public MutableBoundedInterval getXRangeModel() {
        // The live range model; changing its start or extent pans or zooms the view.
        return xRangeModel;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    public Rectangle2D getWorld() {
        // The full world from the ranges' minimum and maximum, not the visible window.
        return new Rectangle2D.Double(xRangeModel.getMinimum(), yRangeModel.getMinimum(),
                xRangeModel.getMaximum() - xRangeModel.getMinimum(), yRangeModel.getMaximum() - yRangeModel.getMinimum());
    }

    public void zoom(boolean animate, double xStart, double xEnd, double yStart, double yEnd) {
        // Each axis's visible window runs from start to end; xStart 100 and xEnd 300 give start
        // 100, extent 200.
        xRangeModel.setValue(xStart, xEnd - xStart);
        yRangeModel.setValue(yStart, yEnd - yStart);
    }

    public float getZoomFactor() {
        final double xExtent = xRangeModel.getExtent();
        final double yExtent = yRangeModel.getExtent();
        // An empty or negative extent gives a factor of 1.
        if (xExtent <= 0 || yExtent <= 0) {
            return 1f;
        }
        // The smaller of the two axes' world-to-window ratios; a world of 0..800 by 0..600 with
        // extents 200 and 300 gives min(4, 2) = 2.
        return (float) Math.min((xRangeModel.getMaximum() - xRangeModel.getMinimum()) / xExtent,
                (yRangeModel.getMaximum() - yRangeModel.getMinimum()) / yExtent);
    }

    /**
     * World (layout) to screen: x from the x range, y from the y range, which runs upwards from
     * the bottom of the world.
     */
    private AffineTransform getWorldToScreenTransform() {
        // Before layout, width and height fall back to the world maximum, giving a 1:1 scale; a
        // zero extent becomes 1 so the scale never divides by zero.
        final double width = getWidth() > 0 ? getWidth() : xRangeModel.getMaximum();
        final double height = getHeight() > 0 ? getHeight() : yRangeModel.getMaximum();
        final double xExtent = xRangeModel.getExtent() > 0 ? xRangeModel.getExtent() : 1;
        final double yExtent = yRangeModel.getExtent() > 0 ? yRangeModel.getExtent() : 1;
        // yTop turns the bottom-based start into the top of the window in world y: maximum 400,
        // start 100 and extent 200 give yTop 100.
        final double yTop = yRangeModel.getMaximum() - (yRangeModel.getStart() + yExtent);
        final AffineTransform transform = AffineTransform.getScaleInstance(width / xExtent, height / yExtent);
        // The translation is concatenated after the scale, so points are shifted first and then
        // scaled: screen = (world - offset) * size / extent.
        transform.translate(-xRangeModel.getStart(), -yTop);
        return transform;
    }

    private double worldToScreenXPrecise(double x) {
        final double xExtent = xRangeModel.getExtent() > 0 ? xRangeModel.getExtent() : 1;
        final double width = getWidth() > 0 ? getWidth() : xRangeModel.getMaximum();
        // Same mapping as the transform on one axis: start 50, extent 100 and width 400 map x 75
        // to 25 * 4 = 100.
        return (x - xRangeModel.getStart()) * width / xExtent;
    }

    private double worldToScreenYPrecise(double y) {
        final double yExtent = yRangeModel.getExtent() > 0 ? yRangeModel.getExtent() : 1;
        final double height = getHeight() > 0 ? getHeight() : yRangeModel.getMaximum();
        final double yTop = yRangeModel.getMaximum() - (yRangeModel.getStart() + yExtent);
        // With the yTop example above and height 400, world y 300 maps to (300 - 100) * 400 / 200
        // = 400, the bottom edge.
        return (y - yTop) * height / yExtent;
    }

    public int worldToScreenX(double x) {
        return (int) Math.round(worldToScreenXPrecise(x));
    }

    public int worldToScreenY(double y) {
        return (int) Math.round(worldToScreenYPrecise(y));
    }

    public Rectangle2D worldToScreenPrecise(Rectangle2D rectangle) {
        // Mapped corner by corner so the result stays a Rectangle2D; both mappings increase, so
        // width and height keep their sign.
        final double x1 = worldToScreenXPrecise(rectangle.getMinX());
        final double y1 = worldToScreenYPrecise(rectangle.getMinY());
        final double x2 = worldToScreenXPrecise(rectangle.getMaxX());
        final double y2 = worldToScreenYPrecise(rectangle.getMaxY());
        return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
    }

    public Shape getScreenShape(Object node) {
        if (model == null || node == null) {
            return null;
        }
        final Shape shape = model.getShape(node);
        if (shape == null) {
            return null;
        }
        // Rectangles take the per-axis path, which keeps them rectangles; other shapes go through
        // the full transform.
        if (shape instanceof Rectangle2D) {
            return worldToScreenPrecise((Rectangle2D) shape);
        }
        return getWorldToScreenTransform().createTransformedShape(shape);
    }

    public Shape getRenderedShape(Object node) {
        final Shape shape = getScreenShape(node);
        if (shape == null) {
            return null;
        }
        // model is non-null here because getScreenShape returned a shape. When the settings hold a
        // rendering, it turns the screen shape into the shape actually drawn, and both getNode and
        // NodesRenderer use that shape, so hit testing matches painting.
        final Rendering rendering = model.getSettings().getRendering();
        return rendering != null ? rendering.getRenderedShape(this, model, node, shape) : shape;
    }

    /**
     * Descends from the current root: at each level the first child, in getChildren order, whose
     * rendered shape contains the point and whose size is positive becomes the node. It stops at a
     * leaf, when no child contains the point, or when the depth setting hides the next level, and
     * returns the deepest node reached; it returns null when the point is outside the root.
     */
    public Object getNode(Point point) {
        if (model == null || point == null) {
            return null;
        }
        Object node = model.getCurrentRoot();
        if (node == null) {
            return null;
        }
        final Shape rootShape = getRenderedShape(node);
        if (rootShape == null || !rootShape.contains(point)) {
            return null;
        }
        int level = 0;
        boolean found = true;
        // level counts from the current root, as NodesRenderer does when it tests depth.
        while (found && !model.isLeaf(node) && model.getSettings().getDepth().display(level + 1)) {
            found = false;
            for (Object child : model.getChildren(node)) {
                final Shape shape = getRenderedShape(child);
                // Zero-size children are skipped, just as NodesRenderer does not paint them.
                if (shape != null && model.getSize(child) > 0 && shape.contains(point)) {
                    node = child;
                    level++;
                    found = true;
                    break;
                }
            }
        }
        return node;
    }

    // ------------------------------------------------------------------ renderers

    public TreeMapToolTip getToolTip() {
        return toolTip;
    }

    public void setToolTip(TreeMapToolTip toolTip) {
        this.toolTip = toolTip;
    }

    public TreeMapToolTip getSelectionToolTip() {
        return selectionToolTip;
    }

    public void setSelectionToolTip(TreeMapToolTip selectionToolTip) {
        this.selectionToolTip = selectionToolTip;
    }

    public LabelRenderer getLabelRenderer() {
        return labelRenderer;
    }

    public TreeMapHeaderRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    public TreeMapTooltipRenderer getTooltipRenderer() {
        return tooltipRenderer;
    }

    public List<TreeMapRenderer> getPreRenderers() {
        return preRenderers;
    }

    public List<TreeMapRenderer> getPreProgressiveRenderers() {
        return preProgressiveRenderers;
    }

    public List<TreeMapRenderer> getProgressiveRenderers() {
        return progressiveRenderers;
    }

    public List<TreeMapRenderer> getPostRenderers() {
        return postRenderers;
    }

    public Progressive getProgressive() {
        return progressive;
    }

    public void setProgressive(Progressive progressive) {
        this.progressive = progressive;
        // The settings are written only when they hold a different value.
        if (model != null && model.getSettings().getProgressive() != progressive) {
            model.getSettings().setProgressive(progressive);
        }
        setDirty(true);
        repaint();
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // Only stores the flag; the setters here request the repaint themselves after calling it.
        this.dirty = dirty;
    }

    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    public void setRenderingHints(RenderingHints renderingHints) {
        this.renderingHints = renderingHints;
        setDirty(true);
        repaint();
    }

    public boolean isShowTiming() {
        return showTiming;
    }

    public void setShowTiming(boolean showTiming) {
        // The timing display does not mark the view dirty; only a repaint is requested.
        this.showTiming = showTiming;
        repaint();
    }

    // ------------------------------------------------------------------ rubber band

    public void startRubberBand(int x, int y) {
        // Coordinates are screen pixels of the view; the start point is kept so the frame can be
        // rebuilt from it on every stretch.
        rubberBand = new Rectangle2D.Double(x, y, 0, 0);
        rubberBandStart = new Point(x, y);
        repaint();
    }

    public void stretchRubberBand(int x, int y) {
        if (rubberBand != null) {
            // setFrameFromDiagonal orders the corners, so a drag up and left still gives a
            // positive size: a start of (50,50) and a drag to (10,20) give x 10, y 20, width 40,
            // height 30.
            rubberBand.setFrameFromDiagonal(rubberBandStart.x, rubberBandStart.y, x, y);
            repaint();
        }
    }

    public void stopRubberBand() {
        rubberBand = null;
        repaint();
    }

    /**
     * The rubber band, in screen coordinates of the view.
     */
    public Rectangle2D getRubberBand() {
        return rubberBand;
    }

    public Rectangle getRubberBandScreen() {
        // Integer bounds enclosing the band, or null when none is active.
        return rubberBand != null ? rubberBand.getBounds() : null;
    }

    // ------------------------------------------------------------------ license, export

    public LicenseModel getLicenseModel() {
        return licenseModel;
    }

    public void setLicenseModel(LicenseModel licenseModel) {
        this.licenseModel = licenseModel;
    }

    /**
     * Blocks: it pushes the current size into the model, waits for the model's update or worker,
     * then resets the ranges and marks the view dirty, so the following paint sees the finished
     * layout.
     */
    public void waitUntilReady() {
        if (model == null) {
            return;
        }
        updateModelDimension();
        try {
            if (model instanceof AbstractTreeMapModel) {
                ((AbstractTreeMapModel) model).waitForUpdate();
            } else {
                // For other models the worker's future is awaited; a null future means nothing is
                // pending.
                Future future = model.getWorkerFuture();
                if (future != null) {
                    future.get();
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interrupt; the ranges are still
            // updated afterwards.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any other failure is printed, and the method goes on to the range update.
            e.printStackTrace();
        }
        updateRanges();
        setDirty(true);
    }

    /**
     * Renders synchronously into an ARGB image the size of the view, after waitUntilReady.
     */
    public BufferedImage getImage() {
        waitUntilReady();
        // At least 1x1, since BufferedImage rejects zero sizes and a view that is not laid out has
        // width 0.
        final int width = Math.max(1, getWidth());
        final int height = Math.max(1, getHeight());
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        if (renderingHints != null) {
            g.setRenderingHints(renderingHints);
        }
        // The clip covers the whole image, so NodesRenderer's clip test drops only nodes lying
        // outside it.
        g.setClip(0, 0, width, height);
        g.setFont(getFont());
        for (TreeMapRenderer renderer : preRenderers) {
            // A null future means none of these renderers can be cancelled.
            renderer.paint(g, this, null);
        }
        for (TreeMapRenderer renderer : progressiveRenderers) {
            renderer.paint(g, this, null);
        }
        for (TreeMapRenderer renderer : postRenderers) {
            renderer.paint(g, this, null);
        }
        g.dispose();
        return image;
    }

    public BufferedImage getToolTipImage(Object node) {
        final TreeMapToolTip tip = getToolTip();
        if (tip == null || node == null) {
            return null;
        }
        // The shared tooltip is set to this node and sized to its preferred size before it paints
        // into the image.
        tip.setNode(node);
        final Dimension size = tip.getPreferredSize();
        // No image when the tooltip has nothing to show.
        if (size == null || size.width <= 0 || size.height <= 0) {
            return null;
        }
        tip.setSize(size);
        final BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        if (renderingHints != null) {
            g.setRenderingHints(renderingHints);
        }
        tip.paintBackground(g);
        tip.paintText(g);
        g.dispose();
        return image;
    }

    // ------------------------------------------------------------------ painting of nodes

    /**
     * Paints the nodes below the current root with one node renderer, pass by pass, down to the
     * depth of the settings. A cancelled background render stops early.
     */
    class NodesRenderer implements TreeMapRenderer {
        /**
         * Decides the passes, the order, which nodes to paint, and how each node is painted.
         */
        private final NodeRenderer nodeRenderer;

        NodesRenderer(NodeRenderer nodeRenderer) {
            this.nodeRenderer = nodeRenderer;
        }

        public void paint(Graphics2D g, TreeMapView view, Future future) {
            final TreeMapModel treeMapModel = view.getModel();
            if (treeMapModel == null) {
                return;
            }
            final Object root = treeMapModel.getCurrentRoot();
            if (root == null || treeMapModel.getShape(root) == null) {
                return;
            }
            // rootLevel makes depth relative: a node two levels below the current root is tested
            // as depth.display(2), wherever that root sits in the tree.
            final int rootLevel = treeMapModel.getLevel(root);
            final Depth depth = treeMapModel.getSettings().getDepth();
            final Rectangle clip = g.getClipBounds();
            final int passes = nodeRenderer.getPasses(treeMapModel);
            // Nodes are visited once per pass, in the order the node renderer gives for that pass,
            // so a multi-pass renderer can layer over its own output.
            for (int pass = 0; pass < passes; pass++) {
                for (Object node : nodeRenderer.getOrder(view, root, pass)) {
                    // Checked per node, so a cancelled background render stops promptly, even in
                    // the middle of a pass.
                    if (future != null && future.isCancelled()) {
                        return;
                    }
                    if (depth != null && !depth.display(treeMapModel.getLevel(node) - rootLevel)) {
                        continue;
                    }
                    // Zero-size nodes and nodes the renderer declines are skipped before any shape
                    // work.
                    if (treeMapModel.getSize(node) <= 0 || !nodeRenderer.shouldPaint(view, node)) {
                        continue;
                    }
                    final Shape shape = view.getRenderedShape(node);
                    if (shape == null) {
                        continue;
                    }
                    final Rectangle bounds = shape.getBounds();
                    // Nodes outside the clip are skipped; a null clip lets every node through.
                    if (clip != null && !clip.intersects(bounds)) {
                        continue;
                    }
                    nodeRenderer.paintNode(g, view, node, pass, passes, bounds, shape);
                }
            }
        }
    }

    /**
     * Labels a leaf with the value of one label field, with the field's labeling font, colors,
     * effect, alignment and rendering.
     */
    static class DefaultLabelRenderer extends DefaultTreeMapTooltipRenderer implements LabelRenderer {

        /**
         * Reconfigures this shared label for one node and field and returns the label itself.
         * Settings that are null keep whatever the previous call set, while the effect color is
         * replaced on every call; a caller must use or copy the result before the next call.
         */
        public JLabel getTreeMapLabelRendererComponent(TreeMapView view, TreeMapField field, Object node, Dimension size) {
            final TreeMapModel treeMapModel = view.getModel();
            setValue(treeMapModel.getStringValue(node, field));
            final TreeMapFieldSettings settings = treeMapModel.getSettings().getFieldSettings(field);
            if (settings.getLabelingEffect() != null) {
                setEffect(settings.getLabelingEffect());
            }
            setEffectColor(settings.getLabelingEffectColor());
            if (settings.getLabelingEffectOpacity() != null) {
                setEffectOpacity(settings.getLabelingEffectOpacity());
            }
            if (settings.getLabelingHorizontalAlignment() != null) {
                setHorizontalAlignment(settings.getLabelingHorizontalAlignment());
            }
            if (settings.getLabelingVerticalAlignment() != null) {
                setVerticalAlignment(settings.getLabelingVerticalAlignment());
            }
            if (settings.getLabelingRendering() != null) {
                setRendering(settings.getLabelingRendering());
            }
            if (settings.getLabelingMinimumCharactersToDisplay() != null) {
                setMinimumCharactersToDisplay(settings.getLabelingMinimumCharactersToDisplay());
            }
            // size is the space the label has to fill.
            setDesiredSize(size);
            return this;
        }
    }
}
