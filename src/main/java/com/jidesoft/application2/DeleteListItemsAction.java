/*
 * Deletes the selected items of a JList whose model is a DefaultListModel and, when an undo
 * handler is found for the list, posts an edit that can put them back. Items are copied out before
 * any removal so the edit holds the values from their original indices; with no selection it beeps
 * and changes nothing.
 */
package com.jidesoft.application2;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class DeleteListItemsAction extends AbstractAction {
  public DeleteListItemsAction() {
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (!(source instanceof JList)) {
      return;
    }
    JList list = (JList) event.getSource();
    ListModel model = list.getModel();
    if (!(model instanceof DefaultListModel)) {
      return;
    }

    model = list.getModel();
    DefaultListModel listModel = (DefaultListModel) model;

    int[] selectedItems = list.getSelectedIndices();

    List deletedItems = new ArrayList();
    if (selectedItems.length == 0) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    else {
      // getSelectedIndices gives ascending indices, so items[i] pairs with indices[i] when the
      // edit reinserts them.
      for (int item : selectedItems) {
        deletedItems.add(listModel.get(item));
      }
    }
    for (int i = selectedItems.length - 1; i >= 0; i--) {
      // Removal is by index, from the last selected item back, so earlier indices stay valid.
      listModel.remove(selectedItems[i]);
    }

    // Without a handler the deletion stands but cannot be undone.
    UndoableDocument undoHandler = EditActions.findUndoHandler(list);
    if (undoHandler == null) {
      return;
    }

    undoHandler.postUndoableEdit(list,
                                 new ListDeleteUndoableEdit(listModel,
                                                            deletedItems.toArray(), selectedItems,
                                                            true));
  }
}
