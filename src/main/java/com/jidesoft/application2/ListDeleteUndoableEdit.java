/*
 * Undoable edit over a DefaultListModel for a set of items at known indices; restore true means
 * the edit records a deletion, false an addition, and undo and redo swap roles to match.
 */
package com.jidesoft.application2;

import javax.swing.DefaultListModel;
import javax.swing.undo.AbstractUndoableEdit;

import com.jidesoft.application.Application2;
import com.jidesoft.application.ResourceBundleManager;

public class ListDeleteUndoableEdit extends AbstractUndoableEdit {
  private Object[] items;
  private int[] indices;
  private boolean restore;
  private DefaultListModel model;

  public ListDeleteUndoableEdit(DefaultListModel model, Object[] items,  int[] indices, boolean restore) {
    this.model = model;
    this.items = items;
    this.indices = indices;
    this.restore = restore;
  }
  public void undo() {
    super.undo();
    // Reinsertion walks indices upward, so they must be ascending: with items A and B at indices 1
    // and 3, A goes back to 1 before B goes to 3, leaving both where they were; removal walks from
    // the end instead.
    for(int i=0; i<indices.length; i++) {
      if (restore)
        model.insertElementAt(this.items[i], indices[i]);
      else
        model.remove(indices[indices.length - 1 - i]);
    }
  }
  public void redo() {
    super.redo();
    // deletions are redone from the highest index down so earlier removals don't shift later indices
    for(int i=0; i<indices.length; i++) {
      if (restore)
        model.remove(indices[indices.length - 1 - i]);
      else
        model.insertElementAt(this.items[i], indices[i]);
    }
  }
  public String getPresentationName() {
    return restore
        ? ResourceBundleManager.getBundle(
                Application2.class, "resources").getString(
                "UndoDeletion.text")
        : ResourceBundleManager.getBundle(
                Application2.class, "resources").getString(
                "UndoAddition.text");
  }
}
