/*
 * Paints each row of a GeoModel as a shape on a Graphics2D, in layered passes where each later
 * pass draws over the earlier ones. The passes are: base shapes coloured from the active
 * row-selection column (or plain outlines when none is active), then per-row images, then labels,
 * then multi-selected rows, then single-selected (marked) rows. getLabelBounds picks a view-space
 * rectangle for each label, and drawLabel paints the text by reusing one EnhancedJLabel through a
 * CellRendererPane. Public fields switch passes on and off and set their strokes and colours.
 */
package com.daltevex.geo.render;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.daltevex.colormap.ColorMap;
import com.daltevex.data.table.Column;
import com.daltevex.data.table.Row;
import com.daltevex.geo.model.GeoModel;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.LabelStyle;
import com.daltevex.labeling.TextOverflow;
import com.daltevex.palette2.ColorScale;
import com.daltevex.util.value.ValueModel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Expects g2 to carry a clip: every shape and label pass except the image pass tests bounds
 * against getClipBounds() before drawing.
 */
public class GeoShapeRenderer implements Painter {
    public BasicStroke defaultStroke = new BasicStroke(1.0f);
    public BasicStroke thinStroke = new BasicStroke(0.5f);
    public BasicStroke emphasisStroke = new BasicStroke(1.5f);
    public BasicStroke selectedStroke = new BasicStroke(3f);
    /**
     * Half-alpha SRC_OVER composite, used for colour-map fills, for per-row images and for
     * colour-map fills of selected rows.
     */
    public AlphaComposite translucentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);
    public boolean fillShapes = false;
    public boolean drawOutlines = true;

    public Color fillColor = Color.white;
    public Color outlineColor = Color.black;

    public Color selectedOutlineColor = Color.red;
    public Color selectedLabelColor = Color.red;
    /**
     * While non-null, multi-selected rows are filled opaquely with this colour, and the colour-map
     * fill for selected rows never runs.
     */
    public Color selectedFillColor = new Color(127, 0, 0);

    public Color markedOutlineColor = new Color(0xff, 0x66, 0x00);
    public Color markedLabelColor = new Color(0xc1, 0x66, 0x00);

    public boolean drawLabels = true;
    public boolean drawSelected = true;
    public boolean drawMarked = true;
    public boolean drawExtra = true;
    public boolean drawSelectedLabels = true;
    public boolean drawUnused = true;


    /**
     * Base font taken from a default JLabel; drawLabel only derives scaled copies from it and sets
     * them on the label.
     */
    private Font labelFont = new JLabel().getFont();

    /**
     * The pane and label are shared by every drawLabel call, so drawLabel sets alignment,
     * overflow, effect, text, colour, font and size again each time instead of relying on earlier
     * state.
     */
    CellRendererPane rendererPane = new CellRendererPane();
    EnhancedJLabel label = new EnhancedJLabel();

    public void paint(Graphics2D g2, GeoComponent component, GeoModel model) {
        if (model.getRowSelection().isActive()) {
            Column rowSelectionColumn = (Column) model.getRowSelection().getSelected();
            ColorMap colorMap = model.getColorMap(rowSelectionColumn);

            // Colouring is chosen in this order: the column's colour map if it has one, else its
            // numeric range with the highlight colour scale, else flat light gray.
            if (colorMap != null) {
                if (fillShapes) {
                    // The current stroke is saved here and put back after the fill loop, so the
                    // zero-width stroke set below does not leak into later passes.
                    Stroke fillStroke = g2.getStroke();
                    if (!drawOutlines) {
                        g2.setStroke(new BasicStroke(0f));
                    }

                    Composite originalComposite = g2.getComposite();
                    g2.setComposite(translucentComposite);
                    // Fills walk rows in ascending order, so a later row's fill lands over an
                    // earlier one where shapes overlap.
                    for (int r = 0; r < model.getRowCount(); r++) {

                        Row row = model.getRow(r);
                        Shape shape = component.getShape(model, r);
                        if (shape == null) {
                            continue;
                        }

                        // Rows whose shape bounds lie wholly outside the clip are skipped without
                        // computing a colour.
                        if (!g2.getClipBounds().intersects(shape.getBounds())) {
                            continue;
                        }
                        Color color;
                        // The table cell is found through row.getRow() and
                        // rowSelectionColumn.getColumn(), and the colour map turns that cell value
                        // into a colour.
                        color = (Color) colorMap.getColor(model.getTableModel().getValueAt(row.getRow(), rowSelectionColumn.getColumn())).getNativeColor();

                        g2.setColor(color);
                        g2.fill(shape);
                    }
                    g2.setComposite(originalComposite);
                    g2.setStroke(fillStroke);

                }

                if (drawOutlines) {
                    // Outlines walk from the last row to the first, so row 0's outline is drawn
                    // last and ends on top.
                    for (int r = model.getRowCount() - 1; r >= 0; r--) {
                        Row row = model.getRow(r);
                        Shape shape = component.getShape(model, r);
                        if (shape == null) {
                            continue;
                        }

                        if (!g2.getClipBounds().intersects(shape.getBounds())) {
                            continue;
                        }
                        Color color;

                        color = (Color) colorMap.getColor(model.getTableModel().getValueAt(row.getRow(), rowSelectionColumn.getColumn())).getNativeColor();

                        // Outline colours pass through transformColor, which returns its input
                        // unchanged here and can be overridden by a subclass.
                        color = transformColor(color);
                        g2.setColor(color);
                        g2.draw(shape);
                    }
                }

            } else {
                // The range model gives the lower bound as its value and the width as its extent,
                // so max is value plus extent.
                ValueModel range = model.getRange(rowSelectionColumn);
                if (range != null) {

                    Double min = range.getValue();
                    Double max = range.getValue() + range.getExtent();
                    double extent = max - min;
                    // The colour scale comes from the highlight selection and is indexed by where
                    // the value falls inside the range.
                    ColorScale checkedColorScale = (ColorScale) model.getHighlightSelection().getSelected();
                    for (int r = 0; r < model.getRowCount(); r++) {

                        Row row = model.getRow(r);
                        Shape shape = component.getShape(model, r);
                        if (shape == null) {
                            continue;
                        }

                        if (!g2.getClipBounds().intersects(shape.getBounds())) {
                            continue;
                        }

                        Object valueAt = model.getTableModel().getValueAt(row.getRow(), rowSelectionColumn.getColumn());
                        // Empty and non-numeric cells are skipped, so such rows get no base shape
                        // in this pass.
                        if (valueAt == null || !(valueAt instanceof Number) || min == null || max == null) {
                            continue;
                        }

                        // NaN and infinite values are skipped as well, since they have no place on
                        // the scale.
                        if (!(Double.isNaN(((Number) valueAt).doubleValue()) || Double.isInfinite(((Number) valueAt).doubleValue()))) {
                            double value = ((Number) valueAt).doubleValue();
                            Color color;

                            if (extent > 0) {
                                // Worked example: min 0, extent 100, a scale of 11 colours and
                                // value 25 give 25 * 10 / 100 = 2.5, truncated to index 2; value
                                // 100 gives index 10, the last colour.
                                final int index = (int) ((value - min) * (checkedColorScale.size() - 1) / extent);
                                color = checkedColorScale.colorAt(index);
                            } else {
                                // A zero-width range cannot be divided, so every drawn shape gets
                                // light gray.
                                color = Color.lightGray;
                            }

                            // This fill is opaque, unlike the colour-map fill, and the outline
                            // below is drawn whether or not drawOutlines is set.
                            if (fillShapes) {
                                g2.setColor(color);
                                g2.fill(shape);
                            }

                            color = transformColor(color);
                            g2.setColor(color);
                            g2.draw(shape);
                        }
                    }
                } else {
                    // With neither a colour map nor a range, shapes are drawn in light gray only
                    // when fillShapes is set; otherwise this pass draws nothing.
                    for (int r = 0; r < model.getRowCount(); r++) {

                        Row row = model.getRow(r);
                        Shape shape = component.getShape(model, r);
                        if (shape == null) {
                            continue;
                        }

                        if (!g2.getClipBounds().intersects(shape.getBounds())) {
                            continue;
                        }

                        model.getTableModel().getValueAt(row.getRow(), rowSelectionColumn.getColumn());
                        if (fillShapes) {
                            g2.setColor(Color.lightGray);
                            g2.fill(shape);
                            g2.draw(shape);
                        }
                    }
                }
            }
        } else {
            // With no row selection, the thin stroke is used for plain outlines and the previous
            // stroke is restored after the loop.
            Stroke previousStroke = g2.getStroke();
            g2.setStroke(thinStroke);
            for (int r = 0; r < model.getRowCount(); r++) {
                Row row = model.getRow(r);
                // Single- and multi-selected rows are left out here because the selection passes
                // further down draw them.
                if (model.getSingleSelection().isSelected(row)) {
                    continue;
                }
                if (model.getMultiSelection().isSelected(row)) {
                    continue;
                }
                Shape shape = component.getShape(model, r);
                if (shape == null) {
                    continue;
                }
                if (!g2.getClipBounds().intersects(shape.getBounds())) {
                    continue;
                }
                if (fillShapes) {
                    g2.setColor(fillColor);
                    g2.fill(shape);
                }
                g2.setColor(outlineColor);
                g2.draw(shape);

            }
            g2.setStroke(previousStroke);
        }

        // Each row's image is stretched over the integer bounding box of its shape at half alpha.
        // This pass includes selected rows and does no clip test.
        if (model.getImageColumnSelection() != null && model.getImageColumnSelection().isActive()) {
            Composite originalComposite = g2.getComposite();
            g2.setComposite(translucentComposite);
            for (int r = 0; r < model.getRowCount(); r++) {
                final Row row = model.getRow(r);

                final Shape shape = component.getShape(model, r);
                if (shape == null) {
                    continue;
                }
                final Rectangle bounds = shape.getBounds();

                final Image image = model.getImage(r);
                if (image != null) {
                    g2.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
                }
            }
            g2.setComposite(originalComposite);
        }

        if (drawLabels) {
            // The rendering hints are saved before text antialiasing is switched on and restored
            // once all plain labels are drawn.
            RenderingHints hints = g2.getRenderingHints();
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            if (model.getLabelSelection() != null && model.getLabelSelection().isActive()) {

                Column column = (Column) model.getLabelSelection().getSelected();
                for (int r = 0; r < model.getRowCount(); r++) {

                    Row row = model.getRow(r);
                    // Labels of selected and marked rows are left for their own passes, which use
                    // their own label colours.
                    if (model.getMultiSelection().isSelected(row)) {
                        continue;
                    }
                    if (model.getSingleSelection().isSelected(row)) {
                        continue;
                    }

                    final Rectangle2D bounds = getLabelBounds(component, model, r);
                    if (bounds == null) {
                        continue;
                    }

                    if (!g2.getClipBounds().intersects(bounds.getBounds())) {
                        continue;
                    }

                    Object value = model.getTableModel().getValueAt(row.getRow(), column.getColumn());
                    if (value != null) {
                        // Labels are white by default. With a row selection whose column has a
                        // colour map, the label column's own value is passed to that map to get
                        // the colour.
                        Color color = Color.white;
                        if (model.getRowSelection().isActive()) {
                            Column rowSelectionColumn = (Column) model.getRowSelection().getSelected();
                            ColorMap colorMap = model.getColorMap(rowSelectionColumn);
                            if (colorMap != null) {
                                color = (Color) colorMap.getColor(value).getNativeColor();
                            }
                        }
                        drawLabel(g2, component, bounds, value, color);
                    }
                }
            }

            g2.setRenderingHints(hints);
        }

        // Multi-selected rows are drawn after the base shapes and labels, so their fill and thick
        // outline cover what lies beneath.
        if (drawSelected && model.getMultiSelection().isActive()) {
            for (int r = 0; r < model.getRowCount(); r++) {
                Row row = model.getRow(r);
                if (!model.getMultiSelection().isSelected(row)) {
                    continue;
                }


                final Shape shape = component.getShape(model, r);
                if (shape != null && g2.getClipBounds().intersects(shape.getBounds())) {
                    // A non-null selectedFillColor takes priority. The translucent colour-map fill
                    // is used only when it is null, a row selection is active, fillShapes is set
                    // and a colour map exists.
                    if (selectedFillColor != null) {
                        g2.setColor(selectedFillColor);
                        g2.fill(shape);

                    } else if (model.getRowSelection().isActive()) {
                        Column rowSelectionColumn = (Column) model.getRowSelection().getSelected();
                        ColorMap colorMap = model.getColorMap(rowSelectionColumn);

                        if (fillShapes && colorMap != null) {
                            Composite originalComposite = g2.getComposite();
                            g2.setComposite(translucentComposite);

                            Color color;

                            color = (Color) colorMap.getColor(model.getTableModel().getValueAt(row.getRow(), rowSelectionColumn.getColumn())).getNativeColor();

                            g2.setColor(color);
                            g2.fill(shape);
                            g2.setComposite(originalComposite);
                        }
                    }

                    // The selected outline always uses selectedStroke and selectedOutlineColor,
                    // and the prior stroke is restored right after.
                    g2.setColor(selectedOutlineColor);
                    final Stroke stroke = g2.getStroke();
                    g2.setStroke(selectedStroke);
                    g2.draw(shape);
                    g2.setStroke(stroke);
                }

                // The selected row's label is drawn even when its shape was outside the clip, as
                // long as the label bounds themselves intersect the clip.
                if (drawSelectedLabels && model.getLabelSelection() != null && model.getLabelSelection().isActive()) {
                    RenderingHints hints = g2.getRenderingHints();
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    Column column = (Column) model.getLabelSelection().getSelected();
                    final Rectangle2D bounds = getLabelBounds(component, model, r);
                    if (bounds != null && g2.getClipBounds().intersects(bounds.getBounds())) {
                        Object value = model.getTableModel().getValueAt(row.getRow(), column.getColumn());
                        if (value != null) {
                            drawLabel(g2, component, bounds, value, selectedLabelColor);
                        }
                    }

                    g2.setRenderingHints(hints);

                }
            }
        }

        // Marked rows are painted last, so their outline sits over any selection outline on the
        // same row.
        if (drawMarked && model.getSingleSelection().isActive()) {
            for (int r = 0; r < model.getRowCount(); r++) {
                Row row = model.getRow(r);
                if (!model.getSingleSelection().isSelected(row)) {
                    continue;
                }

                final Shape shape = component.getShape(model, r);
                if (shape != null && g2.getClipBounds().intersects(shape.getBounds())) {
                    g2.setColor(markedOutlineColor);

                    final Stroke stroke = g2.getStroke();
                    g2.setStroke(emphasisStroke);

                    g2.draw(shape);

                    g2.setStroke(stroke);
                }

                // drawSelectedLabels controls labels for marked rows too. The antialiasing hint is
                // set and restored even when no label column is active.
                if (drawSelectedLabels) {
                    RenderingHints hints = g2.getRenderingHints();
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    if (model.getLabelSelection() != null && model.getLabelSelection().isActive()) {

                        Column column = (Column) model.getLabelSelection().getSelected();

                        final Rectangle2D bounds = getLabelBounds(component, model, r);

                        if (bounds != null && g2.getClipBounds().intersects(bounds.getBounds())) {
                            Object value = model.getTableModel().getValueAt(row.getRow(), column.getColumn());
                            if (value != null) {
                                drawLabel(g2, component, bounds, value, markedLabelColor);
                            }
                        }

                    }
                    g2.setRenderingHints(hints);
                }
            }
        }
    }

    /**
     * Returns the label rectangle in view space. For a MultiPolygon it is derived from its largest
     * polygon; for any other geometry it is the bounds of the row's shape.
     */
    private Rectangle2D getLabelBounds(GeoComponent component, GeoModel model, int r) {
        Rectangle2D bounds;
        com.vividsolutions.jts.geom.Geometry geometry = model.getGeometry(r);
        if (geometry instanceof MultiPolygon) {
            // if multigeometry: find biggest subgeometry

            MultiPolygon multiPolygon = (MultiPolygon) geometry;

            // Starts from element 0 and keeps the element whose getArea() is largest, so at least
            // one element is required.
            Polygon biggestPolygon = (Polygon) multiPolygon.getGeometryN(0);

            // Every element is cast to Polygon, so each part of the MultiPolygon must be a
            // Polygon.
            for (int i = 1; i < multiPolygon.getNumGeometries(); i++) {
                Polygon otherPolygon = (Polygon) multiPolygon.getGeometryN(i);
                if (otherPolygon.getArea() > biggestPolygon.getArea()) {
                    biggestPolygon = otherPolygon;
                }
            }

            // The envelope's diagonal, from the lower-left corner to the upper-right corner, is
            // used as a probe line through the chosen polygon.
            com.vividsolutions.jts.geom.Envelope envelop = biggestPolygon.getEnvelopeInternal();
            // The two corners use minX/minY and maxX/maxY of the chosen part's envelope. The same
            // corner pairing is used when converting to view space below.
            com.vividsolutions.jts.geom.Coordinate[] coordinates = {new com.vividsolutions.jts.geom.Coordinate(envelop.getMinX(), envelop.getMinY()), new com.vividsolutions.jts.geom.Coordinate(envelop.getMaxX(), envelop.getMaxY())};
            // Intersecting the diagonal with the polygon keeps only the stretches of the diagonal
            // that lie inside it. A concave polygon can yield several separate segments.
            com.vividsolutions.jts.geom.Geometry intersectedPolygon = biggestPolygon.getFactory().createLineString(coordinates).intersection(biggestPolygon);
            com.vividsolutions.jts.geom.Envelope intersectedEnvelop;
            // When the result is a MultiLineString, the element with the largest envelope getArea()
            // supplies the envelope. Otherwise the result's own envelope is used directly.
            if (intersectedPolygon instanceof MultiLineString) {
                MultiLineString intersectedArea = (MultiLineString) intersectedPolygon;
                // Each segment lies on the same diagonal, so its envelope area grows with its
                // length. For example, a C-shaped polygon cut into pieces of length 2 and 6 keeps
                // the envelope of the length-6 piece.
                intersectedEnvelop = ((LineString) intersectedArea.getGeometryN(0)).getEnvelopeInternal();
                for (int i = 1; i < intersectedArea.getNumGeometries(); i++) {
                    LineString geometryN = (LineString) intersectedArea.getGeometryN(i);
                    com.vividsolutions.jts.geom.Envelope envelopeInternal = geometryN.getEnvelopeInternal();
                    if (envelopeInternal.getArea() > intersectedEnvelop.getArea()) {
                        intersectedEnvelop = envelopeInternal;
                    }
                }
            } else {
                intersectedEnvelop = intersectedPolygon.getEnvelopeInternal();
            }

            // The names assume toViewPoint flips the y axis: model minimum y maps to a larger view
            // y than model maximum y.
            final Point2D upperLeft = component.toViewPoint(intersectedEnvelop.getMinX(), intersectedEnvelop.getMinY());
            final Point2D lowerRight = component.toViewPoint(intersectedEnvelop.getMaxX(), intersectedEnvelop.getMaxY());

            // Example: if the minimum corner maps to (10, 200) and the maximum corner to (110,
            // 50), the rectangle is x 10, y 50, width 100, height 150.
            bounds = new Rectangle2D.Double(upperLeft.getX(), lowerRight.getY(), lowerRight.getX() - upperLeft.getX(), upperLeft.getY() - lowerRight.getY());
        } else {
            final Shape shape = component.getShape(model, r);
            // Non-multipolygon rows use the Java2D shape's own bounds, which are already in view
            // space.
            bounds = shape.getBounds2D();
        }
        return bounds;
    }

    /**
     * Paints one label centred in bounds and clipped to it, scaling the font to fit but never
     * below 9 points.
     */
    private void drawLabel(Graphics2D g2, GeoComponent component, Rectangle2D bounds, Object value, Color color) {
        label.setHorizontalAlignment(SwingUtilities.CENTER);
        label.setVerticalAlignment(SwingUtilities.CENTER);
        label.setOverflow(TextOverflow.Clip);
        label.setEffect(LabelStyle.Plain);

        label.setText(value.toString());
        label.setForeground(color);

        label.setFont(labelFont);
        // The size is set before the preferred size is read, so that the label's measured text
        // reflects these bounds.
        label.setSize(new Dimension((int) bounds.getWidth(), (int) bounds.getHeight()));
        Dimension preferredSize = label.getPreferredSize();
        // Worked example: bounds 120x40 and preferred 60x20 give scales of 2 and 2. A 12-point
        // base font then becomes 12 * 2 / 1.5 = 16 points. Bounds of 30x10 give 0.5, which yields
        // 4 points, raised to the 9-point floor.
        float scaleX = (float) bounds.getWidth() / (float) preferredSize.getWidth();
        float scaleY = (float) bounds.getHeight() / (float) preferredSize.getHeight();
        final float fontScale = 9f;
        float scale = Math.max(fontScale, labelFont.getSize2D() * Math.min(scaleX, scaleY) / 1.5f);
        label.setFont(labelFont.deriveFont(scale));
        // The CellRendererPane paints the shared label with component as its parent, at the
        // integer bounds of the rectangle.
        rendererPane.paintComponent(g2,
                label, component,
                bounds.getBounds());
    }

    /**
     * The default leaves outline colours unchanged. It is applied only to outline colours in the
     * colour-map and range passes.
     */
    protected Color transformColor(Color color) {
        return color;
    }
}
