/*
 * Layer over the objects, narrowed by a selection. Full iteration hands over the selection's own
 * iterator, while ranged iteration walks indices and keeps only the selected objects. It does not
 * subscribe to the selection, so it never calls notifyVisualChanged itself.
 */
package com.daltevex.visual;

import com.daltevex.selection.Selection;

import java.util.Iterator;

public class AnnonatedVisualLayer<O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final Selection<O> selection;

    public AnnonatedVisualLayer(VisualObjects<O> objects, Selection<O> selection) {
        this.objects = objects;
        this.selection = selection;
    }

    @Override
    public boolean isActive() {
        return selection.isActive();
    }

    @Override
    public O getObject(int index) {
        System.err.println(index);
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        return objects.getObjectCount();
    }

    @Override
    public Iterator<O> iterator() {
        // Content and order come from the selection, not from index order over the objects, so
        // getObjectCount does not limit this iterator.
        return selection.iterator();
    }

    @Override
    public Iterable<O> iterable(int start, int end) {
        return new ObjectsIterable<O>(this, start, end) {
            @Override
            public boolean condition(O object) {
                return selection.contains(object);
            }
        };
    }
}
