package com.daltevex.selection;

/**
 * A Selection whose contents can be set and which can be enabled or disabled.
 */
public interface MutableSelection extends Selection {

    boolean clearSelection();

    void setEnabled(boolean enabled);

    void setSelected(Object element);

    void setSelected(Object element, boolean selected);

    boolean setSelected(Iterable elements, boolean selected);

    boolean setSelected(boolean selected, Object... elements);

    void setSelectedElements(Object... elements);

    void setSelectedElements(Iterable elements);
}
