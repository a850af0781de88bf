/*
 * Exports a treemap view as a one-slide PowerPoint file using Apache POI. save reads the view's
 * model and fits the model's dimension onto the page inside a group shape. The group's interior
 * anchor is in model coordinates, so every child shape is anchored with the node's own model
 * bounds. Non-leaf nodes become header text boxes, added first in breadth-first order. Leaf nodes
 * become a filled rectangle plus a label, collected in a TreeSet ordered by ShapeAnchorComparator
 * and added to the group after all headers.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.MsPowerPointFilter;
import com.daltevex.util.swing.export2.ComponentExporter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.TreeSet;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.apache.poi.sl.usermodel.AutoShape;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;

/**
 * Export format for Microsoft Powerpoint files (*.ppt).
 * This class uses Apache POI.
 */
public class PowerpointExportFormat extends ComponentExporter {

    /**
     * Always offered. The Apache POI dependency is only checked when getExportFormats constructs
     * this class.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * A new MsPowerPointFilter is created on every call.
     */
    public FormatFileFilter getFileFilter() {
        return new MsPowerPointFilter();
    }

    public Component getSettingsPanel() {
        // Returns null because save reads no options beyond the model's own settings.
        return null;
    }



    /**
     * Only a TreeMapView is written. Any other component produces no file.
     */
    public void save(final Component component, final File file) throws IOException {

        if (component instanceof TreeMapView) {
            final TreeMapModel treeMapModel = ((TreeMapView) component).getModel();

            // Create slide
            final SlideShow ppt = new HSLFSlideShow();
            final Slide slide = ppt.createSlide();
            // The slideshow's page size, which POI gives in points, is the target area for
            // scaling.
            final Dimension pgsize = ppt.getPageSize();

            // Create group shape
            HSLFGroupShape groupShape = new HSLFGroupShape();

            int xSpacing = 5; // spacing to x-border of slide
            int ySpacing = 5; // spacing to y-border of slide
            // Fits the model's dimension inside the page with a 5-point margin on each side. E.g.
            // a 720x540 page and a 1000x800 treemap give min(710/1000, 530/800) = 0.6625.
            double scaleFactor = Math.min(
                    (double) (pgsize.width - ySpacing * 2) / treeMapModel.getSettings().getDimension().width,
                    (double) (pgsize.height - xSpacing * 2) / treeMapModel.getSettings().getDimension().height);

            // Casting truncates the scaled size. In the example, 1000 × 0.6625 = 662.5 becomes 662
            // and 800 × 0.6625 gives exactly 530.
            int scaledWidth = (int) (treeMapModel.getSettings().getDimension().width * scaleFactor);
            int scaledHeight = (int) (treeMapModel.getSettings().getDimension().height * scaleFactor);
            // Centres the scaled size on the page. In the example, 662x530 is anchored at
            // ((720-662)/2, (540-530)/2) = (29, 5).
            groupShape.setAnchor(new Rectangle(
                    (pgsize.width - scaledWidth) / 2,
                    (pgsize.height - scaledHeight) / 2,
                    scaledWidth,
                    scaledHeight
            ));
            // The interior anchor covers the unscaled model area, so POI maps model coordinates
            // into the scaled outer anchor. Children can then use model bounds without scaling
            // them here.
            groupShape.setInteriorAnchor(new Rectangle(0, 0, treeMapModel.getSettings().getDimension().width, treeMapModel.getSettings().getDimension().height));
            // The group is put on the slide before children are created, because each child is
            // constructed with groupShape as its parent.
            slide.addShape(groupShape);

            // Add headers
            for (Object node : treeMapModel.breadthFirstIterator(treeMapModel.getCurrentRoot())) {
                // Only inner nodes get a header, and the text box spans the node's whole bounds.
                if (!treeMapModel.isLeaf(node)) {

                    Color color = treeMapModel.getColor(node);
                    if (color == null) {
                        color = Color.gray;
                    }

                    // The header background comes from the field settings of the field this node
                    // is grouped by.
                    Color textBackgroundColor = treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node)).getHeaderBackground();

                    final Rectangle boundsOfNode = treeMapModel.getShape(node).getBounds();

                    HSLFTextBox shape = new HSLFTextBox(groupShape);
                    shape.setAnchor(boundsOfNode);
                    shape.setText(node.toString());
                    shape.setWordWrap(false);
                    // Wrapping is switched off so a header stays on one line even when it is wider
                    // than its box.
                    shape.setWordWrapEx(HSLFTextShape.WrapNone);
                    shape.setHorizontalCentered(true);

                    // Uses get(0) because setText above produced the paragraph and run that are
                    // styled here.
                    HSLFTextParagraph paragraph = shape.getTextParagraphs().get(0);
                    HSLFTextRun run = paragraph.getTextRuns().get(0);

                    // The header font size is scaled to the page and capped at the node's height.
                    // E.g. 12 at 0.6625 truncates to 7.
                    int maximumFontSize = (int) (treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node)).getHeaderFont().getSize() * scaleFactor);
                    // The smaller of node height and scaled size wins. With a maximum of 7, a node
                    // 20 high gets 7 and a node 4 high gets 4.
                    run.setFontSize((double) Math.min(
                                    boundsOfNode.height,
                                    maximumFontSize
                            )
                    );
                    run.setEmbossed(true);
                    final Color fontColor = treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node)).getHeaderForeground();
                    run.setFontColor(fontColor);

                    // Zero insets keep the text flush with the node's edges.
                    shape.setTopInset(0d);
                    shape.setLeftInset(0d);
                    shape.setRightInset(0d);
                    shape.setBottomInset(0d);
                    shape.setFillColor(textBackgroundColor);
                    // Headers go straight into the group, so in its shape order they come before
                    // every cell and label added later.
                    groupShape.addShape(shape);
                }
            }

            // Orders leaf shapes by anchor x, then y. A shape comparing equal to one already in
            // the set is not added.
            TreeSet<HSLFShape> shapes = new TreeSet<HSLFShape>(new ShapeAnchorComparator());

            // Add cells
            for (Object node : treeMapModel.breadthFirstIterator(treeMapModel.getCurrentRoot())) {
                // Each leaf yields two shapes with the same anchor: a coloured rectangle and a
                // transparent label over it.
                if (treeMapModel.isLeaf(node)) {
                    Color color = treeMapModel.getColor(node);
                    final Rectangle boundsOfNode = treeMapModel.getShape(node).getBounds();

                    // Cell
                    HSLFAutoShape shape = new HSLFAutoShape(ShapeType.RECT, groupShape);
                    shape.setAnchor(boundsOfNode);
                    // Line and fill share one colour, so the border does not stand out from the
                    // cell.
                    shape.setLineColor(color);
                    shape.setFillColor(color);
                    shape.setTopInset(0d);
                    shape.setLeftInset(0d);
                    shape.setRightInset(0d);
                    shape.setBottomInset(0d);
                    shapes.add(shape);

                    // Text
                    HSLFTextBox textBox = new HSLFTextBox(groupShape);
                    textBox.setAnchor(boundsOfNode);
                    // A null fill leaves the label box transparent, so the cell rectangle stays
                    // visible.
                    textBox.setFillColor(null);
                    textBox.setText(node.toString());
                    textBox.setWordWrap(false);
                    textBox.setWordWrapEx(HSLFTextShape.WrapNone);

                    HSLFTextParagraph paragraph = textBox.getTextParagraphs().get(0);
                    HSLFTextRun run = paragraph.getTextRuns().get(0);
                    // Leaf labels use the labeling font, scaled and capped the same way as the
                    // header font.
                    final int maximumFontSize = (int) (treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node)).getLabelingFont().getSize() * scaleFactor);
                    run.setFontSize((double) Math.min(
                                    boundsOfNode.height,
                                    maximumFontSize
                            )
                    );

                    textBox.setTopInset(0d);
                    textBox.setLeftInset(0d);
                    textBox.setRightInset(0d);
                    textBox.setBottomInset(0d);

                    // At equal anchors the comparator sorts the rectangle before the text box, so
                    // each label follows its own cell.
                    shapes.add(textBox);
                }
            }

            // Iteration follows the comparator order: left to right, then top to bottom, with
            // cells before labels.
            for (HSLFShape shape : shapes) {
                groupShape.addShape(shape);
            }

            // Write ppt to disk
            FileOutputStream out = new FileOutputStream(file);
            // Serialises the slideshow in the binary .ppt format to the given file.
            ppt.write(out);
            out.close();
        }
    }


    /**
     * At the same position, a shape implementing AutoShape that is not a text box sorts before
     * any other shape. Two
     * shapes of the same kind at the same position compare equal.
     */
    private static class ShapeAnchorComparator implements Comparator {
        /**
         * Compares anchor x first, then y, then the kind of shape. For example, a cell and a text
         * box both at (10, 20) give -1, so the cell comes first.
         */
        public int compareByPosition(Shape o1, Shape o2) {
            if (o1.getAnchor().getX() < o2.getAnchor().getX()) {
                return -1;
            } else if (o1.getAnchor().getX() > o2.getAnchor().getX()) {
                return 1;
            } else if (o1.getAnchor().getY() < o2.getAnchor().getY()) {
                return -1;
            } else if (o1.getAnchor().getY() > o2.getAnchor().getY()) {
                return 1;
            } else if (isCell(o1)) {
                if (isCell(o2)) {
                    return 0;
                }  else {
                    return -1;
                }
            }
            // Reached only when the positions are equal and o1 is not a cell.
            if (isCell(o2)) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * The raw Comparator casts both arguments to Shape, so any other object throws
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            return compareByPosition((Shape) o1, (Shape) o2);
        }

        /**
         * True for the HSLFAutoShape rectangles built for leaf cells. Text boxes are excluded
         * explicitly.
         */
        private static boolean isCell(Shape s) {
            return s instanceof AutoShape && !(s instanceof HSLFTextBox);
        }
    }


}
