/*
 * Contract for a document that takes UndoableEditListener registrations and accepts undoable edits
 * posted together with a source object.
 */
package com.jidesoft.application2;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

public abstract interface UndoableDocument
{
  public abstract void addUndoableEditListener(UndoableEditListener listener);

  public abstract void removeUndoableEditListener(UndoableEditListener listener);

  public abstract void postUndoableEdit(Object source, UndoableEdit edit);
}
