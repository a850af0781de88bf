package com.daltevex.hierarchy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 *	Class to enumerate the children of a hierarchy.
 *
 *	<p>This class is used to present the nodes in a hierarchy in the enumeration
 *	order.</p>
 */
final class PreOrderIterator<T> implements Iterator<T> {

    /** Hierarchy to be enumerated. */
	private final Hierarchy<T> _hierarchy;
    /** Root node which is enumerated. */
	protected final T _node;
    /** Stack for enumeration process. */
    private final Stack<Iterator<T>> _stack;

    /**
     *	Standard constructor to by used to enumerate
     *	the hierarchy tree using depth-first search to the left.
     *
     *	@param node		Root of the tree
     */
	public PreOrderIterator(Hierarchy<T> hierarchy, T node)	{
		// The stack holds iterators over sibling lists; the root starts alone in a one-element
		// list.
		_hierarchy = hierarchy;
		_node = node;

		List<T> list = new ArrayList<T>(1);
		list.add(_node);
		_stack = new Stack<Iterator<T>>();
		_stack.push(list.iterator());
	}

    /**
     *	Returns whether or not this enumeration contains any more elements.
     *
     *	@return		True if there are more elements, false otherwise
     */
    public boolean hasNext() {
        // Exhausted iterators are popped in next(), so a non-empty top always has an element left.
        return !_stack.empty() && _stack.peek().hasNext();
    }

    /**
     *	Returns the next element of this enumeration.
     *
     *	@return		The next element
     */
    public T next() {
        Iterator<T> iter = _stack.peek();
        T o = iter.next();
        // getChildren must not return null here; unlike the post-order walk, a null would throw.
        Iterator<T> iter2 = _hierarchy.getChildren(o).iterator();

        // Pop the exhausted sibling iterator before pushing the children; pushing first would make
        // the pop discard the children instead.
        if (!iter.hasNext()) {
            _stack.pop();
        }

        // Empty child lists are never pushed, which keeps the invariant hasNext relies on.
        if (iter2.hasNext()) {
            _stack.push(iter2);
        }

        return o;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
