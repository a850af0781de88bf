// Stand-in for JIDE's selectable combo box model type (closed JIDE code): a model that keeps its own set of chosen items.
package com.jidesoft.combobox;

public interface SelectableModel {
    /** Whether the model keeps a set of chosen items at all. */
    boolean isSelectionEnabled();

    Object[] getSelectedObjects();
}
