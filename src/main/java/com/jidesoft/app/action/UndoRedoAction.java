/*
 * Shared by the undo and redo actions. It keeps the focused data model listening to the undo
 * handler of the focused component, and keeps the names and enabled states of the "undo" and
 * "redo" actions current. Focus changes move the model's listener between handlers, and each
 * undoable edit, activation or deactivation calls registerListener to refresh both actions.
 * Components whose "jdaf.skipUndoRedo" client property is Boolean.TRUE are never attached or
 * detached.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.application2.EditActions;
import com.jidesoft.application2.UndoableDocument;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;

/**
 * Common base of the undo and redo actions.
 */
public abstract class UndoRedoAction extends FocusTrackingAction
        implements UndoableEditListener {
    @Override
    public void setFocusOwner(JComponent focusOwner) {
        // Without a focused model that has an UndoManager, no handler is touched, but the owner is
        // still recorded and the actions are refreshed.
        DataModel model = getApplication().getFocusedModel();
        if (model != null && model.getUndoManager() != null) {
            // stop listening to current focus owner
            JComponent d = getFocusOwner();
            UndoableDocument undoableDocument = null;
            // Each step is skipped when its own owner is marked with "jdaf.skipUndoRedo".
            if (!isSkipUndoRedo(d)) {
                // The old owner is detached before the new one is attached, so when both resolve
                // to the same handler the model is removed and then added back rather than
                // dropped.
                undoableDocument =
                        EditActions.findUndoHandler(d);
                if (undoableDocument != null)
                    undoableDocument.
                            removeUndoableEditListener(model);
                if (d instanceof JTextComponent &&
                        undoableDocument != null) {
                    // if undoable text then do nothing
                }
            }
            if (!isSkipUndoRedo(focusOwner)) {
                // start listening to new undoable owner
                undoableDocument =
                        EditActions.findUndoHandler(focusOwner);
                if (undoableDocument != null)
                    undoableDocument.
                            addUndoableEditListener(model);
                if (focusOwner instanceof JTextComponent &&
                        undoableDocument != null) {
                    // if undoable text then do nothing
                }
            }
        }
        super.setFocusOwner(focusOwner);
        registerListener();
    }

    /**
     * Names default to the UIManager strings "AbstractUndoableEdit.undoText" and
     * "AbstractUndoableEdit.redoText". Only when the focused model holds an UndoManager are these
     * replaced by its presentation names, and the enabled states reset from canUndo and canRedo.
     * Names are set even without a model, so both actions fall back to the default labels.
     */
    protected void registerListener() {
        Action undoAction = getApplication().getActionMap().get("undo");
        Action redoAction = getApplication().getActionMap().get("redo");
        String undoPresentationName =
                UIManager.getString("AbstractUndoableEdit.undoText");
        String redoPresentationName =
                UIManager.getString("AbstractUndoableEdit.redoText");
        DataModel model = getApplication().getFocusedModel();
        if (model != null && model.getUndoManager() != null) {
            undoPresentationName =
                    model.getUndoManager().getUndoPresentationName();
            redoPresentationName =
                    model.getUndoManager().getRedoPresentationName();
            if (undoAction != null)
                undoAction.setEnabled(
                        model.getUndoManager().canUndo());
            if (redoAction != null)
                redoAction.setEnabled(
                        model.getUndoManager().canRedo());
        }
        if (undoAction != null)
            undoAction.putValue(Action.NAME, undoPresentationName);
        if (redoAction != null)
            redoAction.putValue(Action.NAME, redoPresentationName);
        if (AboutAction.guardFlag)
            GUIApplication.sharedFlag = !GUIApplication.sharedFlag;
    }

    /**
     * Each edit posted to the model changes what can be undone, so both actions are refreshed.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        registerListener();
    }

    public void dataViewActivated(DataViewEvent h) {
        if (h.isActive()) {
            if (getApplication() == null)
                return;
            DataModel model = getApplication().getFocusedModel();
            if (model != null && model.getUndoManager() != null) {
                // Registering this action as the model's edit listener is what drives
                // undoableEditHappened while the view is active.
                model.addUndoableEditListener(this);
                registerListener();
            }
            super.dataViewActivated(h);
        }
    }

    public void dataViewDeactivated(DataViewEvent h) {
        if (h.isActive()) {
            DataModel model = getApplication().getFocusedModel();
            if (model != null && model.getUndoManager() != null) {
                // The listener is removed on deactivation so that edits to a model in the
                // background stop relabelling the actions.
                model.removeUndoableEditListener(this);
                registerListener();
            }
            super.dataViewDeactivated(h);
        }
    }

    public boolean isSkipUndoRedo(JComponent component) {
        if (component != null) {
            Object result = component.getClientProperty("jdaf.skipUndoRedo");
            // Only Boolean.TRUE counts; null, any other value or a null component all give false.
            result = Boolean.TRUE.equals(result);
            return ((Boolean) result).booleanValue();
        }
        return false;
    }
}
