/*
 * Wraps a focus listener so that focus gains always pass through, but focus losses reach it only
 * when the combo box's shouldPassFocusLost accepts the event.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.jidesoft.combobox.ComboBoxBase;

public class GuardedFocusListener implements FocusListener {
    protected FocusListener delegate;
    protected ComboBoxBase guard;

    public GuardedFocusListener(ComboBoxBase comboBox, FocusListener listener) {
        guard = comboBox;
        delegate = listener;
    }

    public void focusGained(FocusEvent e) {
        delegate.focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        if (guard.shouldPassFocusLost(e))
            delegate.focusLost(e);
    }
}
