/*
 * Converts between display text and compare-to references for pivot operations. The blank marker
 * and total marker map to the pane's localized "previous" and "next" labels. A PivotOperationRef
 * is rendered as the values of its axis path, each converted with the matching field's type and
 * converter context and joined by "; ". fromString reverses this: it checks the two labels first,
 * otherwise it strips surrounding brackets, splits the text into values and looks up the matching
 * node in the model's display data.
 */
package com.jidesoft.pivot;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

/**
 * Converter for PivotOperation's references, which involve a compareTo operation
 */
public class CompareToConverter implements ObjectConverter {
    PivotPane bundle;
    PivotModel pivotModel;

    final static ConverterContext COMPARE_TO = new ConverterContext("CompareTo");

    /**
     * The model is read once here, so later conversions use the model the pane held at
     * construction.
     */
    public CompareToConverter(PivotPane bundle) {
        this.bundle = bundle;
        pivotModel = bundle.getPivotModel();
    }

    public String toString(Object object, ConverterContext context) {
        if (object == PivotConstants.blankMarker) {
            return bundle.getString("CompareDirection.Previous");
        }
        if (object == PivotConstants.totalMarker) {
            return bundle.getString("CompareDirection.Next");
        }
        if (!(object instanceof PivotOperationRef)) {
            return "";
        }
        PivotAxisElement path = ((PivotOperationRef)object).getElement();
        if (path == null) {
            return "";
        }
        // Path position i is converted with fields[i], so the chosen field array must be at least
        // as long as the path.
        PivotField fields[];
        if (((PivotOperationRef)object).isColumns()) {
            fields = pivotModel.getColumnFields();
        }
        else {
            fields = pivotModel.getRowColumns();
        }

        StringBuffer s = new StringBuffer();
        for (int i = 0; i < path.size(); i++) {
            PivotPathElement q = path.getPathElement(i);
            // A null path element leaves an empty slot but still gets its separator, so a
            // three-element path with a null middle renders as "a; ; c".
            if (q != null) {
                s.append(ObjectConverterManager.toString(q.getValue(), fields[i].getType(), fields[i].getConverterContext()));
            }
            if (i != path.size() - 1) {
                s.append("; ");
            }
        }
        return s.toString();
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    public Object fromString(String string, ConverterContext context) {
        if (string == null) {
            return null;
        }
        if (string.equals(bundle.getString("CompareDirection.Previous"))) {
            return PivotConstants.blankMarker;
        }
        else if (string.equals(bundle.getString("CompareDirection.Next"))) {
            return PivotConstants.totalMarker;
        }
        else {
            if (string.startsWith("[") && string.endsWith("]")) {
                string = string.substring(1, string.length() - 1);
            }

            // The pattern accepts the separator with or without a trailing space, so "a;b" and "a;
            // b" both give two tokens.
            String tokens[] = string.split("; ?");
            PivotField fields[] = pivotModel.getColumnFields();
            // More tokens than column fields returns null instead of indexing past the field
            // array.
            if (tokens.length > fields.length) {
                return null;
            }

            Object elements[] = new Object[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                elements[i] = ObjectConverterManager.fromString(tokens[i], fields[i].getType(), fields[i].getConverterContext());
            }
            return pivotModel.getDisplayData().findNode(elements);
        }
    }

    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }
}
