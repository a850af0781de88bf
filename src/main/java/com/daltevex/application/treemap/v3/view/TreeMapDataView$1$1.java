package com.daltevex.application.treemap.v3.view;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.treemap.v3.settings.DefaultMTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.MTreeMapSettings;
import com.daltevex.treemap.v3.settings.OverridingMTreeMapFieldSettings;

import java.beans.PropertyChangeEvent;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * One recorded property change: undo writes the event's old value back to its source, and redo
 * writes the new value.
 */
class TreeMapDataView$1$1 implements UndoableEdit {
    final PropertyChangeEvent event;
    final TreeMapDataView$1 listener;

    TreeMapDataView$1$1(final TreeMapDataView$1 listener, final PropertyChangeEvent event) {
        this.listener = listener;
        this.event = event;
    }

    public void undo() {
        // Raised before setProperty so the listener ignores the change it triggers. Without it,
        // every undo would post a fresh edit.
        listener.view.undoing = true;
        // The source types are tested in this order, so a source matching several takes the first
        // branch.
        if (event.getSource() instanceof MTreeMapSettings) {
            ((MTreeMapSettings) event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
        } else if (event.getSource() instanceof DefaultMTreeMapFieldSettings) {
            ((DefaultMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
        } else if (event.getSource() instanceof OverridingMTreeMapFieldSettings) {
            ((OverridingMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
        } else if (event.getSource() instanceof MutableColorMap) {
            ((MutableColorMap)event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
        } else {
            System.err.println("Unknown source " + event.getSource());
            throw new CannotUndoException();
        }
        listener.view.undoing = false;
    }

    public boolean canUndo() {
        return true;
    }

    public void redo() {
        listener.view.undoing = true;
        if (event.getSource() instanceof MTreeMapSettings) {
            ((MTreeMapSettings) event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
        } else if (event.getSource() instanceof DefaultMTreeMapFieldSettings) {
            ((DefaultMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
        } else if (event.getSource() instanceof OverridingMTreeMapFieldSettings) {
            ((OverridingMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
        } else if (event.getSource() instanceof MutableColorMap) {
            ((MutableColorMap)event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
        } else {
            System.err.println("Unknown source " + event.getSource());
            throw new CannotRedoException();
        }
        listener.view.undoing = false;
    }

    public boolean canRedo() {
        return true;
    }

    public void die() {

    }

    /**
     * Never absorbs another edit, so each property change stays its own undo step.
     */
    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    /**
     * Significant, so an undo manager counts each change as a separate step.
     */
    public boolean isSignificant() {
        return true;
    }

    public String getPresentationName() {
        return "Undo";
    }

    public String getUndoPresentationName() {
        return "Undo";
    }

    public String getRedoPresentationName() {
        return "Redo";
    }
}
