/*
 * Makes a radio menu item mirror a toggle action's selected state. When an action is attached, the
 * item's selection is copied from it. A wrapping property listener then passes each action change
 * to Swing's standard listener and applies state changes to the selection.
 */
package com.daltevex.util.swing.menu;

import com.daltevex.util.swing.action.ToggleAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * A radio menu item whose selection follows the state of its toggle action.
 */
public class ActionRadioButtonMenuItem extends JRadioButtonMenuItem {

    /**
     * This is set while the superclass constructor runs; because it has no initializer, that value
     * is not overwritten afterwards.
     */
    private PropertyChangeListener actionListener;

    public ActionRadioButtonMenuItem(Action action) {
        super(action);
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        // An action that is not a toggle action leaves the item unselected.
        super.setSelected(a instanceof ToggleAction && ((ToggleAction) a).isSelected());
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        // The standard listener is kept so that text, icon and enabled changes still reach the
        // item through the wrapper.
        actionListener = super.createActionPropertyChangeListener(a);
        return new ActionStateListener();
    }

    private class ActionStateListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            actionListener.propertyChange(e);
            if (ToggleAction.STATE.equals(e.getPropertyName())) {
                // Only the Boolean.TRUE instance selects the item; any other new value, including
                // null, unselects it.
                ActionRadioButtonMenuItem.this.setSelected(e.getNewValue() == Boolean.TRUE);
            }
        }
    }
}
