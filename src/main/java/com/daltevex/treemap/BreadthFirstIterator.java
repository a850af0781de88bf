/*
 * Visits the model level by level, starting with the given node. A FIFO queue holds one iterator
 * per parent. Each call to next reads the head iterator, queues that node's children iterator if
 * it has any, and drops the head once it is exhausted. For A with children B and C, where B has
 * child D, the order is A, B, C, D.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

class BreadthFirstIterator implements Iterator {

    /**
     * A queue of iterators, one for each tree level under visitation.
     */
    private final Queue queue;

    /**
     * The tree model wrapped by the tree map.
     */
    private final TreeMapModel model;

    /**
     * The start node is wrapped in a one-element iterator so that it is handled like any other
     * level.
     */
    public BreadthFirstIterator(final TreeMapModel model, final Object parent) {
        this.model = model;
        final List singleton = new ArrayList(1);
        singleton.add(parent);
        queue = new Queue();
        queue.enqueue(singleton.iterator());
    }

    /**
     * Indicates whether there is another node to iterate on.
     */
    public boolean hasNext() {
        // Checking only the head iterator is enough, because next dequeues exhausted iterators and
        // never enqueues an empty one.
        return !queue.isEmpty() && ((Iterator) queue.firstObject()).hasNext();
    }

    /**
     * Returns the next node on the queue and enqueues its children.
     */
    public Object next() {
        final Iterator level = ((Iterator) queue.firstObject());
        final Object nextNode = level.next();
        final Iterator children = model.getChildren(nextNode).iterator();

        if (!level.hasNext()) {
            queue.dequeue();
        }

        if (children.hasNext()) {
            queue.enqueue(children);
        }

        return nextNode;
    }

    /**
     * Not supported.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * A node of the singly linked list that backs the queue.
     */
    final class QNode {

        public final Object _object;

        public QNode _next;

        public QNode(Object obj, QNode next) {
            this._object = obj;
            this._next = next;
        }

    }

    /**
     * A minimal FIFO: enqueue links at the tail, and dequeue and firstObject read the head and
     * throw NoSuchElementException when empty.
     */
    final class Queue {

        QNode head;

        QNode tail;

        public void enqueue(Object element) {

            if (head == null) {
                head = tail = new QNode(element, null);
            } else {
                tail._next = new QNode(element, null);
                tail = tail._next;
            }

        }

        public Object dequeue() {

            if (head == null) {
                throw new NoSuchElementException("No more elements");
            }

            Object retVal = head._object;
            QNode node = head;
            head = head._next;

            if (head == null) {
                tail = null;
            } else {
                // Unlinks the removed node from the rest of the list.
                node._next = null;
            }

            return retVal;
        }

        public Object firstObject() {

            if (head == null) {
                throw new NoSuchElementException("No more elements");
            }

            return head._object;
        }

        public boolean isEmpty() {
            return head == null;
        }
    }

}
