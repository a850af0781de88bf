package com.daltevex.selection;

import java.util.Set;

/**
 * A selection of objects.
 *
 */
public interface Selection extends Iterable {

    /**
     * In BeanSingleSelection this is true only when something is selected and the selection is
     * enabled.
     */
    boolean isActive();

    boolean isSelected(Object element);

    Set getSelectedSet();

    int getSelectedCount();

    void addSelectionListener(SelectionListener listener);

    void addWeakSelectionListener(SelectionListener listener);

    void removeSelectionListener(SelectionListener listener);

    void removeSelectionListeners();

    boolean isEnabled();
}
