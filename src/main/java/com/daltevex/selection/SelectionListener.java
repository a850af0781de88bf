/*
 * Callback invoked with an event telling which elements a selection selected or unselected.
 */
package com.daltevex.selection;

public interface SelectionListener<E> {

    void selectionChanged(SelectionEvent<E> event);

}
