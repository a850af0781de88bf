/*
 * Swing component that plots tree map nodes as circles in an x/y scatter plot, with each axis
 * bound to a variable chosen in the model. Two bounded intervals hold each axis's full and visible
 * world ranges, and two screen transforms built on them turn world values into pixels.
 * getScreenShape combines them into per-node ellipses kept in a cache that setDirtyShapes clears.
 * setModel attaches the package's listener objects to the model, so grouping, variable, filter,
 * selection and settings changes recompute ranges, mark the view dirty or repaint, while resize
 * and transform listeners keep pixel sizes and cached shapes in step. Hit testing, rectangle
 * queries and a world-space rubberband all reuse the same cached shapes.
 */
package com.daltevex.treeplot;

import com.jidesoft.utils.TypeUtils;
import com.daltevex.filter.FilterListener;
import com.daltevex.helper.LookAndFeelHelper;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.axis.AxisGuide;
import com.daltevex.axis.AxisComponent;
import com.daltevex.axis.Side;
import com.daltevex.axis.ScreenBundle;
import com.daltevex.plaf.TreePlotUI;
import com.daltevex.plaf.basic.BasicTreePlotUI;
import com.daltevex.plaf.synth.SynthTreePlotUI;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.TreeMapToolTip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A tree plot view.
 *
 */
public class TreePlotView extends JComponent {

    /**
     * The UI class ID.
     */
    public static final String uiClassID = "TreePlotUI";

/*  Variables
 *  ---------------------------------------------------------------------------------------------- */

    /**
     * The tree plot model.
     */
    protected TreePlotModel model;

    /**
     * Flag for showing timing
     */
    private boolean showTiming = false;

    /**
     * Default background color.
     */
    final Color defaultBackground = new Color(220, 220, 220);

/*  Behavior Variables
 *  ---------------------------------------------------------------------------------------------- */

    private final MutableBoundedInterval xRangeModel;

    /**
     * Holds the y world bounds (minimum and maximum) and the visible window (value and extent);
     * updateYRange sets both, zoom sets only the window.
     */
    private final MutableBoundedInterval yRangeModel;

    /**
     * Maps x world values to pixel columns through xRangeModel; the resize listener updates its
     * screen size, and any change to it clears the shape cache.
     */
    protected final MutableOneDScreenTransform xCoordinateAxis;

    /**
     * Maps y world values to pixel rows through yRangeModel; it is kept in step by resize and
     * transform listeners the same way as the x transform.
     */
    protected final MutableOneDScreenTransform yCoordinateAxis;

    /**
     * Renderers added through addProgressiveRenderer, kept in insertion order; adding one only
     * marks the view dirty.
     */
    private final List progressiveRenderers;

    /**
     * Renderers added through addRenderer; adding one triggers a repaint at once.
     */
    private final List renderers;

    private TreePlotTooltipRenderer tooltipRenderer;

    /**
     * Hover tooltip driven by the probing listener; setToolTip may replace it with null, which
     * that listener checks before using it.
     */
    TreeMapToolTip toolTip = null;
    /**
     * Starts as null, so the selection listener does nothing with it until setSelectionToolTip
     * installs one.
     */
    TreeMapToolTip selectionToolTip = null;

    /**
     * Drag rectangle in world units, or null when no drag is active; its width and height go
     * negative when the end lies before the start.
     */
    private Rectangle2D rubberband;

    /**
     * Starts true and is set again by range updates, renderer additions and setDirtyShapes;
     * isDirty exposes it.
     */
    private boolean dirty = true;

    /**
     * The x guide is a ScreenBundle and the y guide an AxisGuide on the left side, each built over
     * its own transform.
     */
    private AxisComponent xGuide;

    private AxisComponent yGuide;

    /**
     * The constructor fills this with text and shape antialiasing; setRenderingHints swaps in a
     * whole new object.
     */
    private RenderingHints renderingHints;

    /**
     * Shape cache.
     */
    protected final Map shapes = new HashMap();

/*  Listeners
 *  ---------------------------------------------------------------------------------------------- */

    private final TreeMapListener treeMapListener = new TreePlotViewTreeMapListener(this);

    /**
     * Each listener lives in a final field so that setModel can later remove the exact instance it
     * added to a model.
     */
    final SingleSelectionListener probingListener = new TreePlotViewProbingListener(this);

    final SelectionListener highlightingListener = new TreePlotViewHighlightingListener(this);

    final SelectionListener selectionListener = new TreePlotViewSelectionListener(this);

    private final FilterListener filterListener = new TreePlotViewFilterListener(this);

    private final SingleSelectionListener xVariableListener = new TreePlotViewXVariableListener(this);

    private final SingleSelectionListener yVariableListener = new TreePlotViewYVariableListener(this);

    private final PropertyChangeListener groupByListener = new TreePlotViewGroupByListener(this);

    private final PropertyChangeListener settingsListener = new TreePlotViewSettingsListener(this);

    final PropertyChangeListener backgroundListener = new TreePlotViewBackgroundListener(this);

    final PropertyChangeListener gridListener = new TreePlotViewGridListener(this);

/*  Constructors
 *  ---------------------------------------------------------------------------------------------- */

    /**
     * Default constructor.
     */
    public TreePlotView() {
        // Display
        updateUI();

        // Renderers
        progressiveRenderers = new ArrayList();
        renderers = new ArrayList();

        tooltipRenderer = new DefaultTreePlotTooltipRenderer();

        setBackground(defaultBackground);
        setOpaque(true);

        // X & Y coordinate axes
        final Dimension size = getSize();

        // Both ranges start as placeholders; setModel later replaces them with padded data bounds
        // when those bounds are found.
        xRangeModel = new SimpleBoundedInterval(0.0, 1.0, 0.0, 1.0);
        yRangeModel = new SimpleBoundedInterval(0.0, 1.0, 0.0, 1.0);

        // The size read above is 0 by 0 for a component not yet laid out; the resize listener
        // supplies real pixel sizes afterwards.
        xCoordinateAxis = new SimpleOneDScreenTransform(xRangeModel, size.width);
        yCoordinateAxis = new SimpleOneDScreenTransform(yRangeModel, size.height, true, false);

        xGuide = new ScreenBundle(xCoordinateAxis);
        yGuide = new AxisGuide(Side.Left, yCoordinateAxis);


        // Listeners
        xCoordinateAxis.addScreenTransformListener(new TreePlotViewXTransformListener(this));

        yCoordinateAxis.addScreenTransformListener(new TreePlotViewYTransformListener(this));

        addComponentListener(new TreePlotViewResizeListener(this));


        // Tooltip
        toolTip = new DefaultTreePlotToolTip(this);
        selectionToolTip = null;


        // Renderers
        addProgressiveRenderer(new GridTreePlotRenderer());
        // Stored order is grid, then parent nodes, then leaves; the selection renderer goes into
        // the separate renderer list.
        addProgressiveRenderer(new NodesTreePlotRenderer(new ParentNodeRenderer()));
        addProgressiveRenderer(new NodesTreePlotRenderer(new LeafNodeRenderer()));
        addRenderer(new NodesTreePlotRenderer(new SelectionNodeRenderer()));

        // Actions
        getActionMap().put("drillDown", new DrillDownAction(this));
        getActionMap().put("drillUp", new DrillUpAction(this));

        // Hints start from an empty map with only text antialiasing and general antialiasing
        // switched on.
        renderingHints = new RenderingHints(new HashMap());
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

/*  Getter & Setter
 *  ---------------------------------------------------------------------------------------------- */

    /**
     * {@inheritDoc}
     *
     * @param ui The user interface.
     */
    public void setUI(final TreePlotUI ui) {
        super.setUI(ui);
    }

    @Override
    public void updateUI() {
        // A UI registered under uiClassID in UIManager wins; otherwise a Synth or Basic UI is
        // chosen from the current look and feel.
        if (UIManager.get(getUIClassID()) != null) {
            setUI((TreePlotUI) UIManager.getUI(this));
        } else {
             if (LookAndFeelHelper.isSynth()) {
                 setUI(new SynthTreePlotUI());
             } else {
                 setUI(new BasicTreePlotUI());
             }
        }
    }

    public TreePlotUI getUI() {
        return (TreePlotUI) ui;
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Returns true to show timing.
     * @return whether timing is shown
     */
    public boolean isShowTiming() {
        return showTiming;
    }

   /**
     * Sets the show timing flag.
     * @param showTiming Whether to show timing
     */
    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        repaint();
    }

    /**
     * Sets a new model.
     *
     * @param model the new model
     */
    public void setModel(final TreePlotModel model) {
        // Listeners come off the previous model first so it stops driving this view; the same
        // instances are then attached to the new model.
        if (this.model != null) {
            this.model.getSettings().removePropertyChangeListener("background", backgroundListener);
            this.model.getTreeMapModel().removeListener(treeMapListener);
            this.model.getSelection().removeSelectionListener(selectionListener);
            this.model.getProbing().removeSingleSelectionListener(probingListener);
            this.model.getHighlighting().removeSelectionListener(highlightingListener);
            this.model.getFilter().removeFilterListener(filterListener);
            this.model.getSearch().removeFilterListener(filterListener);
            this.model.getXVariable().removeSingleSelectionListener(xVariableListener);
            this.model.getYVariable().removeSingleSelectionListener(yVariableListener);
            this.model.getSettings().removePropertyChangeListener("sizeField", settingsListener);
            this.model.getSettings().removePropertyChangeListener("colorField", settingsListener);
            this.model.getSettings().removePropertyChangeListener("gridColor", gridListener);
            this.model.getSettings().removePropertyChangeListener("gridThickness", gridListener);
            this.model.getSettings().removePropertyChangeListener("groupBy", groupByListener);
        }

        // The new model must be non-null, since it is dereferenced straight away.
        this.model = model;
        model.getSettings().addPropertyChangeListener("background", backgroundListener);
        // The background is copied now because the background listener only reacts to later
        // changes.
        setBackground(model.getSettings().getBackground());
        model.getTreeMapModel().addListener(treeMapListener);
        model.getSelection().addSelectionListener(selectionListener);
        model.getProbing().addSingleSelectionListener(probingListener);
        model.getHighlighting().addSelectionListener(highlightingListener);
        // One filter listener serves both the filter and the search, so a change in either
        // repaints the view.
        model.getFilter().addFilterListener(filterListener);
        model.getSearch().addFilterListener(filterListener);
        model.getXVariable().addSingleSelectionListener(xVariableListener);
        model.getYVariable().addSingleSelectionListener(yVariableListener);
        model.getSettings().addPropertyChangeListener("sizeField", settingsListener);
        model.getSettings().addPropertyChangeListener("colorField", settingsListener);
        model.getSettings().addPropertyChangeListener("gridColor", gridListener);
        model.getSettings().addPropertyChangeListener("gridThickness", gridListener);
        model.getSettings().addPropertyChangeListener("groupBy", groupByListener);

        // Ranges are computed last, once the model is stored, because both methods read its
        // settings and variables.
        updateXRange();
        updateYRange();
    }

    public TreePlotModel getModel() {
        return model;
    }

    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    public MutableOneDScreenTransform getXCoordinateAxis() {
        return xCoordinateAxis;
    }

    public MutableOneDScreenTransform getYCoordinateAxis() {
        return yCoordinateAxis;
    }

    public void zoom(double xStartWorld, double xEndWorld, double yStartWorld, double yEndWorld) {
        // Arguments are start and end, stored as start plus extent: zoom(2, 6, 0, 10) gives x
        // start 2, extent 4 and y start 0, extent 10.
        getXRangeModel().setValue(xStartWorld, xEndWorld - xStartWorld);
        getYRangeModel().setValue(yStartWorld, yEndWorld - yStartWorld);
    }

    public void addProgressiveRenderer(final TreePlotRenderer progressiveRenderer) {
        // Marks the view dirty without repainting, unlike addRenderer.
        progressiveRenderers.add(progressiveRenderer);
        setDirty(true);
    }

    public void addRenderer(final TreePlotRenderer renderer) {
        renderers.add(renderer);
        repaint();
    }

    /**
     * Only stores the flag; it neither repaints nor clears the shape cache.
     */
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirtyShapes() {
        // Cached shapes hold pixel positions, so they are dropped whenever a transform or the tree
        // map layout changes.
        dirty = true;
        shapes.clear();
        repaint();
    }

    public AxisComponent getXGuide() {
        return xGuide;
    }

    public AxisComponent getYGuide() {
        return yGuide;
    }

    /**
     * Sets the x bounds and the visible window to the chosen x variable's numeric range, widened
     * by 5% of the span on each side; with grouping on, the current root is passed to the min and
     * max lookups. Example: min 10 and max 30 give span 20, padding 1 and range 9 to 31. When min
     * equals max, for instance 5, a fixed padding of 1.05 gives 3.95 to 6.05, so the range keeps a
     * positive width. Nothing changes when either bound is null.
     */
    final void updateXRange() {
        final Double min;
        final Double max;

        if (model.getSettings().getGroupBy()) {
            min = model.getNumericMin(model.getXVariable().getSelected(), model.getCurrentRoot());
            max = model.getNumericMax(model.getXVariable().getSelected(), model.getCurrentRoot());
        } else {
            min = model.getNumericMin(model.getXVariable().getSelected());
            max = model.getNumericMax(model.getXVariable().getSelected());
        }

        if (min != null && max != null) {
            double padding = max - min;
            if (padding <= 0) {
                padding = 1.05;
            } else {
                padding *= 0.05;
            }
            final Double minPadded = min - padding;
            final Double maxPadded = max + padding;

            xRangeModel.setMinMax(minPadded, maxPadded);
            // Resets the visible window to the full padded range, which undoes any earlier zoom.
            xRangeModel.setValue(minPadded, maxPadded - minPadded);
            setDirty(true);
        }
    }

    /**
     * Applies the same padding rule as updateXRange to the y variable and yRangeModel.
     */
    final void updateYRange() {
        final Double min;
        final Double max;

        if (model.getSettings().getGroupBy()) {
            min = model.getNumericMin(model.getYVariable().getSelected(), model.getCurrentRoot());
            max = model.getNumericMax(model.getYVariable().getSelected(), model.getCurrentRoot());
        } else {
            min = model.getNumericMin(model.getYVariable().getSelected());
            max = model.getNumericMax(model.getYVariable().getSelected());
        }

        if (min != null && max != null) {
            double padding = max - min;
            if (padding <= 0) {
                padding = 1.05;
            } else {
                padding *= 0.05;
            }
            final Double minPadded = min - padding;
            final Double maxPadded = max + padding;
            yRangeModel.setMinMax(minPadded, maxPadded);
            yRangeModel.setValue(minPadded, maxPadded - minPadded);
            setDirty(true);
        }
    }

    /**
     * Returns the zoom factor.
     *
     * @return the zoom factor
     */
    public float getZoomFactor() {
        // Each ratio is full span over visible extent, and the smaller one is returned: a full x
        // span of 100 with extent 25 gives 4, and a y ratio of 2 makes the result 2. Right after a
        // range update both ratios are 1.
        return Math.min((float) ((xRangeModel.getMaximum() - xRangeModel.getMinimum()) / xRangeModel.getExtent()), (float) ((yRangeModel.getMaximum() - yRangeModel.getMinimum()) / yRangeModel.getExtent()));
    }

    /**
     * Returns the cached circle for a node, building it on a cache miss. When grouping is off only
     * leaves get a shape; when it is on only direct children of the current root do. Other nodes
     * get null, and so does every node when either selected variable is missing, invalid, or
     * neither numeric nor temporal. A stored null reads the same as a missing entry, so such nodes
     * are evaluated again on each call.
     */
    public Shape getScreenShape(final Object node) {
        Shape shape = (Shape) shapes.get(node);
        if (shape == null) {
            final TreeMapField xField = model.getXVariable().getSelected();
            final TreeMapField yField = model.getYVariable().getSelected();

            if (xField == null || yField == null || !xField.isValid() || !(TypeUtils.isNumericType(xField.getType()) || TypeUtils.isTemporalType(xField.getType())) || !yField.isValid() || !(TypeUtils.isNumericType(yField.getType()) || TypeUtils.isTemporalType(yField.getType()))) {
                shapes.put(node, null);
                return null;
            }

            // Evaluates as (leaf and not grouped) or (grouped and child of the current root).
            if (model.isLeaf(node) && !model.getSettings().getGroupBy() || (model.getSettings().getGroupBy() && model.getParent(node) == model.getCurrentRoot())) {
                final Object xObject = model.getAggregateValue(node, xField);
                final Object yObject = model.getAggregateValue(node, yField);

                final Number xp;
                if (xObject instanceof Number) {
                    xp = (Number) xObject;
                } else if (xObject instanceof Date) {
                    xp = ((Date) xObject).getTime();
                } else {
                    xp = null;
                }

                final Number yp;
                if (yObject instanceof Number) {
                    yp = (Number) yObject;
                } else if (yObject instanceof Date) {
                    yp = ((Date) yObject).getTime();
                } else {
                    yp = null;
                }

                if (xp != null && yp != null) {
                    final int xScreen = xCoordinateAxis.worldToScreen(xp.doubleValue());
                    final int yScreen = yCoordinateAxis.worldToScreen(yp.doubleValue());

                    // Create the shape
                    final Rectangle2D r;
                    // With a valid size field the circle's area follows the node size; without one
                    // every node gets a fixed 7 by 7 pixel circle centred on its point.
                    if (model.getSettings().getSizeTreeMapField().isValid()) {
                        final double size = model.getSize(node);
                        if (!Double.isInfinite(size) && !Double.isNaN(size) && size > 0) {
                            final double axisMax;
                            final double axisMin;
                            if (model.getSettings().getGroupBy()) {
                                axisMin = 0;
                                axisMax = model.getMaximumSize(model.getCurrentRoot());
                            } else {
                                axisMin = 0;
                                axisMax = model.getMaximumSize();
                            }

                            final double axisLength = axisMax - axisMin;
                            if (axisLength > 0) {
                                // Diameter is 25 * sqrt(size / axisMax) * zoom: at zoom 1 a node
                                // with a quarter of the maximum size gets 25 * 0.5 = 12.5 pixels,
                                // and the largest node gets 25.
                                final double maximumRadius = Math.sqrt(axisMax / Math.PI);

                                final double radius = Math.sqrt(size / Math.PI);
                                if (radius > 0 && !Double.isInfinite(radius) && !Double.isNaN(radius)) {
                                    final double radiusPercent = radius / maximumRadius;
                                    final double bigRadius = radiusPercent * 25.0 * getZoomFactor();
                                    final double diameter = bigRadius;

                                    r = new Rectangle2D.Double(xScreen - (diameter / 2.0), yScreen - (diameter / 2.0), diameter, diameter);
                                } else {
                                    r = null;
                                }
                            } else {
                                // When the maximum size is not positive, the node falls back to
                                // the fixed circle: 2 * 3 + 1 = 7 pixels wide, centred on the
                                // point.
                                final int defaultBounds = 3;
                                r = new Rectangle(xScreen - defaultBounds, yScreen - defaultBounds, 2 * defaultBounds + 1, 2 * defaultBounds + 1);
                            }
                        } else {
                            // Sizes that are zero, negative, NaN or infinite give no shape, so
                            // getNode and getNodes never match such nodes.
                            r = null;
                        }
                    } else {
                        final int defaultBounds = 3;
                        r = new Rectangle(xScreen - defaultBounds, yScreen - defaultBounds, 2 * defaultBounds + 1, 2 * defaultBounds + 1);
                    }

                    if (r != null) {
                        // The bounding box is square, so the inscribed ellipse is a circle.
                        shape = new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
                    } else {
                        shape = null;
                    }
                } else {
                    shape = null;
                }
            } else {
                shape = null;
            }
            shapes.put(node, shape);
        }
        return shape;
    }

    /**
     * Returns the rendered shape.
     *
     * @param object
     *            the object in the tree plot
     * @return the shape as rendered
     */
    public Shape getRenderedShape(final Object object) {
        return getScreenShape(object);
    }

    public Rectangle getScreenBounds(final Object node) {
        final Shape shape = getScreenShape(node);
        if (shape != null) {
            return shape.getBounds();
        } else {
            return null;
        }
    }

    /**
     * Returns a node from the given point.
     *
     * @param p
     *            the position of the point
     * @return the found node, otherwise null
     */
    public Object getNode(final Point p) {
        // Runs four depth-first passes and returns the first match: leaves whose shape contains
        // the point, then non-leaves, then leaves within a 2 pixel margin of their bounding box,
        // then non-leaves the same way. Filtered and search-hidden nodes are skipped in every
        // pass. Returns null for a null model, point or root, or when nothing matches.
        if (model != null && p != null) {
            final Object root = model.getCurrentRoot();
            if (root != null) {
                // The order of the iterations allows leafs to be hit first
                for (Object node : model.depthFirstIterator(root)) {
                    if (model.isLeaf(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                        final Shape shape = getScreenShape(node);
                        if (shape != null && shape.contains(p.getX(), p.getY())) {
                            return node;
                        }
                    }
                }
                for (Object node : model.depthFirstIterator(root)) {
                    if (!model.isLeaf(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                        final Shape shape = getScreenShape(node);
                        if (shape != null && shape.contains(p.getX(), p.getY())) {
                            return node;
                        }
                    }
                }
                // Fall back to bounds enlarged by 2 pixels on each side, again leafs first
                for (Object node : model.depthFirstIterator(root)) {
                    if (model.isLeaf(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                        final Rectangle bounds = getScreenBounds(node);
                        if (bounds != null) {
                            // Example: a 7 by 7 box at (10, 10) becomes 11 by 11 at (8, 8).
                            bounds.setRect(bounds.x - 2, bounds.y - 2, bounds.width + 4, bounds.height + 4);
                            if (bounds.contains(p.getX(), p.getY())) {
                                return node;
                            }
                        }
                    }
                }
                for (Object node : model.depthFirstIterator(root)) {
                    if (!model.isLeaf(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                        final Rectangle bounds = getScreenBounds(node);
                        if (bounds != null) {
                            bounds.setRect(bounds.x - 2, bounds.y - 2, bounds.width + 4, bounds.height + 4);
                            if (bounds.contains(p.getX(), p.getY())) {
                                return node;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the list of nodes inside a rectangle.
     *
     * @param rectangle
     *            the rectangle
     * @return the list of shapes
     */
    public List getNodes(final Rectangle rectangle) {
        // The root is tested on its own because collectLeafNodes visits only descendants; filter
        // and search state play no part here. Returns null when the model or rectangle is null.
        if (model != null && rectangle != null) {
            final List result = new ArrayList();

            final Object root = model.getCurrentRoot();
            final Shape rootShape = getScreenShape(root);
            if (rootShape != null && rootShape.intersects(rectangle) && model.isLeaf(root)) {
                result.add(root);
            }

            collectLeafNodes(root, rectangle, result);

            return result;
        } else {
            return null;
        }
    }

    /**
     * Walks every descendant of parent depth first and adds to result each leaf whose shape
     * intersects the rectangle.
     */
    private Object collectLeafNodes(Object parent, final Rectangle rectangle, final List result) {
        for (Object child : model.getChildren(parent)) {
            final Shape screenShape = getScreenShape(child);
            if (screenShape != null && screenShape.intersects(rectangle) && model.isLeaf(child)) {
                result.add(child);
            }
            collectLeafNodes(child, rectangle, result);
        }
        return parent;
    }

    /**
     * @param x Start x on screen
     * @param y Start y on screen
     */
    public void startRubberband(int x, int y) {
        // Stored in world units; getRubberbandScreen converts it with the current transforms, so
        // the rectangle follows the data through zooms and resizes.
        final double xWorld = getXCoordinateAxis().screenToWorld(x);
        final double yWorld = getYCoordinateAxis().screenToWorld(y);
        rubberband = new Rectangle2D.Double(xWorld, yWorld, 0, 0);
        repaint();
    }

    /**
     * @param x End x on screen
     * @param y End y on screen
     */
    public void stretchRubberband(int x, int y) {
        if (rubberband != null) {
            final double xWorld = getXCoordinateAxis().screenToWorld(x);
            final double yWorld = getYCoordinateAxis().screenToWorld(y);
            // Keeps the start corner fixed; width and height are end minus start, negative when
            // the end lies before the start in world terms.
            rubberband.setRect(rubberband.getX(), rubberband.getY(), xWorld  - rubberband.getX(), yWorld - rubberband.getY());
            repaint();
        }
    }

    /**
     * Stops the rubberband, resetting it to null.
     */
    public void stopRubberband() {
        if (rubberband != null) {
            rubberband = null;
            repaint();
        }
    }

    /**
     * Returns the rubberband.
     *
     * @return the rubberband.
     */
    public Rectangle2D getRubberband() {
        return rubberband;
    }

    /**
     * Returns the rubberband on screen.
     *
     * @return the rubberband on screen
     * @see #getRubberband()
     */
    public Rectangle getRubberbandScreen() {
        // Each corner is mapped with the current transforms, and the swaps order the ends so the
        // result always has non-negative size. Example: pixel x values 80 and 30 give x 30 and
        // width 50.
        if (rubberband != null) {
            int sx1 = getXCoordinateAxis().worldToScreen(rubberband.getMinX());
            int sy1 = getYCoordinateAxis().worldToScreen(rubberband.getMinY());
            int sx2 = getXCoordinateAxis().worldToScreen(rubberband.getMaxX());
            int sy2 = getYCoordinateAxis().worldToScreen(rubberband.getMaxY());
            if (sx1 > sx2) {
                int swap = sx1;
                sx1 = sx2;
                sx2 = swap;
            }
            if (sy1 > sy2) {
                int swap = sy1;
                sy1 = sy2;
                sy2 = swap;
            }
            return new Rectangle(sx1, sy1, sx2 - sx1, sy2 - sy1);
        } else {
            return null;
        }
    }

    public List<TreePlotRenderer> getProgressiveRenderers() {
        return progressiveRenderers;
    }

    public List<TreePlotRenderer> getRenderers() {
        return renderers;
    }

    public TreePlotTooltipRenderer getTooltipRenderer() {
        return tooltipRenderer;
    }

    public TreeMapToolTip getToolTip() {
        return toolTip;
    }

    public void setToolTip(TreeMapToolTip toolTip) {
        // The identity check skips the repaint when the same tooltip is set again.
        if (this.toolTip != toolTip) {
            this.toolTip = toolTip;
            repaint();
        }
    }

    public TreeMapToolTip getSelectionToolTip() {
        return selectionToolTip;
    }

    public void setSelectionToolTip(TreeMapToolTip toolTip) {
        if (this.selectionToolTip != toolTip) {
            this.selectionToolTip = toolTip;
            repaint();
        }
    }

    /**
     * Returns the preferred location, unadjusted to be fit in the bounds.
     * @param node The node
     * @return The point
     */
    public synchronized Point getToolTipPreferredLocation(Object node) {
        // Points the shared tooltip at node just long enough to read its preferred location, then
        // restores the previous node; synchronized so that two callers on this view cannot
        // interleave the swap.
        final TreeMapToolTip toolTip = getToolTip();
        final Object oldNode = toolTip.getNode();
        toolTip.setNode(node);
        final Point preferredLocation = toolTip.getPreferredLocation();
        toolTip.setNode(oldNode);
        return preferredLocation;
    }

    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    public void setRenderingHints(RenderingHints renderingHints) {
        this.renderingHints = renderingHints;
        repaint();
    }
}
