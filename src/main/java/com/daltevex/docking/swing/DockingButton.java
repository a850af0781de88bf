package com.daltevex.docking.swing;

import com.daltevex.docking.DockingAnchor;
import com.daltevex.docking.swing.plaf.DockingAddon;
import com.daltevex.docking.swing.plaf.basic.BasicDockingButtonUI;

import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * The button of a dockable in a docking bar. Its anchor is the side of the bar, which decides
 * how the UI lays the button out.
 */
public class DockingButton extends JToggleButton {

    static {
        LookAndFeelAddons.contribute(new DockingAddon());
    }

    private final DockingAnchor anchor;

    public DockingButton(DockingAnchor anchor) {
        this.anchor = anchor;
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        updateUI();
    }

    public DockingAnchor getAnchor() {
        return anchor;
    }

    /**
     * @return the index of the character the UI underlines as mnemonic, -1 for none
     */
    public int getMnemonicIndex() {
        return getDisplayedMnemonicIndex();
    }

    @Override
    public String getUIClassID() {
        return "DockingButtonUI";
    }

    @Override
    public void updateUI() {
        setUI((ButtonUI) LookAndFeelAddons.getUI(this, BasicDockingButtonUI.class));
    }
}
