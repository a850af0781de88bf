/*
 * Parses a slash-separated path once into its levels, and orders, compares and hashes elements by
 * those levels, while toString gives back the text unchanged.
 */
package com.daltevex.data.type;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A position in a hierarchy, written as its path with "/" between the levels (e.g.
 * "Europe/France/Paris").
 */
public class HierarchyElement implements Serializable, Comparable<HierarchyElement> {
    private final String text;
    private final String[] path;

    public HierarchyElement(String text) {
        this.text = text;
        // Null text gives depth 0; split drops trailing empty levels, so "a/b/" has the same path
        // as "a/b" and equals it.
        this.path = text != null ? text.split("/") : new String[0];
    }

    public String[] getPath() {
        return path.clone();
    }

    public int getDepth() {
        return path.length;
    }

    /**
     * When one path is a prefix of the other, the shorter sorts first, so "Europe/France" comes
     * before "Europe/France/Paris".
     */
    public int compareTo(HierarchyElement o) {
        for (int i = 0; i < Math.min(path.length, o.path.length); i++) {
            final int c = path[i].compareTo(o.path[i]);
            if (c != 0) {
                return c;
            }
        }
        return path.length - o.path.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HierarchyElement && Arrays.equals(path, ((HierarchyElement) o).path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        return text;
    }
}
