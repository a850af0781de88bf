package com.daltevex.application.treemap.v3.action.export;

import java.util.Comparator;

import org.apache.b.e.a.b;

/**
 * Orders by the y of a(), then its x. Equal positions compare as 0.
 */
class YShapeComparator implements Comparator {
    /**
     * Instances can only be created from inside this class.
     */
    private YShapeComparator() {
    }

    public int compare(b o1, b o2) {
        if (o1.a().getY() < o2.a().getY()) {
            return -1;
        } else if (o1.a().getY() > o2.a().getY()) {
            return 1;
        } else if (o1.a().getX() < o2.a().getX()) {
            return -1;
        } else if (o1.a().getX() > o2.a().getX()) {
            return 1;
        } else {
            return 0;
        }
    }

    public int compare(Object o1, Object o2) {
        return compare((b) o1, (b) o2);
    }
}
