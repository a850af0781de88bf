package com.daltevex.hierarchy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Level-order walk. The queue holds child iterators, one per expanded parent, so a node's children
 * are fetched only when that node is returned.
 */
final class BreadthFirstIterator implements Iterator {
    // Queue of Enumerations
    protected final Queue queue;
    private final Hierarchy hierarchy;

    public BreadthFirstIterator(Hierarchy hierarchy, Object node)
    {
        this.hierarchy = hierarchy;
        // Wrapping the start node in a one-element iterator lets it be handled like any group of
        // children.
        List<Object> children = new ArrayList<Object>(1);
        children.add(node);
        queue = new Queue(this);
        queue.enqueue(children.iterator());
    }

    public boolean hasNext()
    {
        // An exhausted iterator is dequeued at once and an empty one is never enqueued, so
        // checking the head iterator is enough.
        return (!queue.isEmpty() &&
               ((Iterator)queue.firstObject()).hasNext());
    }

    public Object next()
    {
        Iterator iterator = (Iterator)queue.firstObject();
        Object node = iterator.next();
        // getChildren must not return null here.
        Iterator children = hierarchy.getChildren(node).iterator();

        // If the current (first) enumeration is
        // empty we remove it and get the next one
        if (!iterator.hasNext()) {
            queue.dequeue();
        }

        // If we have more children, make sure we add them as well
        if (children.hasNext()) {
            queue.enqueue(children);
        }

        return node;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * A QNode is an entry in a queue. It has an object as the data
     * portion and a link to the next QNode.
     */
    static final class QNode {
        /** The next node in the queue */
        public QNode next;

        /**
         * The data or "value" part of this queue node.
         */
        public final Object object;

        /**
         * Constructor which sets the value and next-node
         * links of the new QNode.
         *
         * @param iterator iterator owning this node
         * @param object object to be stored in this node
         * @param next QNode that follows this node,
         * probably in a chain of Queue nodes
         */
         public QNode(BreadthFirstIterator iterator, Object object, QNode next) {
             this.iterator = iterator;
             this.object = object;
             this.next = next;
         }

        final BreadthFirstIterator iterator;
     }

    /**
     * A Queue is a simple first-in-first-out (FIFO) stack of objects.
     * It is composed of QNodes,
     * each of which has a reference to some object and a link
     * to the next QNode in the Queue.
     */
    static final class Queue {
        /** The first node in the queue.*/
        QNode head;

        /** The last node in the queue. */
        QNode tail;

        /** Construct an empty Queue.  */
        Queue(BreadthFirstIterator owner) {
            this.owner = owner;
        }

        /**
         * Place an object at the tail of the Queue
         * (and the head if the queue is empty).
         */
         public void enqueue(Object object) {
             if (head == null)
                 head = tail = new QNode(owner, object, null);
             else {
                 tail.next = new QNode(owner, object, null);
                 tail = tail.next;
             }
         }

        /**
         * Return the object at the head, and remove it from the Queue.
         *
         * @return the object  at the head
         * @exception NoSuchElementException If Queue is empty
         */
        public Object dequeue() {
            if (head == null)
                throw new NoSuchElementException("No more elements");

            // Remembers the head so its link can be cleared after it leaves the queue.
            Object object = head.object;
            QNode node = head;
            head = head.next;
            // Clearing tail when the last node leaves keeps it consistent with the head == null
            // test in enqueue.
            if (head == null)
                tail = null;
            else
                node.next = null;
            return object;
        }

         /**
          * Return (but do not remove) the object at the head of the Queue.
          *
          * @return the object at the head
          * @exception NoSuchElementException If the Queue is empty
          */
        public Object firstObject() {
            if (head == null)
                throw new NoSuchElementException("No more elements");

            return head.object;
        }

         /**
          * Return true if the Queue is empty.
          *
          * @return true if the queue is empty
          */
        public boolean isEmpty() {
            return head == null;
        }

        final BreadthFirstIterator owner;
    }
}
