package com.jidesoft.combobox;

import java.awt.Component;

import javax.swing.JComponent;

import com.jidesoft.swing.ComponentProcessor;

/**
 * Makes each processed JComponent hand focus on to the combo's focusTarget. Post-processing does
 * nothing.
 */
class NextFocusLinker implements ComponentProcessor { 
    final ComboBoxBase combo;
    NextFocusLinker(ComboBoxBase combo) {
        this.combo = combo;
    } 

        @Override
        public boolean accept(Component component) {
            return component instanceof JComponent;
        }

        @Override
        public void process(Component component) {
            if (component instanceof JComponent) {
                ((JComponent) component).setNextFocusableComponent(combo.focusTarget);
            }
        }

        @Override
        public void postProcess(Component component) {

        }
}
