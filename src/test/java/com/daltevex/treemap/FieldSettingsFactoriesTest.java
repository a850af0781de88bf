/*
 * Fetches aggregations, scales and orderings from their factory singletons by display name and
 * checks each against small arrays whose results are worked out by hand. Unknown names fall back
 * to a default instance: Sum for aggregations and Linear for scales. The ordering test builds
 * leaves with set sizes and sorts them. A dynamic proxy plays the model for the field ordering, so
 * that ordering can be checked without a table.
 */
package com.daltevex.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;

import org.junit.Test;

/**
 * The aggregations, scales and orderings that the field settings name (the --aggregation,
 * --scale and ordering values).
 */
public class FieldSettingsFactoriesTest {

    /**
     * Values and sizes are parallel arrays, one entry per leaf of the parent. The result is
     * unboxed to a double here, so this helper cannot be used for the empty case that returns
     * null.
     */
    private static double aggregate(String name, double[] values, double[] sizes) {
        return MAggregationFactory.getInstance().get(name).aggregate(values, sizes);
    }

    @Test
    public void aggregationsCombineTheLeafValuesOfAParent() {
        double[] values = {1, 4, 10};
        double[] sizes = {3, 1, 0};
        assertEquals(15, aggregate("Sum", values, sizes), 1e-12);
        // Average ignores the sizes: (1 + 4 + 10) / 3 = 5.
        assertEquals(5, aggregate("Average", values, sizes), 1e-12);
        // Weighting by size gives (1·3 + 4·1 + 10·0) / (3 + 1 + 0) = 7 / 4 = 1.75, so the leaf of
        // size 0 drops out entirely.
        assertEquals((1 * 3 + 4 * 1) / 4.0, aggregate("Size weighted average", values, sizes), 1e-12);
        // With every size zero the total weight is zero, and the result falls back to the plain
        // average, 5.
        assertEquals(5, aggregate("Size weighted average", values, new double[3]), 1e-12);
        assertEquals(1, aggregate("Minimum", values, sizes), 1e-12);
        assertEquals(10, aggregate("Maximum", values, sizes), 1e-12);
        assertEquals(4, aggregate("Median", values, sizes), 1e-12);
        // With an even count the two middle values are averaged, (1 + 4) / 2 = 2.5, and the input
        // need not be sorted first.
        assertEquals(2.5, aggregate("Median", new double[]{4, 1}, new double[2]), 1e-12);
        // Empty input yields null rather than a number.
        assertNull(MAggregationFactory.getInstance().get("Median").aggregate(new double[0], new double[0]));
        assertSame(AggregationFactory.SUM, MAggregationFactory.getInstance().get("no such aggregation"));
    }

    @Test
    public void scalesMapSizesAndNeverGoNegative() {
        ScaleFactory scales = ScaleFactory.getInstance();
        // Linear clamps a negative size to 0 instead of passing it through.
        assertEquals(0, scales.get("Linear").scale(-5), 0);
        assertEquals(3, scales.get("Square root").scale(9), 1e-12);
        assertEquals(0, scales.get("Logarithmic").scale(0), 0);
        // Logarithmic is ln(1 + x), so 0 maps to 0 and 10 maps to ln 11 ≈ 2.40.
        assertEquals(Math.log(11), scales.get("Logarithmic").scale(10), 1e-12);
        assertEquals(16, scales.get("Square").scale(4), 1e-12);
        // Squaring −4 would give 16, but the negative input is clamped to 0 first.
        assertEquals(0, scales.get("Square").scale(-4), 0);
        assertSame(ScaleFactory.LINEAR, scales.get("no such scale"));
    }

    @Test
    public void orderingsSortBySizeOrAFieldOrKeepTheTableOrder() {
        MutableTreeMapNode[] nodes = new MutableTreeMapNode[3];
        double[] sizes = {2, 5, 1};
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new LeafTreeMapNode(i, null);
            nodes[i].setSize(sizes[i]);
        }
        // The model argument is null, since sorting by size reads only the nodes' own sizes.
        MutableTreeMapNode[] bySize = OrderingFactory.getInstance().get("By size").sort(null, nodes, Ordering.SortOrder.Descending);
        assertEquals(5, bySize[0].getSize(), 0);
        assertEquals(1, bySize[2].getSize(), 0);
        assertEquals(1, OrderingFactory.SIZE.sort(null, nodes, Ordering.SortOrder.Ascending)[0].getSize(), 0);
        MutableTreeMapNode[] unordered = OrderingFactory.getInstance().get("Unordered").sort(null, nodes, Ordering.SortOrder.Ascending);
        assertSame(nodes[0], unordered[0]);
        // Unordered with Descending puts nodes[2] first, so descending reverses the table order,
        // while Ascending keeps it.
        assertSame(nodes[2], OrderingFactory.NONE.sort(null, nodes, Ordering.SortOrder.Descending)[0]);
        // After four sorts nodes[0] still has size 2, so sort hands back a reordered array without
        // disturbing the one passed in.
        assertEquals(2, nodes[0].getSize(), 0); // the caller's array keeps its order
        // by a field, here one whose aggregate value is the node's size
        TreeMapModel model = (TreeMapModel) Proxy.newProxyInstance(TreeMapModel.class.getClassLoader(),
                new Class[]{TreeMapModel.class}, (proxy, method, args) -> ((MutableTreeMapNode) args[0]).getSize());
        // Every call on the proxy returns the size of its first argument. Whatever model method
        // FieldOrdering uses to get a node's field value therefore yields that node's size: 5
        // first when descending, 1 first when ascending.
        assertEquals(5, new FieldOrdering().sort(model, nodes, Ordering.SortOrder.Descending)[0].getSize(), 0);
        assertEquals(1, new FieldOrdering().sort(model, nodes, Ordering.SortOrder.Ascending)[0].getSize(), 0);
    }
}
