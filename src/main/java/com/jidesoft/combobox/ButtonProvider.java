package com.jidesoft.combobox;

import javax.swing.JButton;

/**
 * ButtonProvider provides the Today Button.
 */
public interface ButtonProvider {

    /**
     * Gets the Today button.
     *
     * @return the today button.
     */
    JButton getTodayButton();
}
