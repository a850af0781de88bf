/*
 * Sorts shapes by anchor position through the raw Comparator interface: the untyped compare casts
 * both arguments and hands them to the Shape overload, which checks x, then y, then the AutoShape
 * tie-break.
 */
package com.daltevex.application.treemap.v3.action.export;

import java.util.Comparator;

import org.apache.poi.sl.usermodel.AutoShape;
import org.apache.poi.sl.usermodel.Shape;

/**
 * Orders by the x of getAnchor(), then its y. At equal positions, AutoShape instances sort before other objects.
 */
class XShapeComparator implements Comparator {
    public int compare(Shape o1, Shape o2) {
        if (o1.getAnchor().getX() < o2.getAnchor().getX()) {
            return -1;
        } else if (o1.getAnchor().getX() > o2.getAnchor().getX()) {
            return 1;
        } else if (o1.getAnchor().getY() < o2.getAnchor().getY()) {
            return -1;
        } else if (o1.getAnchor().getY() > o2.getAnchor().getY()) {
            return 1;
        } else {
            if (o1 instanceof AutoShape) {
                if (o2 instanceof AutoShape) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (o2 instanceof AutoShape) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Elements that are not Shape instances make this cast throw ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compare((Shape) o1, (Shape) o2);
    }
}
