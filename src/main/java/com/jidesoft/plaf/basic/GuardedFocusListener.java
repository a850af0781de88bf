package com.jidesoft.plaf.basic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.jidesoft.combobox.ComboBoxBase;

/**
 * Wraps a focus listener. Focus-gained always passes through; focus-lost passes only when the
 * combo box's shouldPassFocusLost allows it.
 */
public class GuardedFocusListener implements FocusListener {
    protected FocusListener delegate;
    protected ComboBoxBase guard;

    public GuardedFocusListener(ComboBoxBase basecombobox, FocusListener focuslistener) {
        guard = basecombobox;
        delegate = focuslistener;
    }

    public void focusGained(FocusEvent focusevent) {
        delegate.focusGained(focusevent);
    }

    public void focusLost(FocusEvent focusevent) {
        if (guard.shouldPassFocusLost(focusevent))
            delegate.focusLost(focusevent);
    }
}
