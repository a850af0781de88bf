// Stand-in for the JIDE combo-box host that the small combo actions and listeners call back: it shows, hides and toggles its popup panel, commits or applies the chosen value, cancels an edit and sizes its buttons.
package com.jidesoft.combobox;

import java.awt.Dimension;

import javax.swing.JComponent;

public interface ComboActionHost {
    void showPopupPanel();

    void hidePopupPanel();

    void togglePopupPanel();

    /** Takes the value chosen in the popup panel. */
    void commitValue();

    /** Applies the popup panel's selection to the combo box. */
    void applySelection();

    /** Ends the cell edit the combo box takes part in without keeping its value. */
    void cancelEditing();

    /** The size the host gives each of its buttons. */
    Dimension getButtonPreferredSize(JComponent button);
}
