/*
 * Holds two bounding boxes as a map key that compares by object identity, so only the same two box
 * objects match, even when other boxes have equal bounds.
 */
package com.daltevex.treemap.tagcloud;

/**
 * Two boxes tested against each other.
 */
public class HierarchicalBoundingBoxPair {

    private final HierarchicalBoundingBox thisBox;
    private final HierarchicalBoundingBox otherBox;

    public HierarchicalBoundingBoxPair(HierarchicalBoundingBox thisBox, HierarchicalBoundingBox otherBox) {
        this.thisBox = thisBox;
        this.otherBox = otherBox;
    }

    public HierarchicalBoundingBox getThisBox() {
        return thisBox;
    }

    public HierarchicalBoundingBox getOtherBox() {
        return otherBox;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HierarchicalBoundingBoxPair)) {
            return false;
        }
        HierarchicalBoundingBoxPair that = (HierarchicalBoundingBoxPair) o;
        // Order matters: (a, b) and (b, a) are different pairs.
        return thisBox == that.thisBox && otherBox == that.otherBox;
    }

    @Override
    public int hashCode() {
        // Identity hash codes agree with the == test in equals, and a null box hashes to 0.
        return System.identityHashCode(thisBox) * 31 + System.identityHashCode(otherBox);
    }
}
