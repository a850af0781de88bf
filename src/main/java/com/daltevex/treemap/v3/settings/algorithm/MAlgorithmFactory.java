/*
 * Supplies fixed lists of layout algorithms: a default list, one that adds icicle, sunburst and
 * two pivot variants, and two more that append the cartogram and the hierarchical tag cloud.
 * getInstance picks a list from system properties or from two flags, and every call returns one of
 * four shared instances.
 */
package com.daltevex.treemap.v3.settings.algorithm;

import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.PivotByAlgorithm;
import com.daltevex.treemap.v3.settings.algorithm.tagcloud.HierarchicalTagCloudAlgorithm;

import java.security.AccessControlException;

public class MAlgorithmFactory extends AlgorithmFactory {
    /**
     * Both fields must stay declared above the lists, because static fields initialise in text
     * order and a later declaration would put null into them; the one CARTOGRAM instance is shared
     * by both cartogram lists.
     */
    public static final Algorithm CARTOGRAM = new CartogramAlgorithm();
    public static final Algorithm HIEARCHICAL_TAG_CLOUD = new HierarchicalTagCloudAlgorithm(HierarchicalTagCloudAlgorithm.OrientationMode.AllHorizontal);

    /**
     * Private so that only the four lists below ever exist.
     */
    private MAlgorithmFactory(Algorithm... algorithms) {
        super(algorithms);
    }
    private final static MAlgorithmFactory DEFAULT = new MAlgorithmFactory(
            BINARY_TREE,
            SLICE,
            SQUARIFIED,
            STRIP,
            PIVOT_BY_SPLIT_SIZE,
            SPLIT,
            BAR,
            CIRCULAR,
            PIE,
            VORONOI,
            TAG_CLOUD,
            MATRIX
    );

    private final static MAlgorithmFactory SUNBURST_OR_ICICLE = new MAlgorithmFactory(
            BINARY_TREE,
            SLICE,
            SQUARIFIED,
            STRIP,
            PIVOT_BY_SPLIT_SIZE,
            new PivotByAlgorithm(new PivotByAlgorithm.Biggest()),
            new PivotByAlgorithm(new PivotByAlgorithm.Middle()),
            SPLIT,
            BAR,
            ICICLE,
            CIRCULAR,
            PIE,
            SUNBURST,
            VORONOI,
            TAG_CLOUD,
            MATRIX
    );
    /**
     * The DEFAULT list with the cartogram appended.
     */
    private final static MAlgorithmFactory WITH_CARTOGRAM = new MAlgorithmFactory(
            BINARY_TREE,
            SLICE,
            SQUARIFIED,
            STRIP,
            PIVOT_BY_SPLIT_SIZE,
            SPLIT,
            BAR,
            CIRCULAR,
            PIE,
            VORONOI,
            TAG_CLOUD,
            MATRIX,
            CARTOGRAM
    );

    /**
     * The SUNBURST_OR_ICICLE list with the hierarchical tag cloud and the cartogram appended.
     */
    private final static MAlgorithmFactory WITH_TAG_CLOUD_AND_CARTOGRAM = new MAlgorithmFactory(
            BINARY_TREE,
            SLICE,
            SQUARIFIED,
            STRIP,
            PIVOT_BY_SPLIT_SIZE,
            new PivotByAlgorithm(new PivotByAlgorithm.Biggest()),
            new PivotByAlgorithm(new PivotByAlgorithm.Middle()),
            SPLIT,
            BAR,
            ICICLE,
            CIRCULAR,
            PIE,
            SUNBURST,
            VORONOI,
            TAG_CLOUD,
            MATRIX,
            HIEARCHICAL_TAG_CLOUD,
            CARTOGRAM
    );

    public static MAlgorithmFactory getInstance() {
        try {
            // Either property set to true selects the sunburst and icicle list; an unset or
            // non-true value falls through to DEFAULT.
            if ((System.getProperty("sunburst") != null && Boolean.parseBoolean(System.getProperty("sunburst"))) || (System.getProperty("icicle") != null && Boolean.parseBoolean(System.getProperty("icicle")))) {
                return SUNBURST_OR_ICICLE;
            } else {
                return DEFAULT;
            }
        } catch (AccessControlException e) {
            // A security manager may deny reading properties; DEFAULT is returned in that case.
            return DEFAULT;
        }
    }

    /**
     * The tag cloud flag wins, so when both flags are true the combined list is returned; with
     * both false the choice falls back to the property check.
     */
    public static MAlgorithmFactory getInstance(final boolean withTagCloudAndCartogram, final boolean withCartogram) {
        if (withTagCloudAndCartogram) {
            return WITH_TAG_CLOUD_AND_CARTOGRAM;
        }
        if (withCartogram) {
            return WITH_CARTOGRAM;
        }
        return getInstance();
    }
}
