/*
 * Undoes the last edit of the focused model, and enables itself only while that model's
 * UndoManager can undo.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

public class UndoAction extends UndoRedoAction {
    public void actionPerformedDetached(ActionEvent e) {
        DataModel model = getApplication().getFocusedModel();
        if (model == null)
            return;
        UndoManager undoManager = model.getUndoManager();
        if (undoManager == null)
            return;
        // Any failure, such as having nothing to undo, is logged; after a success,
        // registerListener refreshes the names and states of both actions.
        try {
            undoManager = model.getUndoManager();
            undoManager.undo();
            registerListener();
        } catch (Exception ex) {
            GUIApplication.logError("Error in UndoAction.", ex);
        }
    }

    public void setEnabled(boolean enabled) {
        boolean canUndo = false;
        DataModel model = getApplication().getFocusedModel();
        if (model != null) {
            UndoManager undoManager = model.getUndoManager();
            if (undoManager != null) {
                undoManager = model.getUndoManager();
                canUndo = undoManager.canUndo();
            }
        }
        // Stays disabled when there is no focused model or no undo manager, even if enabled is
        // true.
        super.setEnabled(enabled && canUndo);
    }
}
