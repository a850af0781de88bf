/*
 * Keeps a list of SelectionModelAware members and registers one shared SupportSelectionHandler on
 * each of them. When one member's selection settles, that handler clears the selection of all the
 * others. The handler calls uninstall first, clears, then calls install, so the clearing does not
 * come back to it.
 */
package com.jidesoft.grid;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Keeps several <code>SelectionModelAware</code> instances in sync: when the selection of one of them changes, the
 * selection of the others is cleared.
 */
public class SelectionModelAwareSupport implements Serializable {

    /**
     * Members are kept in the order they were added; add does not check for duplicates, so the
     * same model can appear twice.
     */
    protected List modelAwares = new Vector();

    protected SelectionHandler handler;

    public SelectionModelAwareSupport() {
        // The handler keeps a reference to this support so it can walk modelAwares and call
        // uninstall and install.
        handler = new SupportSelectionHandler(this);
    }

    /**
     * Package-private; the handler calls it before clearing selections and must call install
     * afterwards, or the members stop being kept in sync.
     */
    final void uninstall() {
        for (Object aware : modelAwares) {
            SelectionModelAware selectionModelAware = (SelectionModelAware) aware;
            selectionModelAware.removeSelectionHandler(handler);
        }
    }

    final void install() {
        for (Object aware : modelAwares) {
            SelectionModelAware selectionModelAware = (SelectionModelAware) aware;
            selectionModelAware.addSelectionHandler(handler);
        }
    }

    public void add(SelectionModelAware selectionModelAware) {
        // A null model is ignored rather than stored.
        if (selectionModelAware == null) {
            return;
        }
        modelAwares.add(selectionModelAware);
        selectionModelAware.addSelectionHandler(handler);
    }

    public void remove(SelectionModelAware selectionModelAware) {
        if (selectionModelAware == null) {
            return;
        }
        modelAwares.remove(selectionModelAware);
        selectionModelAware.removeSelectionHandler(handler);
    }
}
