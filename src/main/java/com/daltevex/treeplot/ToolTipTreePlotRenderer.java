/*
 * Paints a node's tool tip as a vertical stack of rows, one row for each valid tool-tip field in
 * the settings. Each row is an optional plain-font name label followed by a bold value component
 * from the view's tooltip renderer. drawToolTip makes two passes over the fields: the first sums
 * preferred heights to size the box, and the second lays out and paints each row through a
 * CellRendererPane. With a null Graphics2D it only measures and returns the box it would occupy.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.DefaultTreeMapTooltipRenderer;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.utils.TypeUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.concurrent.Future;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;

/**
 * Paints a tool tip.
 * <p/>
 *
 */
public class ToolTipTreePlotRenderer {
    private final CellRendererPane rendererPane = new CellRendererPane();
    /**
     * Static, so one label is shared by every instance. Each labelled row resets its font, colors,
     * icon and text before painting.
     */
    private static final JLabel tooltipLabel = new JLabel();

    public ToolTipTreePlotRenderer() {
        tooltipLabel.setBorder(DefaultTreeMapTooltipRenderer.DEFAULT_BORDER);
    }

    public void paint(Graphics2D g2d, TreePlotView treePlotView, Object node, int maxWidth, int x, int y, Future future) {
        TreePlotModel model = treePlotView.getModel();
        if (node != null) {
            if (treePlotView.getRenderedShape(node) != null) {
                drawToolTip(g2d, treePlotView, model, node, maxWidth, x, y);
            }
        }
    }

    public Rectangle drawToolTip(Graphics2D g2d, TreePlotView treePlotView, TreePlotModel model, Object node, int maxWidth, int x, int y) {
        // A null field array, or fields that yield no component with positive preferred height,
        // makes the method return null.
        TreeMapField[] treeMapFields = model.getSettings().getToolTipTreeMapFields();
        if (treeMapFields == null || treeMapFields.length < 0) {
            return null;
        }

        int totalHeight = 0;

        for (TreeMapField treeMapField : treeMapFields) {
            if(!treeMapField.isValid()) {
                continue;
            }

            // The renderer hands back a component set up for this field, so font and colors must
            // be applied again on each call before its preferred size is read.
            Component component = treePlotView.getTooltipRenderer().getTooltipRendererComponent(treePlotView, treeMapField, node, new Dimension(maxWidth, 1000));
            if (component != null) {
                Font tooltipFont = treePlotView.getModel().getSettings().getFieldSettings(treeMapField).getTooltipFont();
                component.setFont(tooltipFont.deriveFont(Font.BOLD));
                component.setForeground(treePlotView.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                component.setBackground(null);
                totalHeight += component.getPreferredSize().height;
            }
        }

        // The box starts at 0,0 in the graphics' own coordinates. For example, fields with
        // preferred heights 14, 14 and 28 give a box maxWidth wide and 56 high.
        final Rectangle centeredTooltipRectangle = new Rectangle(0, 0, maxWidth, totalHeight);

        if (totalHeight <= 0) {
            return null;
        }

        int yComponent = centeredTooltipRectangle.y;
        for (TreeMapField treeMapField : treeMapFields) {
            if(!treeMapField.isValid()) {
                continue;
            }

            Component component = treePlotView.getTooltipRenderer().getTooltipRendererComponent(treePlotView, treeMapField, node, new Dimension(maxWidth, 1000));
            if (component != null) {
                Font tooltipFont = treePlotView.getModel().getSettings().getFieldSettings(treeMapField).getTooltipFont();
                component.setFont(tooltipFont.deriveFont(Font.BOLD));
                component.setForeground(treePlotView.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                component.setBackground(null);

                Dimension dimension = component.getPreferredSize();
                // Rows are measured again in this pass. A row that would end below the height
                // found in the first pass stops the painting, and the box is returned as it is.
                if (yComponent + dimension.height > centeredTooltipRectangle.y + centeredTooltipRectangle.height) {
                    return centeredTooltipRectangle;
                }

                // leave room for the left spacing and the right border
                int x1 = centeredTooltipRectangle.x + 2;
                // For example, a maxWidth of 200 gives a row 197 pixels wide starting at x 2.
                int w = centeredTooltipRectangle.width - 2 - 1;

                if (model.getSettings().getFieldSettings(treeMapField).getShowLabel()) {

                    tooltipLabel.setFont(tooltipFont);
                    tooltipLabel.setForeground(treePlotView.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                    tooltipLabel.setBackground(null);
                    tooltipLabel.setIcon(null);
                    tooltipLabel.setText(treeMapField.getName() + ": ");

                    Dimension labelSize = tooltipLabel.getPreferredSize();
                    // When label and value together are too wide, the label is narrowed. With w
                    // 197, a 60-pixel label and a 150-pixel value, the label shrinks to 47, and
                    // the value then starts at x 49 with width 150.
                    if(labelSize.width + dimension.width > w) {
                        labelSize.width = Math.max(0, w - dimension.width);
                    }
                    Rectangle labelBounds = new Rectangle(x1, yComponent, labelSize.width, labelSize.height);
                    if (g2d != null) {
                        rendererPane.paintComponent(g2d, tooltipLabel, treePlotView, labelBounds);
                    }

                    boolean numeric = TypeUtils.isNumericType(treeMapField.getType());
                    if (numeric) {
                        x1 += labelSize.width;
                        w -= labelSize.width;
                    } else {
                        x1 += labelSize.width;
                        w -= labelSize.width;
                    }
                }

                Rectangle valueBounds = new Rectangle(x1, yComponent, w, dimension.height);
                if (g2d != null) {
                    rendererPane.paintComponent(g2d, component, treePlotView, valueBounds.x, valueBounds.y, valueBounds.width, valueBounds.height);
                }

                // Rows stack without gaps, each at its own preferred height.
                yComponent += dimension.height;
            }
        }

        // return paint bounds of tooltip
        return centeredTooltipRectangle;
    }
}
