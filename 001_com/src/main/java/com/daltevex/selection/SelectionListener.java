package com.daltevex.selection;

public interface SelectionListener {

    /**
     * Also called when the enabled state changes, with nothing affected.
     */
    void selectionChanged(SelectionEvent event);

}
