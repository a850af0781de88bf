/*
 * Keeps a single-parent tree of arbitrary objects in two maps that are always updated together:
 * each parent's ordered list of children, and each child's parent. Every add, insert, remove and
 * move changes both maps and then reports the change through the inherited notify methods. Each
 * call passes an adjusting flag that is true for all but the last event of a batch. A parent's
 * list is created with its first child and dropped with its last, so an entry in the list map
 * means the node currently has children. Single removals accept only nodes without children, and
 * the copy constructor rebuilds another hierarchy depth-first from its root.
 */
package com.daltevex.hierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simplest hierarchy implementation that doesn't allow for more than one parent to a node.
 */
public class SimpleHierarchy extends AbstractHierarchy
    implements MutableHierarchy, Cloneable {

  private final Object root;
  /**
   * Maps a parent to the ordered ArrayList of its children; a key is present only while its list
   * is non-empty.
   */
  private final Map childLists;
  /**
   * Maps each added child to its one parent; the root is absent unless it was itself added as a
   * child.
   */
  private final Map parents;

  /**
   * Starts from the other hierarchy's root and then copies its nodes through addChild, so each
   * copied node takes the same insertion and notification path.
   */
  public SimpleHierarchy(Hierarchy hierarchy) {
    this(hierarchy.getRoot());
    copyHierarchy(hierarchy);
  }

  public SimpleHierarchy(Object root) {
    this.root = root;
    this.childLists = new HashMap();
    this.parents = new HashMap();
  }

  public Object getRoot() {
    return root;
  }

  public Object getParent(Object child) {
    return parents.get(child);
  }

  /**
   * True only when node currently has at least one child, because emptied child lists are removed
   * from the map.
   */
  public boolean hasChild(Object node) {
    return childLists.containsKey(node);
  }

  public Iterable getChildren(Object parent) {
    return getChildList(parent);
  }

  public Object getChild(Object parent, int index) {
    return getChildList(parent).get(index);
  }

  public int getChildCount(Object parent) {
    return getChildList(parent).size();
  }

  public int getIndexOfChild(Object parent, Object child) {
    return getChildList(parent).indexOf(child);
  }

  public boolean containsChild(Object parent, Object child) {
    return getChildList(parent).contains(child);
  }

  /**
   * Unlike the two-argument form, this asks whether child has any parent at all.
   */
  public boolean containsChild(Object child) {
    return parents.containsKey(child);
  }

  /**
   * Returns the stored list itself, so a caller that changes it changes the hierarchy without
   * updating parents or sending events; nodes with no children get the shared immutable empty
   * list.
   */
  public List getChildList(Object parent) {
    if (childLists.containsKey(parent)) {
      return (List) childLists.get(parent);
    } else {
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * The guard throws only when child currently has children of its own; otherwise child is
   * appended to parent's list and its parent entry is set.
   */
  private Object addChildInternal(Object parent, Object child, boolean adjusting) {
    if (!childLists.containsKey(child)) {
      List childList;
      if (!childLists.containsKey(parent)) {
        childList = new ArrayList();
        childLists.put(parent, childList);
      } else {
        childList = (List) childLists.get(parent);
      }
      
      childList.add(child);
      parents.put(child, parent);

      // The reported index is the appended position: a parent that already had two children
      // reports index 2.
      notifyHierarchyNodeInserted(child, parent, childList.size() - 1, adjusting);
    } else {
      throw new IllegalArgumentException("Child " + child + " already exists");
    }

    return child;
  }

  public Object addChild(Object parent, Object child) {
    return addChildInternal(parent, child, false);
  }

  public void setChildren(Object parent, List correctChildList) {
    // Copying first is needed because removeChildInternal changes the live list that getChildren
    // returns, which would break iteration over it.
    List childArray = new ArrayList();

    for (Object child : getChildren(parent)) {
      childArray.add(child);
    }

    for (int childIndex = 0; childIndex < childArray.size(); childIndex++) {
      Object child = childArray.get(childIndex);
      // Removals are adjusting whenever new children will follow, so with two old and three new
      // children the flags are true, true for removals and true, true, false for additions; only
      // an empty replacement list leaves the last removal non-adjusting.
      removeChildInternal(parent, child, (correctChildList.size() > 0) || (childIndex < (childArray.size() - 1)));
    }
    
    for (int childIndex = 0; childIndex < correctChildList.size(); childIndex++) {
      Object child = correctChildList.get(childIndex);
      addChildInternal(parent, child, (childIndex < (correctChildList.size() - 1)));
    }
  }

  public void addChildren(Object parent, List children) {
    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
      Object child = children.get(childIndex);
      // Every addition but the last is flagged as adjusting, so listeners get one final
      // non-adjusting event for the whole list.
      addChildInternal(parent, child, (childIndex < (children.size() - 1)));
    }
  }

  public void removeChildren(List children) {
    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
      Object child = children.get(childIndex);
      // Each child's parent is looked up separately, so the list may mix children of different
      // parents.
      Object parent = getParent(child);

      removeChildInternal(parent, child, (childIndex < (children.size() - 1)));
    }
  }

  public void insertChild(Object parent, int index, Object child) {
    // With assertions on, an already parented child fails here; without them only the check below
    // applies.
    assert !containsChild(child) : "Child already exist " + child;

    if (!childLists.containsKey(child)) {
      List childList;
      if (!childLists.containsKey(parent)) {
        childList = new ArrayList();
        childLists.put(parent, childList);
      } else {
        childList = (List) childLists.get(parent);
      }

      // Shifts later children right; unlike addChild the event carries the given index and is
      // never adjusting.
      childList.add(index, child);
      parents.put(child, parent);

      notifyHierarchyNodeInserted(child, parent, index, false);
    } else {
      throw new IllegalArgumentException("Child " + child + " already exists");
    }
  }

  /**
   * Clears both maps at once and sends a single structure-changed event instead of one removal per
   * node.
   */
  public void removeAll() {
    childLists.clear();
    parents.clear();
    notifyHierarchyStructureChanged();
  }

  public void removeChild(Object parent, Object child) {
    removeChildInternal(parent, child, false);
  }
  
  private void removeChildInternal(Object parent, Object child, boolean adjusting) {
    // Only a node without children may be removed this way; a node with children throws before
    // anything is changed.
    if (!childLists.containsKey(child)) {
      if (parents.containsKey(child)) {
        parents.remove(child);
      }

      // The position is read before the removal so the event reports where the child used to be.
      int index = getIndexOfChild(parent, child);

      List childList = (List) childLists.get(parent);
      childList.remove(child);
      // Dropping the emptied list keeps the list map holding only non-empty lists, which hasChild
      // relies on.
      if (childList.isEmpty()) {
        childLists.remove(parent);
      }

      notifyHierarchyNodeRemoved(child, parent, index, adjusting);
    } else {
      throw new IllegalArgumentException("Child " + child + " contains children");
    }
  }

  /**
   * Moves child together with any children it has, because its own child list stays keyed by
   * child; the removal is flagged adjusting and the insertion is not, so the insertion is the
   * final event of the move.
   */
  public void moveChild(Object oldParent, Object newParent, int index, Object child) {
    if (parents.containsKey(child)) {
      parents.remove(child);
    }

    // Read before removal, so the removal event reports the old position.
    int index2 = getIndexOfChild(oldParent, child);

    List oldChildList = (List) childLists.get(oldParent);
    oldChildList.remove(child);
    if (oldChildList.isEmpty()) {
      childLists.remove(oldParent);
    }

    notifyHierarchyNodeRemoved(child, oldParent, index2, true);

    List childList;
    if (!childLists.containsKey(newParent)) {
      childList = new ArrayList();
      childLists.put(newParent, childList);
    } else {
      childList = (List) childLists.get(newParent);
    }

    // Clamped to 0..size of the new list: with three existing children an index of 5 becomes 3,
    // and an empty list gives 0.
    index2 = Math.max(0, Math.min(index, childList.size()));

    childList.add(index2, child);
    parents.put(child, newParent);

    notifyHierarchyNodeInserted(child, newParent, index2, false);
  }

  private void copyHierarchy(Hierarchy hierarchy) {
    copyChildren(hierarchy, hierarchy.getRoot());
  }

  /**
   * Walks the source depth-first, adding each child before its own children, so every parent is
   * already present when its children are added.
   */
  private void copyChildren(Hierarchy hierarchy, Object parent) {
    for (Object child : hierarchy.getChildren(parent)) {
      addChild(parent, child);

      if (hierarchy.hasChild(child)) {
        copyChildren(hierarchy, child);
      }
    }
  }

}
