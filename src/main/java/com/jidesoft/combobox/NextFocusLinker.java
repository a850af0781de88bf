/*
 * Tests and acts on one component at a time, with the combo passed in at construction and kept for
 * every call; focusTarget is read whenever action runs, so components handled earlier keep the
 * target they got.
 */
package com.jidesoft.combobox;

import java.awt.Component;

import javax.swing.JComponent;

import com.jidesoft.swing.JideSwingUtilities.Handler;

/**
 * Makes each processed JComponent hand focus on to the combo's focusTarget. Post-processing does
 * nothing.
 */
class NextFocusLinker implements Handler { 
    final ComboBoxBase combo;
    NextFocusLinker(ComboBoxBase combo) {
        this.combo = combo;
    } 

        @Override
        public boolean condition(Component component) {
            return component instanceof JComponent;
        }

        @Override
        public void action(Component component) {
            // The repeated type check lets action be called without condition on any component,
            // without a cast failure.
            if (component instanceof JComponent) {
                ((JComponent) component).setNextFocusableComponent(combo.focusTarget);
            }
        }

        @Override
        public void postAction(Component component) {

        }
}
