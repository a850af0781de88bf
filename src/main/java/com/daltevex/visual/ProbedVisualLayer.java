package com.daltevex.visual;

import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.util.Iterator;

/**
 * Layer holding the probed object of a single selection. Full iteration and getObject both come
 * from the selection rather than from index order over the objects, and probe changes are relayed
 * to this layer's listeners.
 */
public class ProbedVisualLayer<O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final SingleSelection<O> selection;

    private final SingleSelectionListener<O> selectionListener = new SingleSelectionListener<O>() {
        @Override
        public void selectionChanged(SingleSelectionEvent<O> event) {
            notifyVisualChanged();
        }
    };

    public ProbedVisualLayer(VisualObjects<O> objects, SingleSelection<O> selection) {
        this.objects = objects;
        this.selection = selection;

        // Install listener
        selection.addWeakSingleSelectionListener(selectionListener);
    }

    @Override
    public boolean isActive() {
        return selection.isActive();
    }

    @Override
    public O getObject(int index) {
        // Returns the currently probed object, whatever index is passed.
        return selection.getSelected();
    }

    @Override
    public int getObjectCount() {
        // When objects is null, as for annotation layers built by SimpleVisual's shorter
        // constructors, the count is 0 even while something is probed. Otherwise the count is the
        // selection's selected count, not the object count.
        return objects != null && selection.isActive() ? selection.getSelectedCount() : 0;
    }

    @Override
    public Iterator<O> iterator() {
        // Iterates the selection directly, so neither getObjectCount nor the objects source limits
        // it.
        return selection.iterator();
    }

    @Override
    public Iterable<O> iterable(int start, int end) {
        return new ObjectsIterable<O>(this, start, end) {
            @Override
            public boolean condition(O object) {
                // A ranged walk reads getObject, which always returns the probed object, and keeps
                // it only while the selection reports it as selected.
                return selection.isSelected(object);
            }
        };
    }
}
