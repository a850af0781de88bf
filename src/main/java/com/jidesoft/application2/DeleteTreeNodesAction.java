/*
 * Removes the selected nodes of a JTree backed by a DefaultTreeModel and, if an undo handler is
 * found for the tree, posts a TreeNodesUndoableEdit holding each removed path and the child index
 * it had. Sources other than a JTree, or other model types, are ignored; an empty selection beeps.
 */
package com.jidesoft.application2;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DeleteTreeNodesAction extends AbstractAction {
  public DeleteTreeNodesAction() {
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (!(source instanceof JTree)) {
      return;
    }
    JTree tree = (JTree) event.getSource();
    TreeModel model = tree.getModel();
    if (!(model instanceof DefaultTreeModel)) {
      return;
    }

    model = tree.getModel();
    DefaultTreeModel treeModel = (DefaultTreeModel) model;

    TreePath[] selectedItems = tree.getSelectionPaths();
    // getSelectionPaths() returns null when nothing is selected
    if (selectedItems == null || selectedItems.length == 0) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    // The first removed entries of removedPaths and childIndices are parallel; the root and nodes
    // that are not MutableTreeNodes are skipped and left out of the edit.
    TreePath[] removedPaths = new TreePath[selectedItems.length];
    int[] childIndices = new int[selectedItems.length];
    int removed = 0;
    for (int i = 0; i < selectedItems.length; i++) {
      if (selectedItems[i].getLastPathComponent() instanceof MutableTreeNode
          && selectedItems[i].getParentPath() != null) {
        MutableTreeNode parent = (MutableTreeNode) selectedItems[i].
            getParentPath().getLastPathComponent();
        // The index is read just before this node is removed, so it counts siblings already
        // removed earlier in this loop.
        childIndices[removed] = parent.getIndex(
            (TreeNode) selectedItems[i].getLastPathComponent());
        // Removing through the model fires the tree events that update the JTree.
        treeModel.removeNodeFromParent(
            (MutableTreeNode) selectedItems[i].getLastPathComponent());
        removedPaths[removed++] = selectedItems[i];
      }
    }

    // Without a handler the nodes stay removed with no undo entry.
    UndoableDocument undoHandler = EditActions.findUndoHandler(tree);
    if (undoHandler == null) {
      return;
    }

    // copyOf trims both arrays to the number of nodes actually removed, dropping the unused tail
    // slots.
    undoHandler.postUndoableEdit(tree,
                                 new TreeNodesUndoableEdit(treeModel,
        Arrays.copyOf(removedPaths, removed), Arrays.copyOf(childIndices, removed), true));
  }
}
