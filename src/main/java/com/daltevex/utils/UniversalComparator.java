/*
 * Orders arbitrary objects: nulls sort first, values of the same class use their own compareTo or
 * else their strings, mixed numbers compare as doubles, and other mixes compare by toString.
 */
package com.daltevex.utils;

import java.util.Comparator;

public class UniversalComparator implements Comparator {
    public UniversalComparator() {
    }

    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            if (o1 != null) {
                return 1;
            }
            if (o2 != null) {
                return -1;
            }
            return 0;
        }
        // Needs the same exact class; Integer 3 against Double 2.5 falls through to the numeric
        // branch and gives 1.
        if (o1.getClass().equals(o2.getClass())) {
            if (o1 instanceof Comparable) {
                return ((Comparable) o1).compareTo(o2);
            } else {
                return o1.toString().compareTo(o2.toString());
            }
        } else if (o1 instanceof Number && o2 instanceof Number) {
            double d1 = ((Number) o1).doubleValue();
            double d2 = ((Number) o2).doubleValue();
            if (d1 < d2) {
                return -1;
            } else if (d1 > d2) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // Other mixes compare text, so Integer 10 against String "9" is negative, since "1"
            // sorts before "9".
            return o1.toString().compareTo(o2.toString());
        }
    }

    /**
     * Chosen only when both arguments are statically typed Number; calls through the Comparator
     * interface use the Object overload. Null arguments throw NullPointerException here.
     */
    public int compare(Number d1, Number d2) {
        if (d1.getClass().equals(d2.getClass())) {
            if (d1 instanceof Comparable) {
                return ((Comparable) d1).compareTo(d2);
            } else {
                double dd1 = d1.doubleValue();
                double dd2 = d2.doubleValue();
                if (dd1 < dd2) {
                    return -1;
                } else if (dd1 > dd2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            double dd1 = d1.doubleValue();
            double dd2 = d2.doubleValue();
            if (dd1 < dd2) {
                return -1;
            } else if (dd1 > dd2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
