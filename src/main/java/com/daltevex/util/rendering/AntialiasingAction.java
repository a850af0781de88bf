/*
 * Provides a toggle action that turns geometry antialiasing and text antialiasing hints on or off
 * on a RenderingHintsTarget. Its checked state is taken from the target's current hints at
 * construction and whenever the flags change. Its label comes from the properties and is refreshed
 * through a registered listener. F7 is bound as the accelerator and A as the mnemonic.
 */
package com.daltevex.util.rendering;

import com.daltevex.properties2.Properties2;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * AntialiasingAction
 */
public class AntialiasingAction extends ToggleAction {

    /**
     * These flags choose which of the two hints the toggle reads and writes; both start enabled.
     */
    private boolean antialiasing = true;
    private boolean textAntialiasing = true;
    private RenderingHintsTarget target;


    public AntialiasingAction(final RenderingHintsTarget target, final Properties2 properties) {
        // updateName does not use target, so it can run before target is assigned.
        updateName(properties);

        if (properties != null) {
            properties.addPropertiesListener(new AntialiasingPropertiesListener(this, properties));
        }

        // target must be assigned before updateSelection, which reads target.getHints().
        this.target = target;

        updateSelection();

        putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
        putValue("MnemonicKey", new Integer(KeyEvent.VK_A));
    }

    private void updateSelection() {
        final RenderingHints hints = target.getHints();

        boolean selected = false;
        // The action is selected if any enabled hint is currently ON; an absent key counts as off.
        // For example, text antialiasing ON with no geometry entry gives selected.
        if (antialiasing
                && hints.containsKey(RenderingHints.KEY_ANTIALIASING)
                && hints.get(RenderingHints.KEY_ANTIALIASING).equals(RenderingHints.VALUE_ANTIALIAS_ON)) {
            selected = true;
        }
        if (textAntialiasing
                && hints.containsKey(RenderingHints.KEY_TEXT_ANTIALIASING)
                && hints.get(RenderingHints.KEY_TEXT_ANTIALIASING).equals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON)) {
            selected = true;
        }

        setSelected(selected);
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        // isSelected is read after the superclass handling, so the hints written below follow
        // whatever state that call leaves.
        super.actionPerformed(e);

        if (isSelected()) {
            if (antialiasing) {
                target.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            if (textAntialiasing) {
                target.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
        } else {
            if (antialiasing) {
                target.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            }
            if (textAntialiasing) {
                target.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
        }
    }

    public void setAntialiasing(boolean antialiasing) {
        // The selection is recomputed from the target; disabling geometry antialiasing while only
        // it is ON leaves the action unselected.
        this.antialiasing = antialiasing;
        updateSelection();
    }

    void updateName(final Properties2 properties) {
        String name = "Antialiasing";
        // Properties may be null; the label then stays "Antialiasing", with no suffix added.
        if (properties != null && properties.isAvailable("action.antialiasing.label")) {
            name = (String) properties.getValue("action.antialiasing.label");
        }
        putValue(Action.NAME, name);
    }

}
