/*
 * Action with an on/off value stored under the STATE key and flipped on each actionPerformed. The
 * key-based constructors take NAME and SHORT_DESCRIPTION from the properties model and register a
 * listener that rereads them on change; the other constructors take a fixed name and icon.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An Action that has state.
 */
public class ToggleAction extends AbstractAction {
    /**
     * Identifies the on /off state of a perhaps checked menu item.
     */
    public static final String STATE = "STATE";

    /**
     * propertiesModel must be non-null; STATE is not set here, so isSelected reports false until
     * setSelected(true).
     */
    public ToggleAction(String key, Properties2 propertiesModel) {
        updateName(key, propertiesModel);
        propertiesModel.addPropertiesListener(new ToggleStateListener(this, key, propertiesModel));
    }

    /**
     * Differs from the constructor above only in the listener class it registers and in applying
     * initialState.
     */
    public ToggleAction(String key, boolean initialState, Properties2 propertiesModel) {
        updateName(key, propertiesModel);
        propertiesModel.addPropertiesListener(new SelectedStateListener(this, key, propertiesModel));
        setSelected(initialState);
    }


    /**
     * Default ToggleAction constructor.
     */
    public ToggleAction() {
        this(false);
    }

    public ToggleAction(String name) {
        this(name, false);
    }

    public ToggleAction(String name, Icon icon) {
        this(name, icon, false);
    }

    public ToggleAction(boolean initialState) {
        setSelected(initialState);
    }

    public ToggleAction(String name, boolean initialState) {
        super(name);
        setSelected(initialState);
    }

    public ToggleAction(String name, Icon icon, boolean initialState) {
        super(name, icon);
        setSelected(initialState);
    }


    /**
     * Compares by identity, so only the Boolean.TRUE constant counts as selected; setSelected
     * stores exactly the TRUE or FALSE constants, and a missing STATE reads as false.
     */
    public boolean isSelected() {
        return getValue(STATE) == Boolean.TRUE;
    }


    /**
     * Example: on a fresh ToggleAction(false), STATE is unset and isSelected is false, so nothing
     * is stored; a later setSelected(true) puts TRUE and AbstractAction fires a property change
     * for STATE.
     */
    public void setSelected(boolean newValue) {
        if (isSelected() != newValue) {
            putValue(STATE, newValue ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        setSelected(!isSelected());
    }

    /**
     * NAME and SHORT_DESCRIPTION get the same text, which is "Unknown" if key is absent.
     */
    private void updateName(String key, final Properties2 propertiesModel) {
        String name = "Unknown";

        if (propertiesModel.isAvailable(key)) {
            name = (String) propertiesModel.getValue(key);
        }
        putValue(NAME, name);
        putValue(SHORT_DESCRIPTION, name);
    }

    // Lets the properties listeners refresh the private name.
    static void updateNameOf(ToggleAction action, String key, Properties2 propertiesModel) {
        action.updateName(key, propertiesModel);
    }

}
