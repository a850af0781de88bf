/*
 * Extends TreeMapNode with setters for size, color, shape and nested shape, so layout code such as
 * IcicleAlgorithm can store the shapes it computes.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Shape;

/**
 * Mutable version of the TreeMapNode.
 *
 */
public interface MutableTreeMapNode extends TreeMapNode {

    void setSize(double size);

    void setColor(Color color);

    void setShape(Shape shape);

    void setNestedShape(Shape shape);

}
