package com.jidesoft.status;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import javax.swing.JPanel;
import com.jidesoft.utils.A;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.LookAndFeel;

/**
 * A StatusBarItem.
 */
public abstract class StatusBarItem extends JPanel {

    public static boolean enabledFlag;

    /**
     * The preferred width.
     */
    private int preferredWidth;

    /**
     * Retreive the item name of the StatusBarItem.
     *
     * @return the name of the StatusBarPanel.
     */
    public abstract String getItemName();

    /**
     * Construct a new object of this class.
     */
    public StatusBarItem() {
        A.a(this);
    }

    /**
     * Sets the preferred width of the StatusBarItem.
     *
     * @param width The preferred width of the StatusBarItem.
     */
    public void setPreferredWidth(int width) {
        // The value is stored unchecked and excludes insets, which getPreferredSize adds.
        preferredWidth = width;
    }

    /**
     * Retreive the preferred width of the StatusBarItem.
     *
     * @return The preferred width of the StatusBarItem.
     */
    public int getPreferredWidth() {
        return preferredWidth;
    }

    private FontMetrics getCurrentFontMetrics() {
        Font font = getFont();
        return getFontMetrics(font);
    }

    /**
     * Gets the preferred size.
     *
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        // Width is the stored width plus left and right insets. Height is the font line height
        // plus vertical insets plus 4. For example, 100 with insets of 2 and a 15-pixel font gives
        // 104 by 23.
        return new Dimension(getPreferredWidth() + getInsets().left + getInsets().right,
                getCurrentFontMetrics().getHeight() + getInsets().top + getInsets().bottom + 4);
    }

    /**
     * Updates the UI.
     */
    @Override
    public void updateUI() {
        // UIManager holds the border key read below; the install calls depend on it, so this null
        // check runs before them.
        if (UIDefaultsLookup.getBorder("StatusBarItem.border") == null) {
            LookAndFeelFactory.installJideExtension();
        }
        super.updateUI();
        // This runs after super.updateUI(). Only null or UIResource values are replaced, so a
        // border or colors set in code are kept.
        LookAndFeel.installBorder(this, "StatusBarItem.border"); //NON-NLS
        LookAndFeel.installColorsAndFont(this, "StatusBarItem.background", //NON-NLS
                "StatusBarItem.foreground", "StatusBarItem.font");    //NON-NLS
    }
}
