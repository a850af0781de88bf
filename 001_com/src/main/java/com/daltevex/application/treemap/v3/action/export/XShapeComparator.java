package com.daltevex.application.treemap.v3.action.export;

import java.util.Comparator;

import org.apache.b.e.a.a_2;
import org.apache.b.e.a.b;

/**
 * Orders by the x of a(), then its y. At equal positions, a_2 instances sort before other objects.
 */
class XShapeComparator implements Comparator {
    public int compare(b o1, b o2) {
        if (o1.a().getX() < o2.a().getX()) {
            return -1;
        } else if (o1.a().getX() > o2.a().getX()) {
            return 1;
        } else if (o1.a().getY() < o2.a().getY()) {
            return -1;
        } else if (o1.a().getY() > o2.a().getY()) {
            return 1;
        } else {
            if (o1 instanceof a_2) {
                if (o2 instanceof a_2) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (o2 instanceof a_2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    public int compare(Object o1, Object o2) {
        return compare((b) o1, (b) o2);
    }
}
