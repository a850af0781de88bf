package com.daltevex.visual;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.filter.MutableFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;

/**
 * The interaction state shown over a set of objects (probing, selection, filter, coloring, color
 * mapping and annotations) and the layers built from it.
 *
 * @param <Color> the platform's color class
 * @param <O>     the objects
 * @param <C>     the columns the color mapping chooses from
 */
public interface Visual<Color, O, C> {

    VisualObjects<O> getVisualObjects();

    MutableSingleSelection<O> getProbing();

    MutableSelection<O> getSelection();

    MutableFilter<O> getFilter();

    MutableColorMapping<Color, O, C> getColorMapping();

    MutableColoring<Color, O> getColoring();

    MutableSingleSelection<Object> getAnnotationProbing();

    MutableSelection<Object> getAnnotationSelection();

    VisualLayer<O> getFiltered();

    VisualLayer<O> getActive();

    VisualLayer<O> getVisible();

    VisualLayer<O> getColorMapped();

    VisualLayer<O> getColored();

    VisualLayer<O> getSelected();

    VisualLayer<O> getSingleSelected();

    VisualLayer<O> getMultipleSelected();

    VisualLayer<O> getProbed();

    VisualLayer<Object> getProbedAnnotation();

    VisualLayer<Object> getSelectedAnnotation();
}
