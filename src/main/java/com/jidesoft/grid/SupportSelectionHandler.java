/*
 * Clears the selection of every other member of its owner whenever one member's selection change
 * has finished. Events that are still adjusting, from a source that is not a SelectionModelAware,
 * or from a model that is itself adjusting are ignored.
 */
package com.jidesoft.grid;

class SupportSelectionHandler implements SelectionHandler {
    final SelectionModelAwareSupport owner;

    SupportSelectionHandler(SelectionModelAwareSupport owner) {
        this.owner = owner;
    }

    public void valueChanged(SelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (!(e.getSource() instanceof SelectionModelAware)) {
            return;
        }
        // The event flag alone is not enough; the model's own adjusting state is also checked.
        boolean adjusting = ((SelectionModelAware) e.getSource()).isAdjusting();
        if (adjusting) {
            return;
        }
        // detach while clearing the others so their changes don't come back here
        owner.uninstall();
        for (Object aware : owner.modelAwares) {
            SelectionModelAware selectionModelAware = (SelectionModelAware) aware;
            // Identity check: the model that fired the event keeps its selection.
            if (selectionModelAware != e.getSource()) {
                selectionModelAware.clearSelection();
            }
        }
        owner.install();
    }
}
