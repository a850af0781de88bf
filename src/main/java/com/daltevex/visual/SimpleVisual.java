package com.daltevex.visual;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.coloring.implementation.SimpleColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

/**
 * Holds the state of a view over objects: probing, selection, filter, coloring, color mapping,
 * plus probing and selection for annotations. From that state it derives a fixed set of layers,
 * built once in the main constructor. Each layer reads the shared state live, so a change made
 * through a getter is seen by every layer that uses that state, without rebuilding anything. The
 * three shorter constructors delegate to the main one with null annotation objects.
 */
public class SimpleVisual<Color, O, C> extends AbstractVisual<Color, O, C> {
    private final VisualObjects<O> visualObjects;

    private final MutableSingleSelection<O> probing;

    private final MutableSelection<O> selection;

    private final MutableFilter<O> filter;

    private final MutableColorMapping<Color, O, C> colorMapping;

    private final MutableColoring<Color, O> coloring;

    private final MutableSingleSelection<Object> annotationProbing;

    private final MutableSelection<Object> annotationSelection;

    private final VisualLayer<O> filtered;

    private final VisualLayer<O> active;

    private final VisualLayer<O> visible;

    private final VisualLayer<O> colorMapped;

    private final VisualLayer<O> colored;

    private final VisualLayer<O> selected;

    private final VisualLayer<O> singleSelected;

    private final VisualLayer<O> multipleSelected;

    private final VisualLayer<O> probed;

    private final VisualLayer<Object> probedAnnotation;

    private final VisualLayer<Object> selectedAnnotation;

    public SimpleVisual(VisualObjects<O> visualObjects, MutableColorMapping<Color, O, C> colorMapping) {
        // Creates new, unshared probing, selection, filter, coloring and annotation state; only
        // the color mapping comes from the caller.
        this(visualObjects, null, new SimpleSingleSelection<O>(), new SimpleSelection<O>(), new SimpleFilter<O>(),
                new SimpleColoring<Color, O>(),
                colorMapping, new SimpleSingleSelection<Object>(), new SimpleSelection<Object>());
    }

    public SimpleVisual(VisualObjects<O> visualObjects, MutableSingleSelection<O> probing, MutableSelection<O> selection, MutableColorMapping<Color, O, C> colorMapping) {
        // Probing and selection come from the caller and can be shared, while the filter and
        // coloring are new to this instance.
        this(visualObjects, null, probing, selection, new SimpleFilter<O>(), new SimpleColoring<Color, O>(),
                colorMapping, new SimpleSingleSelection<Object>(), new SimpleSelection<Object>());
    }

    public SimpleVisual(Visual<Color, O, ?> visual, VisualObjects<O> visualObjects, MutableColorMapping<Color, O, C> colorMapping) {
        // Reuses every piece of state from another visual except the color mapping, so a change
        // made through either visual is seen by both. Annotation objects are still null here.
        this(visualObjects, null, visual.getProbing(), visual.getSelection(), visual.getFilter(), visual.getColoring(),
                colorMapping, visual.getAnnotationProbing(), visual.getAnnotationSelection());
    }

    public SimpleVisual(VisualObjects<O> visualObjects, VisualObjects<Object> annotationObjects,
                        MutableSingleSelection<O> probing, MutableSelection<O> selection, MutableFilter<O> filter, MutableColoring<Color, O> coloring,
                        MutableColorMapping<Color, O, C> colorMapping,
                        MutableSingleSelection<Object> annotationProbing, MutableSelection<Object> annotationSelection) {
        this.visualObjects = visualObjects;
        this.probing = probing;
        this.selection = selection;
        this.filter = filter;
        this.coloring = coloring;
        this.colorMapping = colorMapping;
        this.annotationProbing = annotationProbing;
        this.annotationSelection = annotationSelection;

        // The filtered, active, visible, colored and colorMapped layers all listen to this one
        // filter, so a single filter change notifies each of their listener sets.
        filtered = new FilteredVisualLayer<>(visualObjects, filter);
        active = new ActiveVisualLayer<>(visualObjects, filter);
        // Visible and colorMapped split the objects by color mapping. While the mapping is
        // inactive, visible reports the full count and colorMapped reports 0; while it is active,
        // the reverse holds.
        visible = new VisibleVisualLayer<>(visualObjects, filter, colorMapping);
        colored = new ColoredVisualLayer<>(visualObjects, filter, coloring);
        colorMapped = new ColorMappedVisualLayer<>(visualObjects, filter, colorMapping);
        // Probing is passed as the single selection. When probing or the filter is active,
        // iteration over the selection drops the probed object and any object the filter contains.
        selected = new SelectedVisualLayer<>(visualObjects, selection, probing, filter);
        // Shares contents with selected and differs only in isActive. With one selected object
        // singleSelected is active; with three, multipleSelected is active; with none, neither is.
        singleSelected = new SelectedVisualLayer<O>(visualObjects, selection, probing, filter) {
            @Override
            public boolean isActive() {
                return selection.getSelectedCount() == 1;
            }
        };
        multipleSelected = new SelectedVisualLayer<O>(visualObjects, selection, probing, filter) {
            @Override
            public boolean isActive() {
                return selection.getSelectedCount() > 1;
            }
        };
        probed = new ProbedVisualLayer<>(visualObjects, probing);
        // annotationObjects is null when a shorter constructor was used. In that case this layer's
        // count stays 0, and the selected annotation layer's count is 0 too, so its iterator() is
        // empty.
        probedAnnotation = new ProbedVisualLayer<>(annotationObjects, annotationProbing);
        // A null filter means filtering hides nothing here; only the probed annotation is left out
        // of iteration.
        selectedAnnotation = new SelectedVisualLayer<>(annotationObjects, annotationSelection, annotationProbing, null);
    }

    @Override
    public VisualObjects<O> getVisualObjects() {
        return visualObjects;
    }

    @Override
    public MutableSingleSelection<O> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<O> getSelection() {
        return selection;
    }

    @Override
    public MutableFilter<O> getFilter() {
        return filter;
    }

    @Override
    public MutableColorMapping<Color, O, C> getColorMapping() {
        return colorMapping;
    }

    @Override
    public MutableColoring<Color, O> getColoring() {
        return coloring;
    }

    @Override
    public MutableSingleSelection<Object> getAnnotationProbing() {
        return annotationProbing;
    }

    @Override
    public MutableSelection<Object> getAnnotationSelection() {
        return annotationSelection;
    }

    @Override
    public VisualLayer<O> getFiltered() {
        // Each layer getter returns the instance built in the constructor, so listeners added to
        // it persist across calls.
        return filtered;
    }

    @Override
    public VisualLayer<O> getActive() {
        return active;
    }

    @Override
    public VisualLayer<O> getVisible() {
        return visible;
    }

    @Override
    public VisualLayer<O> getColorMapped() {
        return colorMapped;
    }

    @Override
    public VisualLayer<O> getColored() {
        return colored;
    }

    @Override
    public VisualLayer<O> getSelected() {
        return selected;
    }

    @Override
    public VisualLayer<O> getSingleSelected() {
        return singleSelected;
    }

    @Override
    public VisualLayer<O> getMultipleSelected() {
        return multipleSelected;
    }

    @Override
    public VisualLayer<O> getProbed() {
        return probed;
    }

    @Override
    public VisualLayer<Object> getProbedAnnotation() {
        return probedAnnotation;
    }

    @Override
    public VisualLayer<Object> getSelectedAnnotation() {
        return selectedAnnotation;
    }
}
