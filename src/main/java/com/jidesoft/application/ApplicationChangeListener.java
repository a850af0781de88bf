package com.jidesoft.application;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Traps for the setting of the application on an action
 */
class ApplicationChangeListener implements PropertyChangeListener {
    final BindableAction owner;

    /**
     * Creates a new listener attached to the given owner action for the purpose of trapping changes to the application
     * property.
     *
     * @param bindableAction the action being listened
     */
    ApplicationChangeListener(BindableAction bindableAction) {
        owner = bindableAction;
    }

    /**
     * Traps changes to the application property on this action.
     *
     * @param evt the property change event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // When Flags.mode is 0, only the "Application" property matters. A new Application2 value
        // is installed before the old one is uninstalled, so switching applications calls
        // install(new) and then uninstall(old). A null side is skipped.
        int mode = Flags.mode;
        boolean isApplication = evt.getPropertyName().equals("Application");
        if (mode == 0) {
            if (!isApplication) {
                return;
            }
            isApplication = evt.getNewValue() instanceof Application2;
        }
        if (mode == 0) {
            if (isApplication) {
                owner.install((Application2) evt.getNewValue());
            }
            isApplication = evt.getOldValue() instanceof Application2;
        }
        if (isApplication) {
            owner.uninstall((Application2) evt.getOldValue());
        }
    }
}
