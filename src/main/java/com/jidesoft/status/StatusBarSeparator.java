package com.jidesoft.status;

import com.jidesoft.plaf.StatusBarSeparatorUI;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.Alignable;

import javax.accessibility.Accessible;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.SeparatorUI;

/**
 * Separator for StatusBarPane.
 */
public class StatusBarSeparator extends JSeparator implements Alignable, Accessible, SwingConstants {

    /**
     * Construct an instance of this class.
     */
    public StatusBarSeparator() {
        this(SwingConstants.HORIZONTAL);
    }

    /**
     * Construct an instance of this class.
     *
     * @param orientation the orientation
     */
    public StatusBarSeparator(int orientation) {
        // This throws IllegalArgumentException unless the value is HORIZONTAL or VERTICAL.
        setOrientation(orientation);
        setFocusable(false);
        // The JSeparator constructor already called this override once. This second call installs
        // the UI after the chosen orientation is set.
        updateUI();
    }

    /**
     * Gets the UI.
     *
     * @return the UI.
     */
    @Override
    public SeparatorUI getUI() {
        return (StatusBarSeparatorUI) ui;
    }

    /**
     * Updates the UI.
     */
    @Override
    public void updateUI() {
        if (UIDefaultsLookup.get("StatusBarSeparatorUI") == null) {
            LookAndFeelFactory.installJideExtension();
        }

        // This throws ClassCastException if the delegate registered for this ID is not a
        // StatusBarSeparatorUI.
        setUI((StatusBarSeparatorUI) UIManager.getUI(this));
    }

    /**
     * Gets the UI class ID.
     *
     * @return the UI class ID.
     */
    @Override
    public String getUIClassID() {
        // This must match the key checked in updateUI.
        return "StatusBarSeparatorUI";
    }

    /**
     * To check if this component support vertical orientation.
     *
     * @return true or false.
     */
    public boolean supportVerticalOrientation() {
        return true;
    }

    /**
     * To check if this component support horizontal orientation.
     *
     * @return true or false.
     */
    public boolean supportHorizontalOrientation() {
        return true;
    }
}
