/*
 * Holds one shared registry of layout algorithms, filled at class load with the fourteen built-in
 * instances and open to more through add. Names are resolved to instances by comparing each
 * registered algorithm's toString, with squarified as the fallback.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.tagcloud.TagCloudAlgorithm;
import com.daltevex.treemap.voronoi.VoronoiAlgorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlgorithmFactory {

    public static final Algorithm BINARY_TREE = new BinaryTreeAlgorithm();
    public static final Algorithm SLICE = new SliceAndDiceAlgorithm();
    public static final Algorithm SQUARIFIED = new SquarifiedAlgorithm();
    public static final Algorithm STRIP = new StripAlgorithm();
    public static final Algorithm PIVOT_BY_SPLIT_SIZE = new PivotByAlgorithm();
    public static final Algorithm SPLIT = new SplitAlgorithm();
    public static final Algorithm CIRCULAR = new CircularAlgorithm();
    public static final Algorithm VORONOI = new VoronoiAlgorithm();
    public static final Algorithm TAG_CLOUD = new TagCloudAlgorithm();
    public static final Algorithm PIE = new PieAlgorithm();
    public static final Algorithm BAR = new BarAlgorithm();
    public static final Algorithm MATRIX = new MatrixAlgorithm();
    public static final Algorithm SUNBURST = new SunburstAlgorithm();
    public static final Algorithm ICICLE = new IcicleAlgorithm();

    private final List algorithms = new ArrayList();

    /**
     * Must stay below the constants, because static fields are initialized in textual order and an
     * earlier position would register nulls. This argument order, not the order of the constants,
     * is the order getAlgorithms returns.
     */
    private static final AlgorithmFactory instance = new AlgorithmFactory(
            BINARY_TREE,
            SLICE,
            SQUARIFIED,
            STRIP,
            PIVOT_BY_SPLIT_SIZE,
            SPLIT,
            CIRCULAR,
            VORONOI,
            BAR,
            PIE,
            SUNBURST,
            TAG_CLOUD,
            MATRIX,
            ICICLE
    );

    /**
     * Protected, so a subclass can build a registry with a different starting set.
     */
    protected AlgorithmFactory(Algorithm ... algorithms) {
        this.algorithms.addAll(Arrays.asList(algorithms));
    }

    public static AlgorithmFactory getInstance() {
        return instance;
    }

    /**
     * Appends without checking for duplicates, and changes the registry that every caller of
     * getInstance shares.
     */
    public void add(Algorithm algorithm) {
        algorithms.add(algorithm);
    }

    public Algorithm getDefault() {
        return SQUARIFIED;
    }

    /**
     * Returns the registry list itself rather than a copy, so callers that change it change the
     * registry.
     */
    public List getAlgorithms() {
        return algorithms;
    }

    /**
     * The first algorithm in list order whose toString equals the name wins. For example, "Bar"
     * returns BAR. An unknown name or null matches nothing and yields SQUARIFIED.
     */
    public Algorithm get(String name) {
        for (Object algorithm : algorithms) {
            Algorithm candidate = (Algorithm) algorithm;
            if (candidate.toString().equals(name)) {
                return candidate;
            }
        }
        return getDefault();
    }

}
