/*
 * A registry of nestings, the margin taken off a parent's shape before its children are placed. It
 * is seeded with a fixed, a proportional and a zero margin. get looks a nesting up by its toString
 * name, returns the first match, and falls back to FIXED when nothing matches. The proportional
 * nesting turns its percentage into an absolute amount and delegates to FIXED.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The nestings (the margin between a parent and its children) offered, found by name.
 */
public class NestingFactory {

    public static final Nesting FIXED = new FixedNesting();

    /**
     * The margin is the nesting amount in percent of the parent's smaller side.
     */
    public static final Nesting PROPORTIONAL = new Nesting() {
        public Shape subtract(TreeMapModel treeMapModel, Shape shape, Object node, double nestingAmount) {
            // The root and any non-rectangular shape keep their full shape.
            if (treeMapModel.isRoot(node) || !(shape instanceof Rectangle2D)) {
                return shape;
            }
            Rectangle2D rect = (Rectangle2D) shape;
            // For a 200 by 80 rectangle and an amount of 5, the margin is 80 × 5 / 100 = 4, which
            // is passed to FIXED as its amount.
            double width = Math.min(rect.getWidth(), rect.getHeight()) * nestingAmount / 100.0;
            return FIXED.subtract(treeMapModel, shape, node, width);
        }

        @Override
        public String toString() {
            return "Proportional";
        }
    };

    public static final Nesting NONE = new Nesting() {
        public Shape subtract(TreeMapModel treeMapModel, Shape shape, Object node, double nestingAmount) {
            return shape;
        }

        @Override
        public String toString() {
            return "None";
        }
    };

    private final List nestings = new ArrayList();

    /**
     * Follows the constants so that they are already set when the registry copies them.
     */
    private static final NestingFactory instance = new NestingFactory(FIXED, PROPORTIONAL, NONE);

    protected NestingFactory(Nesting... nestings) {
        this.nestings.addAll(Arrays.asList(nestings));
    }

    public static NestingFactory getInstance() {
        return instance;
    }

    public void add(Nesting nesting) {
        nestings.add(nesting);
    }

    public Nesting getDefault() {
        return FIXED;
    }

    public List getNestings() {
        return nestings;
    }

    public Nesting get(String name) {
        for (Object nesting : nestings) {
            // The first nesting with that name wins, so an added nesting named like a built-in one
            // is never found by name.
            if (nesting.toString().equals(name)) {
                return (Nesting) nesting;
            }
        }
        return getDefault();
    }
}
