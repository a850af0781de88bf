package com.daltevex.treemap;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Renders the header (the group's name) of a parent node.
 */
public interface TreeMapHeaderRenderer {

    JComponent getTreeMapHeaderRendererComponent(TreeMapModel model, Object node, Dimension size);
}
