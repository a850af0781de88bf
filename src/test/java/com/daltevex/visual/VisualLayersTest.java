/*
 * Two visual layers over the five fixed rows a to e. The selected layer must hold the selected
 * objects, leaving out the probed object and the filtered ones. The filtered layer holds the
 * objects left in only while something is filtered, and also offers a sub-range of them. contents
 * collects a layer's iteration order into a list for comparison.
 */
package com.daltevex.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.daltevex.filter.SimpleFilter;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import org.junit.Test;

public class VisualLayersTest {

    private static final List<String> ROWS = Arrays.asList("a", "b", "c", "d", "e");

    private static final VisualObjects<String> OBJECTS = new VisualObjects<String>() {
        public String getObject(int index) {
            return ROWS.get(index);
        }

        public int getObjectCount() {
            return ROWS.size();
        }
    };

    private static List<String> contents(Iterable<String> layer) {
        List<String> list = new ArrayList<String>();
        for (String object : layer) {
            list.add(object);
        }
        return list;
    }

    @Test
    public void selectedLayerLeavesOutTheProbedAndTheFilteredObjects() {
        SimpleSelection<String> selection = new SimpleSelection<String>("b", "c", "d");
        SimpleSingleSelection<String> probing = new SimpleSingleSelection<String>("d");
        SimpleFilter<String> filter = new SimpleFilter<String>();
        filter.setFiltered("c", true, this);
        // Selection b, c, d minus probed d and filtered c leaves only b.
        SelectedVisualLayer<String> selected = new SelectedVisualLayer<String>(OBJECTS, selection, probing, filter);
        final int[] changes = {0};
        selected.addVisualListener(() -> changes[0]++);

        assertEquals(Arrays.asList("b"), contents(selected));

        probing.clearSelection();
        filter.setFiltered("c", false, this);
        // With the probe cleared and c unfiltered, b, c and d are all back.
        assertEquals(3, contents(selected).size());

        selection.clearSelection();
        // Across the three changes made after the listener was added, it was called exactly once.
        assertEquals(1, changes[0]);
        assertFalse(selected.iterator().hasNext());
    }

    @Test
    public void filteredLayerHoldsTheObjectsLeftInOnlyWhileFiltering() {
        SimpleFilter<String> filter = new SimpleFilter<String>();
        FilteredVisualLayer<String> layer = new FilteredVisualLayer<String>(OBJECTS, filter);
        // With nothing filtered, the layer is empty rather than holding all five rows.
        assertFalse(layer.iterator().hasNext());

        filter.setFiltered("b", true, this);
        assertEquals(Arrays.asList("a", "c", "d", "e"), contents(layer));
        // Indexes 1 up to 3, end excluded, of the left-in list a, c, d, e give c and d.
        assertEquals(Arrays.asList("c", "d"), contents(layer.iterable(1, 3)));
    }
}
