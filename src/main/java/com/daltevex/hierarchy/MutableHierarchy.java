/*
 * Extends a hierarchy with operations that add, insert, move, replace and remove children, working
 * on untyped nodes and lists of nodes.
 */
package com.daltevex.hierarchy;

import java.util.List;

public interface MutableHierarchy extends Hierarchy {

    Object addChild(Object parent, Object newNode);

    void insertChild(Object parent, int index, Object newChild);

    void removeChild(Object parent, Object node);

    void moveChild(Object node, Object oldParent, int index, Object newParent);

    void setChildren(Object parent, List children);

    void addChildren(Object parent, List children);

    void removeChildren(List children);

    void removeAll();
}
