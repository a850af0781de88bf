package com.daltevex.application.treemap.v3.action.export;

import java.util.Comparator;

import org.apache.poi.sl.usermodel.Shape;

/**
 * Orders by the y of getAnchor(), then its x. Equal positions compare as 0.
 */
class YShapeComparator implements Comparator {
    /**
     * Any class of this package may create instances, as with XShapeComparator.
     */
    YShapeComparator() {
    }

    public int compare(Shape o1, Shape o2) {
        if (o1.getAnchor().getY() < o2.getAnchor().getY()) {
            return -1;
        } else if (o1.getAnchor().getY() > o2.getAnchor().getY()) {
            return 1;
        } else if (o1.getAnchor().getX() < o2.getAnchor().getX()) {
            return -1;
        } else if (o1.getAnchor().getX() > o2.getAnchor().getX()) {
            return 1;
        } else {
            return 0;
        }
    }

    public int compare(Object o1, Object o2) {
        return compare((Shape) o1, (Shape) o2);
    }
}
