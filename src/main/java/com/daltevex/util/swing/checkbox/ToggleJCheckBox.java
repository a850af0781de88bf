package com.daltevex.util.swing.checkbox;

import com.daltevex.util.swing.action.ToggleAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

/**
 * A toggle check box.
 */
public class ToggleJCheckBox extends JCheckBox {

    /**
     * Assigned from inside the superclass constructor by setAction, so it must have no
     * initializer; one would run afterwards and reset it to null.
     */
    private PropertyChangeListener actionListener;

    public ToggleJCheckBox(Action action) {
        super(action);
    }

    /**
     * Sets the <code>JCheckBox</code>'s properties to match those in <code>a</code>. Typically this is used so that
     * <code>ToggleJCheckBox</code> can track changes in the properties of an
     * <code>Action</code>. It is unlikely you need to invoke this method, rather you should be creating a new
     * <code>ToggleJCheckBox</code>.
     */
    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        // Any non-null action must be a ToggleAction or the cast fails; a null action leaves the
        // box unselected.
        super.setSelected(a != null && ((ToggleAction) a).isSelected());
    }


    /**
     * Creates and returns a <b>PropertyChangeListener</b> that forwards the action's property changes and keeps
     * the selection in sync with the action's state.
     * @param a the button action
     * @return PropertyChangeListener that can be used to track changes to the buttons actions properties
     */
    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        // The default listener is kept so text, icon and enabled changes still reach the button;
        // the wrapper below calls it first.
        actionListener = super.createActionPropertyChangeListener(a);

        return new ActionStateListener();
    }

    private class ActionStateListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            actionListener.propertyChange(e);
            // After the standard update, a STATE change drives the selection; a null or false
            // value deselects.
            if (e.getPropertyName().equals("STATE")) {
                Boolean newState = (Boolean) e.getNewValue();
                ToggleJCheckBox.this.setSelected(newState == Boolean.TRUE);
            }
        }
    }
}
