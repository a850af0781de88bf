/*
 * Returns a subtree's nodes in postorder by creating one nested enumeration per child and draining
 * it before moving to the next child, then returning the root. For root R with children A (which
 * has child B) and C, the order is B, A, C, R.
 */
package com.daltevex.hierarchy;

import java.util.Collections;
import java.util.Iterator;

final class PostorderEnumeration implements Iterator {
    protected Object root;
    protected final Iterator children;
    protected Iterator      subtree;   // Subtree we're enumerating
    private final Hierarchy hierarchy;

    public PostorderEnumeration(Hierarchy hierarchy, Object rootNode)
    {
        this.hierarchy = hierarchy;
        root = rootNode;
        Iterable c = hierarchy.getChildren(root);
        if (c== null) {
            System.err.println("No children for "+root);
            children = Collections.EMPTY_LIST.iterator();
        } else {
            children = c.iterator();
        }
        subtree = Collections.EMPTY_LIST.iterator();	// Empty enumeration to start
    }

    public boolean hasNext()
    {
        // Becomes false only once the root itself has been returned.
        return root != null;
    }

    public Object next()
    {
        Object retval;

        if (subtree.hasNext())
            retval = subtree.next();
        else if (children.hasNext()) {
            subtree = new PostorderEnumeration(hierarchy, children.next());
            retval = subtree.next();
        }
        else {
            // Once the children are exhausted, returns the root last and clears it so that hasNext
            // turns false.
            retval = root;
            root = null;
        }

        return retval;
    
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
