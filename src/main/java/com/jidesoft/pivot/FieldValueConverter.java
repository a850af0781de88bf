/*
 * Converts between display strings and pivot field setting values. Any pivot operator constant
 * maps to the localized total label, and a pivot field maps to its title. Reverse conversion
 * checks the localized total label first and then the model's column field titles in order.
 */
package com.jidesoft.pivot;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;

class FieldValueConverter implements ObjectConverter {
    final PivotSettings owner;

    FieldValueConverter(PivotSettings pivotSettings) {
        owner = pivotSettings;
    }

    public String toString(Object value, ConverterContext context) {
        if (value instanceof PivotOperatorConstants) {
            return owner.localizer.getResourceString("FieldSettings.total");
        }
        else if (value instanceof PivotField) {
            PivotField field = (PivotField) value;
            return field.getTitle();
        }
        // Any other value yields null, even though supportToString always answers true.
        return null;
    }

    public boolean supportToString(Object value, ConverterContext context) {
        return true;
    }

    public Object fromString(String str, ConverterContext context) {
        if (str == null) {
            return null;
        }
        else if (str.equals(owner.localizer.getResourceString("FieldSettings.total"))) {
            return PivotOperatorConstants.TOTAL;
        }

        PivotField[] columnFields = owner.pivotModel.getColumnFields();
        // The first column field whose title equals the string wins, so duplicate titles resolve
        // to the earliest field; no match returns null.
        for (PivotField field : columnFields) {
            if (str.equals(field.getTitle())) {
                return field;
            }
        }
        return null;
    }

    public boolean supportFromString(String str, ConverterContext context) {
        return true;
    }
}
