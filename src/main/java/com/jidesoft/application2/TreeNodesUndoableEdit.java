/*
 * Undoable edit that reinserts or removes tree nodes through a DefaultTreeModel, so the tree
 * receives the model's change events. Each paths[i] names a node and, through its parent path, the
 * parent; indices[i] is where the node goes back. deletion true means undo inserts and redo
 * removes; false reverses this.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.AbstractUndoableEdit;

import com.jidesoft.application.ResourceBundleManager;

public class TreeNodesUndoableEdit extends AbstractUndoableEdit {
  private TreePath[] paths;
  private int[] indices;
  private boolean deletion;
  private DefaultTreeModel model;

  public TreeNodesUndoableEdit(DefaultTreeModel model, TreePath[] paths, int[] indices, boolean deletion) {
    this.model = model;
    this.paths = paths;
    this.indices = indices;
    this.deletion = deletion;
  }
  public void undo() {
    super.undo();
    for(int i=0; i<paths.length; i++) {
      if (this.deletion) {
        // Inserts run in array order, each at its recorded index, so the result depends on indices
        // having been taken in the same order the nodes were removed.
        model.insertNodeInto((MutableTreeNode)
                             this.paths[i].getLastPathComponent(),
                             (MutableTreeNode) this.paths[i].getParentPath().
                             getLastPathComponent(), indices[i]);
      } else {
        model.removeNodeFromParent((MutableTreeNode) this.paths[i].getLastPathComponent());
      }
    }
  }
  public void redo() {
    super.redo();
    for(int i=0; i<paths.length; i++) {
      if (this.deletion) {
        // Redo removes by node, not by index, so the order of paths does not matter here.
        model.removeNodeFromParent((MutableTreeNode) this.paths[i].getLastPathComponent());
      } else {
        model.insertNodeInto((MutableTreeNode)
                             this.paths[i].getLastPathComponent(),
                             (MutableTreeNode) this.paths[i].getParentPath().
                             getLastPathComponent(), indices[i]);
      }
    }
  }
  public String getPresentationName() {
    return deletion
        ? ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString(
                "UndoDeletion.text")
        : ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString(
                "UndoAddition.text");
  }
}
