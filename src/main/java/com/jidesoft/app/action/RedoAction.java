/*
 * Redoes the last undone edit of the focused model, and enables itself only while that model's
 * UndoManager can redo.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

public class RedoAction extends UndoRedoAction {
    public void actionPerformedDetached(ActionEvent e) {
        DataModel model = getApplication().getFocusedModel();
        if (model == null)
            return;
        UndoManager undoManager = model.getUndoManager();
        if (undoManager == null)
            return;
        // Any failure, such as having nothing to redo, is logged; after a success,
        // registerListener refreshes the names and states of both actions.
        try {
            undoManager = model.getUndoManager();
            undoManager.redo();
            registerListener();
        } catch (Exception ex) {
            GUIApplication.logError("Error in RedoAction", ex);
        }
    }

    public void setEnabled(boolean enabled) {
        boolean canRedo = false;
        DataModel model = getApplication().getFocusedModel();
        if (model != null) {
            UndoManager undoManager = model.getUndoManager();
            if (undoManager != null) {
                undoManager = model.getUndoManager();
                canRedo = undoManager.canRedo();
            }
        }
        // Stays disabled when there is no focused model or no undo manager, even if enabled is
        // true.
        super.setEnabled(enabled && canRedo);
    }
}
