/*
 * Offers four built-in size scales and a shared registry that finds a scale by the name it was
 * built with, falling back to linear. Each built-in maps a zero or negative size to 0.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scales offered for sizes, found by name (their toString). Negative sizes count as 0.
 */
public class ScaleFactory {

    public static final Scale LINEAR = new NamedScale("Linear") {
        public double scale(double size) {
            return Math.max(0, size);
        }
    };

    public static final Scale SQUARE_ROOT = new NamedScale("Square root") {
        // The guard keeps Math.sqrt away from negative sizes, which would give NaN.
        public double scale(double size) {
            return size > 0 ? Math.sqrt(size) : 0;
        }
    };

    /**
     * log(1 + size), so a size of 0 stays 0.
     */
    public static final Scale LOGARITHMIC = new NamedScale("Logarithmic") {
        public double scale(double size) {
            return size > 0 ? Math.log1p(size) : 0;
        }
    };

    public static final Scale SQUARE = new NamedScale("Square") {
        public double scale(double size) {
            // Without the guard, a size of -3 would scale to 9 instead of 0.
            return size > 0 ? size * size : 0;
        }
    };

    private final List scales = new ArrayList();

    /**
     * This is declared after the four scales because static fields initialize in textual order, so
     * an earlier declaration would capture nulls.
     */
    private static final ScaleFactory instance = new ScaleFactory(LINEAR, SQUARE_ROOT, LOGARITHMIC, SQUARE);

    protected ScaleFactory(Scale... scales) {
        this.scales.addAll(Arrays.asList(scales));
    }

    public static ScaleFactory getInstance() {
        return instance;
    }

    public void add(Scale scale) {
        scales.add(scale);
    }

    public Scale getDefault() {
        return LINEAR;
    }

    public List getScales() {
        return scales;
    }

    /**
     * A linear scan over toString names: the first match wins, and an unknown or null name gives
     * LINEAR.
     */
    public Scale get(String name) {
        for (Object scale : scales) {
            if (scale.toString().equals(name)) {
                return (Scale) scale;
            }
        }
        return getDefault();
    }

    abstract static class NamedScale implements Scale {
        private final String name;

        NamedScale(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
