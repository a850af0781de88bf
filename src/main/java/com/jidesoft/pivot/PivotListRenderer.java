/*
 * Renders filter list values as text through the PivotPane's convertToString, passing on the
 * locale, model class and converter context it is given.
 */
package com.jidesoft.pivot;

import com.jidesoft.converter.ConverterContext;

import java.util.Locale;

class PivotListRenderer extends ValueRenderer {
    final PivotFilterList owner;

    PivotListRenderer(PivotFilterList owner, Class c) {
        super(c);
        this.owner = owner;
    }

    @Override
    public String convert(Locale locale, Object object, Class modelClass, ConverterContext context) {
        return owner.converter.convertToString(locale, object, modelClass, context);
    }
}
