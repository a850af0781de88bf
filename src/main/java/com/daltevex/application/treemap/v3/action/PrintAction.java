/*
 * Print menu action that does no printing itself but forwards to whichever action is currently
 * set, mirroring that action's enabled state through a property change listener. Its icon, P
 * shortcut and mnemonic are fixed at construction, while the label follows the properties model.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class PrintAction extends AbstractAction {

    private Action action;
    /**
     * One listener instance is kept so it can be removed from the previous action when a new one
     * is set.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener();

    /**
     * The Properties might be null.
     *
     * @param resources source of the icon and the properties model
     */
    public PrintAction(ResourcesProvider resources) {
        URL url = resources.getUrl("Print16.gif");
        if (url != null) {
            putValue(SMALL_ICON, new ImageIcon(url));
        }

        final Properties2 propertiesModel = resources.getPropertiesModel();
        updateName(propertiesModel);
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    updateName(propertiesModel);
                }
            });
        }
        // The accelerator combines the platform's menu shortcut modifier with P, for example
        // Ctrl+P or Command+P.
        putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));

    }


    public void actionPerformed(ActionEvent event) {
        if (action != null) {
            action.actionPerformed(event);
        }
    }

    /**
     * Moves the listener from the old action to the new one. With a null action this wrapper
     * becomes disabled until another action is set.
     */
    public void setAction(Action action) {
        if (this.action != null) {
            this.action.removePropertyChangeListener(propertyChangeListener);
        }
        this.action = action;

        if (action != null) {
            action.addPropertyChangeListener(propertyChangeListener);
        }

        updateEnabled();
    }

    final void updateEnabled() {
        setEnabled(action != null && action.isEnabled());
    }

    final void updateName(Properties2 model) {
        String text = "Print...";
        // The label is used only when the key is available, with "..." appended, so a label
        // Drucken gives Drucken...
        if (model != null && model.isAvailable("action.print.label")) {
            text = (String) model.getValue("action.print.label") + "...";
        }
        putValue(Action.NAME, text);
    }

    class PropertyChangeListener implements java.beans.PropertyChangeListener {
        /**
         * Any property change of the wrapped action, not only a change of enabled, triggers a
         * recomputation.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            updateEnabled();
        }
    }
}
