/*
 * Holds one shared, growable list of renderings, seeded with three built-ins, and turns a name
 * into a rendering by matching toString. It falls back to the flat rendering when no name matches.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The renderings offered, found by name.
 */
public class RenderingFactory {

    public static final Rendering FLAT = new FlatRendering();
    public static final Rendering FLAT_NO_BORDER = new FlatNoBorderRendering();
    public static final Rendering CUSHION = new CushionRendering();

    private final List renderings = new ArrayList();

    /**
     * This must stay below FLAT, FLAT_NO_BORDER and CUSHION, because static fields initialize in
     * textual order; an earlier declaration would seed the list with nulls.
     */
    private static final RenderingFactory instance = new RenderingFactory(FLAT, FLAT_NO_BORDER, CUSHION);

    protected RenderingFactory(Rendering... renderings) {
        this.renderings.addAll(Arrays.asList(renderings));
    }

    public static RenderingFactory getInstance() {
        return instance;
    }

    public void add(Rendering rendering) {
        renderings.add(rendering);
    }

    public Rendering getDefault() {
        return FLAT;
    }

    public List getRenderings() {
        return renderings;
    }

    /**
     * The first match wins, and an unknown or null name gives FLAT.
     */
    public Rendering get(String name) {
        for (Object rendering : renderings) {
            if (rendering.toString().equals(name)) {
                return (Rendering) rendering;
            }
        }
        return getDefault();
    }
}
