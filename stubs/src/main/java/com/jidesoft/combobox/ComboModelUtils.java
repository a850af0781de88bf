// Stand-in for JIDE's combo box model helpers (closed JIDE code): finds a model of a given type inside a chain of wrapping models.
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;

public class ComboModelUtils {
    private ComboModelUtils() {
    }

    /**
     * The first model in the chain model, its wrapped model, that model's wrapped model, ... that
     * is of the type; the given model itself when none is.
     */
    public static ComboBoxModel unwrapModel(ComboBoxModel model, Class type) {
        ComboBoxModel current = model;
        while (current != null) {
            if (type.isInstance(current)) {
                return current;
            }
            if (!(current instanceof FilteredComboBoxModel)) {
                break;
            }
            current = ((FilteredComboBoxModel) current).getWrappedModel();
        }
        return model;
    }
}
