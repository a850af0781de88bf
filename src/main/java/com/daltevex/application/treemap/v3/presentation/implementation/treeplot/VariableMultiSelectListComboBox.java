package com.daltevex.application.treemap.v3.presentation.implementation.treeplot;

import com.jidesoft.combobox.MultiSelectListComboBox;
import com.daltevex.application.treemap.v3.presentation.implementation.AttributeCellRenderer;

/**
 * Multi-select combo box of tree map variables. Its list shows each variable with the icon of its
 * type and its name.
 */
public class VariableMultiSelectListComboBox extends MultiSelectListComboBox {

    public VariableMultiSelectListComboBox() {
        setRenderer(new AttributeCellRenderer());
    }
}
