/*
 * Presents a Hierarchy to Swing tree views by delegating each structure query to it and turning
 * its events into TreeModelEvents. The constructor registers a listener on the hierarchy whose
 * four callbacks map onto the four notify methods. Each notify method builds one event and passes
 * it to every registered TreeModelListener in registration order. Paths in those events come from
 * getPathToRoot, which climbs parent links up to the root.
 */
package com.daltevex.hierarchy.swing;

import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Hierarchy model for the Swing Tree view.
 */
public class HierarchyTreeModel implements TreeModel {

  private final Hierarchy hierarchy;
  /**
   * TreeModelListeners in the order they were added; a listener added twice is called twice.
   */
  private final List listeners;

  public HierarchyTreeModel(Hierarchy hierarchy) {
    this.hierarchy = hierarchy;

    // Insertions and removals keep the hierarchy's parent and index, so a view can update just
    // that child.
    this.hierarchy.addHierarchyListener(new HierarchyListener() {
      public void hierarchyNodeInserted(HierarchyEvent e) {
        notifyNodesAdded(e.getParent(), e.getIndex(), e.getChild());
      }

      public void hierarchyNodeChanged(HierarchyEvent e) {
        notifyNodesChanged(e.getChild());
      }

      public void hierarchyNodeRemoved(HierarchyEvent e) {
        notifyNodesRemoved(e.getParent(), e.getIndex(), e.getChild());
      }

      public void hierarchyStructureChanged(HierarchyEvent e) {
        notifyStructureChanged();
      }
    });

    this.listeners = new ArrayList();
  }

  public Object getRoot() {
    return hierarchy.getRoot();
  }

  public Object getChild(Object parent, int index) {
    return hierarchy.getChild(parent, index);
  }

  public int getChildCount(Object parent) {
    return hierarchy.getChildCount(parent);
  }

  /**
   * A node with no children counts as a leaf, so a parent emptied by removals is shown as a leaf.
   */
  public boolean isLeaf(Object node) {
    return hierarchy.getChildCount(node) == 0;
  }

  public int getIndexOfChild(Object parent, Object child) {
    return hierarchy.getIndexOfChild(parent, child);
  }

  /**
   * newValue is not stored in the hierarchy; only a change event for the path's last node is sent.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    notifyNodesChanged(path.getLastPathComponent());
  }

  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(l);
  }

  /**
   * The event carries the parent's path plus one-element index and child arrays, the form
   * TreeModelEvent uses for insertions.
   */
  protected void notifyNodesAdded(Object parent, int index, Object node) {
    assert (node != null) : "" + parent + ", " + node + ", " + index;
    int newChildIndices[] = new int[1];
    Object newChildren[] = new Object[1];
    newChildIndices[0] = index;
    newChildren[0] = node;
    TreeModelEvent newTreeModelEvent = new TreeModelEvent(this, getPathToRoot(parent), newChildIndices, newChildren);
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((TreeModelListener) i.next()).treeNodesInserted(newTreeModelEvent);
    }
  }

  /**
   * Uses the node's own path with no child indices.
   */
  protected void notifyNodesChanged(Object node) {
    TreeModelEvent treeModelEvent = new TreeModelEvent(this, getPathToRoot(node));
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((TreeModelListener) i.next()).treeNodesChanged(treeModelEvent);
    }
  }

  protected void notifyNodesRemoved(Object parent, int index, Object node) {
    int newChildIndices[] = new int[1];
    Object newChildren[] = new Object[1];
    newChildIndices[0] = index;
    newChildren[0] = node;
    TreeModelEvent newTreeModelEvent = new TreeModelEvent(this,
        getPathToRoot(parent), newChildIndices, newChildren);
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((TreeModelListener) i.next()).treeNodesRemoved(newTreeModelEvent);
    }
  }

  public void notifyStructureChanged() {
    // The root's path is a one-element array, so views treat the whole tree as changed.
    TreeModelEvent treeModelEvent = new TreeModelEvent(this, getPathToRoot(getRoot()));

    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((TreeModelListener) i.next()).treeStructureChanged(treeModelEvent);
    }
  }

  public Object[] getPathToRoot(Object aNode) {
    return getPathToRoot(aNode, 0);
  }

  /**
   * Each call counts one more node on the way up, the array is made at the root and filled as the
   * calls return: for root R, child A and grandchild B, B's walk reaches R at depth 3, so R lands
   * at 0, A at 1 and B at 2.
   */
  protected Object[] getPathToRoot(Object aNode, int depth) {
    Object[] retNodes;

    // A null start gives null; a null parent reached before the root ends the path at the topmost
    // node reached, so a node without a parent yields a path holding only itself.
    if (aNode == null) {
      if (depth == 0) {
        return null;
      } else {
        retNodes = new Object[depth];
      }
    } else {
      depth++;
      // The root is matched by identity, not by equals.
      if (aNode == getRoot()) {
        retNodes = new Object[depth];
      } else {
        retNodes = getPathToRoot(hierarchy.getParent(aNode), depth);
      }
      retNodes[retNodes.length - depth] = aNode;
    }

    return retNodes;
  }

}
