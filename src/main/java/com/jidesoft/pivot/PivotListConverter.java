/*
 * Makes type-ahead search in the filter list compare text produced by the PivotPane's
 * convertToString, using the PivotPane locale and the renderer's value class and converter
 * context.
 */
package com.jidesoft.pivot;

import com.jidesoft.swing.ListSearchable;

import javax.swing.JList;

class PivotListConverter extends ListSearchable {
    final PivotFilterList filterList;
    final ValueRenderer renderer;

    PivotListConverter(PivotFilterList filterList, JList list, ValueRenderer renderer) {
        super(list);

        this.filterList = filterList;
        this.renderer = renderer;
    }

    @Override
    protected String convertElementToString(Object object) {
        return filterList.converter.convertToString(filterList.converter.getLocale(), object, renderer.getValueClass(), renderer.getConverterContext());
    }
}
