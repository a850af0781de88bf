package com.daltevex.util.swing.radio;

import com.daltevex.util.swing.action.ToggleAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JRadioButton;

/**
 * A JRadioButton that can be synchronized with an {@link ToggleAction}.
 */
public class ToggleJRadioButton extends JRadioButton {

    private PropertyChangeListener originalListener;

    public ToggleJRadioButton(Action action) {
        super(action);
    }

    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        // The action must be a ToggleAction; any other non-null action fails this cast. A null
        // action leaves the button deselected.
        super.setSelected(a != null && (((ToggleAction) a).isSelected()));
    }

    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        // Swing's own listener is kept so that the standard action properties still reach the
        // button. The forwarder only adds handling for "STATE".
        originalListener = super.createActionPropertyChangeListener(a);
        return new PropertyChangeForwarder();
    }

    /**
     * Forwards a PropertyChangeEvent to the original listener and additionally updates the selection
     * when the "STATE" property changes.
     */
    private class PropertyChangeForwarder implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            originalListener.propertyChange(e);
            if (e.getPropertyName().equals("STATE")) {
                Boolean newValue = (Boolean) e.getNewValue();
                // A null or false new value deselects the button.
                setSelected(newValue == Boolean.TRUE);
            }
        }
    }
}
