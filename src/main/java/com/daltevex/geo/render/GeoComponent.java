/*
 * Swing view that draws one or more GeoModels, each with its own Painter. Two ValueModels hold the
 * visible x and y ranges. On each paint they configure coordinate scales that map world
 * coordinates to pixels, and ShapeFactory uses those scales through a Projector to turn geometries
 * into Shapes. Adding a model fits the axes to the union of all model bounds, widened so that both
 * axes share one units-per-pixel ratio. Only a model added while the list is empty gets listeners,
 * and its selection and filter events, like any axis change, repaint the view.
 */
package com.daltevex.geo.render;

import com.vividsolutions.jts.geom.Geometry;
import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.geo.model.ModelListener;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.util.swing.HintedComponent;
import com.daltevex.util.value.DefaultValueModel;
import com.daltevex.util.value.ValueEvent;
import com.daltevex.util.value.ValueListener;
import com.daltevex.util.value.ValueModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeoComponent extends HintedComponent {
    private GeoModel model;
    /**
     * Models are kept in drawing order, and painters maps each model to its Painter; replaceModel
     * clears both together.
     */
    private List models = new ArrayList();
    private Map painters = new HashMap();

    /**
     * Each axis holds a visible value and extent inside a minimum..maximum window, and starts at
     * 0..1 until a model with bounds is added.
     */
    private ValueModel xAxis = new DefaultValueModel(0, 1, 0, 1), yAxis = new DefaultValueModel(0, 1, 0, 1);
    /**
     * Reset from the axes and the component size on every paint; the constructor inverts yScale.
     */
    private CoordinateAxisModel xScale = new OptimizedCoordinateAxisModel(0, 1), yScale = new OptimizedCoordinateAxisModel(0, 1);

    // Debug
    private boolean showTiming;

    /**
     * yAlign=0.5 means that when the data extent does not fill up the view
     * vertically, the data or geometry centers in the bounds of the view.
     * <ul>
     * <li>yAlign = 0 means aligned at the bottom
     * <li>yAlign = 0.5 means aligned in the middle
     * <li>yAlign = 1 means aligned at the top
     * </ul>
     */
    private double yAlign;

    /**
     * xAlign=0.5 means that when the data extent does not fill up the view horizontally, the data or geometry centers in the bounds of the view.
     * <ul>
     * <li>xAlign = 0 means aligned at the left
     * <li>xAlign = 0.5 means aligned in the middle
     * <li>xAlign = 1 means aligned at the right
     * </ul>
     */
    private double xAlign;

    // ModelListener declares no callbacks; selection and filter changes repaint the view.
    private ModelListener modelListener = new ModelListener() {
    };
    private SelectionListener selectionListener = new SelectionListener() {
        public void selectionChanged(SelectionEvent event) {
            repaint();
        }
    };
    private FilterListener filterListener = new FilterListener() {
        public void filterChanged(FilterEvent event) {
            repaint();
        }
    };
    private SelectionListener rowSelectionListener = selectionListener;
    private ValueListener axisListener = new ValueListener() {
        public void valueChanged(ValueEvent event) {
            repaint();
        }
    };


    /**
     * The tolerance 0.5 is in pixels: simplify divides it by getScale, so at 200 pixels per unit,
     * points closer than 0.0025 units to the last kept one are dropped.
     */
    ShapeFactory projector = new ShapeFactory(new Projector() {
        public Point2D toViewPoint(com.vividsolutions.jts.geom.Coordinate modelPoint) {
            return GeoComponent.this.toViewPoint(modelPoint.x, modelPoint.y);
        }

        // Both axes share one units-per-pixel ratio, so the x scale gives the pixels per unit.
        public double getScale() {
            return xScale.getScreenSize() / xScale.getWorldRange();
        }
    }, 0.5);

    /**
     * The model's y grows upward and the view's downward, so the y scale is inverted. A change of
     * either axis, such as a range slider moving it, repaints the view.
     */
    public GeoComponent() {
        yScale.setWorldCoordinatesInverted(true);
        xAxis.addValueListener(axisListener);
        yAxis.addValueListener(axisListener);
    }

    /**
     * Uses the scales as paintComponent last set them, so results follow changed axes or size only
     * after a paint.
     */
    public Point2D toViewPoint(double modelX, double modelY) {
        return new Point2D.Double(xScale.worldToScreen(modelX), yScale.worldToScreen(modelY));
    }

    /**
     * Detaches the repaint listeners from the old model before attaching them to the new one, so
     * events from a replaced model stop repainting this view. Passing null leaves the view with no
     * listened-to model.
     */
    public void setModel(GeoModel model) {
        if (this.model != null) {
            this.model.removeListener(modelListener);
            this.model.getSingleSelection().removeSelectionListener(selectionListener);
            this.model.getMultiSelection().removeSelectionListener(selectionListener);
            this.model.getFilter().removeFilterListener(filterListener);
            this.model.getRowSelection().removeSelectionListener(rowSelectionListener);
        }
        this.model = model;
        if (this.model != null) {
            this.model.addListener(modelListener);
            this.model.getSingleSelection().addSelectionListener(selectionListener);
            this.model.getMultiSelection().addSelectionListener(selectionListener);
            this.model.getFilter().addFilterListener(filterListener);
            this.model.getRowSelection().addSelectionListener(rowSelectionListener);
        }
        repaint();
    }

    public void replaceModel(GeoModel model) {
        models.clear();
        painters.clear();
        addModel(model);
    }

    public void addModel(GeoModel model) {
        if (models.isEmpty()) {
            setModel(model);
        }

        models.add(model);
        setPainter(model, createPainter(model));

        // Unions the bounds of all models and skips nulls. The first rectangle is cloned, so no
        // model's own rectangle is changed by add.
        Rectangle2D.Double bounds = null;
        for (Iterator iterator = models.iterator(); iterator.hasNext();) {
            GeoModel geoModel = (GeoModel) iterator.next();
            Rectangle2D.Double modelBounds = geoModel.getBounds();
            if (modelBounds != null) {
                if (bounds != null) {
                    bounds.add(modelBounds);
                } else {
                    bounds = (Rectangle2D.Double) modelBounds.clone();
                }
            }
        }
        if (bounds != null) {
            final double diameter = Math.max(bounds.getWidth(), bounds.getHeight());
            double minX = bounds.getMinX();
            double maxX = bounds.getMaxX();
            double minY = bounds.getMinY();
            double maxY = bounds.getMaxY();

            // Both the limits and the visible range are set to the union; updateScales then widens
            // one axis to match the component's aspect ratio.
            xAxis.setMinMax(this, minX, maxX);
            yAxis.setMinMax(this, minY, maxY);

            xAxis.setValueAndExtent(this, minX, maxX - minX);
            yAxis.setValueAndExtent(this, minY, maxY - minY);

            updateScales();
        }

    }

    /**
     * Override point: every added model gets the Painter returned here.
     */
    protected Painter createPainter(GeoModel geoModel) {
        return new GeoShapeRenderer();
    }

    public Iterable getModels() {
        return models;
    }

    public void setPainter(GeoModel model, Painter painter) {
        painters.put(model, painter);
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        final long start = System.currentTimeMillis();
        final Graphics2D g2 = (Graphics2D) g;
        g.setColor(getBackground());
        g.fillRect(0, 0, getSize().width, getSize().height);

        // The scales show each axis's value to value + extent over the current size.
        xScale.setScreenSize(getWidth());
        yScale.setScreenSize(getHeight());
        xScale.setWorld(xAxis.getValue(), xAxis.getValue() + xAxis.getExtent());
        yScale.setWorld(yAxis.getValue(), yAxis.getValue() + yAxis.getExtent());

        // Models paint in the order they were added, so later ones draw over earlier ones. Each
        // model needs a painter, which addModel always sets.
        for (Iterator iterator = getModels().iterator(); iterator.hasNext();) {
            GeoModel geoModel = (GeoModel) iterator.next();
            final Painter painter = (Painter) painters.get(geoModel);
            painter.paint(g2, this, geoModel);
        }

        final long end = System.currentTimeMillis();
        // showTiming defaults to false; when it is set, the time spent clearing and painting is
        // drawn in red at the bottom left.
        if (showTiming) {
            g2.setColor(Color.red);
            g2.drawString((end - start) + " milliseconds", 5, getSize().height - 5);
        }
    }

    /**
     * Gets the <code>Shape</code> for the specified row.
     */
    public Shape getShape(GeoModel model, int row) {
        final Geometry geometry = model.getGeometry(row);
        if (geometry != null) {
            return getShape(geometry);
        } else {
            return null;
        }
    }

    /**
     * Gets the <code>Shape</code> for the specified geometry.
     */
    public Shape getShape(Geometry geometry) {
        // Points are projected and simplified at the current scale, so shapes must be rebuilt
        // after the axes or the size change.
        return projector.toShape(geometry);
    }

    public ValueModel getXAxis() {
        return xAxis;
    }

    public ValueModel getYAxis() {
        return yAxis;
    }

    /**
     * Picks the larger units-per-pixel ratio of the two axes so that the whole union fits both
     * ways. Example: x 0..100 and y 0..50 in a 200 by 200 component give 0.5 and 0.25, so 0.5 is
     * used; x keeps 0..100 and y grows to 100 units.
     */
    private void updateScales() {
        Double xMin = xAxis.getMinimum();
        Double xMax = xAxis.getMaximum();
        Double yMin = yAxis.getMinimum();
        Double yMax = yAxis.getMaximum();

        final double requiredUnitRatioX = (xMax.doubleValue() - xMin.doubleValue()) / getWidth();
        final double requiredUnitRatioY = (yMax.doubleValue() - yMin.doubleValue()) / getHeight();

        final double unitRatio = Math.max(requiredUnitRatioX, requiredUnitRatioY);
        // Skips layout while the component has zero width or height, which makes a ratio infinite,
        // or NaN when the range is zero too.
        if (!Double.isInfinite(unitRatio) && !Double.isNaN(unitRatio)) {
            layoutAxis(getWidth(), unitRatio, xAxis, xMin.doubleValue(), xMax.doubleValue(), xAlign);
            // The y axis gets 1 - yAlign because its scale is inverted.
            layoutAxis(getHeight(), unitRatio, yAxis, yMin.doubleValue(), yMax.doubleValue(), 1 - yAlign);
        }
    }

    /**
     * Resizes the range to size * unitRatio. extra is negative when the range must grow, and align
     * is the share of it applied to the minimum side. Example: min 0, max 50, size 200, ratio 0.5
     * and align 0.5 give extra -50 and a new range of -25..75.
     */
    private void layoutAxis(int size, double unitRatio, ValueModel axis, double min, double max, double align) {
        final double extra = (max - min) - unitRatio * size;
        final double newMin = min + extra * align;
        final double newMax = max - extra * (1 - align);
        final double newExtent = newMax - newMin;

        final double actualValue = axis.getValue();
        final double minAxis = axis.getMinimum();
        final double maxAxis = axis.getMaximum();

        final double relValue = (actualValue - minAxis) / (maxAxis - minAxis);
        final double relExtent = axis.getExtent() / (maxAxis - minAxis);

        // The limits and the visible range both become the padded range, so the view shows the
        // whole padded window.
        axis.setMinMax(this, newMin, newMax);
        axis.setValueAndExtent(this, newMin, newMax - newMin);
    }


}
