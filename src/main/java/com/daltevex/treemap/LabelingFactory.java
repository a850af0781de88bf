/*
 * A shared registry of labelings, seeded with four built-in ones. get looks a labeling up by its
 * toString name; the first match wins, and no match, including a null name, falls back to
 * SURROUND. add appends to the same list that getLabelings returns.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The labelings offered, found by name.
 */
public class LabelingFactory {

    public static final Labeling SURROUND = new SurroundLabeling();
    public static final Labeling COLORED_SURROUND = new ColoredSurroundLabeling();
    public static final Labeling EXPAND = new ExpandLabeling();
    public static final Labeling VERTICAL_OVERLAY = new VerticalOverlayLabeling();

    private final List labelings = new ArrayList();

    /**
     * Declared after the four constants because static fields initialize in textual order.
     * Declared above them, the registry would hold nulls.
     */
    private static final LabelingFactory instance = new LabelingFactory(SURROUND, COLORED_SURROUND, EXPAND, VERTICAL_OVERLAY);

    protected LabelingFactory(Labeling... labelings) {
        this.labelings.addAll(Arrays.asList(labelings));
    }

    public static LabelingFactory getInstance() {
        return instance;
    }

    public void add(Labeling labeling) {
        labelings.add(labeling);
    }

    public Labeling getDefault() {
        return SURROUND;
    }

    public List getLabelings() {
        return labelings;
    }

    public Labeling get(String name) {
        for (Object labeling : labelings) {
            if (labeling.toString().equals(name)) {
                return (Labeling) labeling;
            }
        }
        return getDefault();
    }
}
