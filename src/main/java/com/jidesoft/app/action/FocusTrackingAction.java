/*
 * Tracks the current permanent focus owner for subclasses. Install registers a FocusOwnerListener
 * with the current KeyboardFocusManager, uninstall removes it, and in between the listener pushes
 * each new owner into setFocusOwner. Subclasses such as ComponentActionProxy override
 * setFocusOwner to react.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public abstract class FocusTrackingAction extends ViewAction {
    /**
     * Volatile, so a read from another thread sees the latest owner written by the listener.
     */
    private volatile JComponent focusOwner;
    private PropertyChangeListener focusListener;

    @Override
    public void install(com.jidesoft.application.Application2 application2) {
        super.install(application2);
        // A new listener is created on each install; uninstall removes the one from the latest
        // install.
        focusListener = new FocusOwnerListener(this);
        KeyboardFocusManager keyboardfocusmanager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        keyboardfocusmanager.addPropertyChangeListener("permanentFocusOwner", focusListener);
    }

    @Override
    public void uninstall(com.jidesoft.application.Application2 application2) {
        super.uninstall(application2);
        KeyboardFocusManager keyboardfocusmanager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        keyboardfocusmanager.removePropertyChangeListener("permanentFocusOwner", focusListener);
    }

    public JComponent getFocusOwner() {
        return focusOwner;
    }

    public void setFocusOwner(JComponent focusOwner) {
        // The base version only stores the owner; overrides must call super so that getFocusOwner
        // stays current.
        this.focusOwner = focusOwner;
    }
}
