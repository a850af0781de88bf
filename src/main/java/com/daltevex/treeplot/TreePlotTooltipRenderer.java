package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapField;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Renders one field's value of a node in the tree plot's tooltip.
 */
public interface TreePlotTooltipRenderer {

    Component getTooltipRendererComponent(TreePlotView view, TreeMapField field, Object node, Dimension size);
}
