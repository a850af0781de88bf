/*
 * Dialog that hosts a PopupComponent chooser for a ComboBoxBase owner. Both constructors store the
 * owner, then init keeps the chooser and the OK and cancel listeners that the panel builders read.
 * createButtonPanel picks one of two modes. With an active chooser it builds OK, Cancel and
 * optional Reset buttons wired to those listeners. Otherwise it returns no panel and hands the
 * chooser the owner's shared ChooserSelectionListener, which closes the dialog on a pick.
 * setVisible(true) snapshots the chooser's value so Reset can put it back.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

class ColorChooserDialog extends StandardDialog {
    public ColorChooserDialog(final ComboBoxBase owner, final Frame frame, final String s, final boolean b, final PopupComponent popupComponent, final ActionListener actionListener, final ActionListener actionListener2) {
        super(frame, s, b);
        this.owner = owner;
        this.init(popupComponent, actionListener, actionListener2);
    }

    public ColorChooserDialog(final ComboBoxBase owner, final Dialog dialog, final String s, final boolean b, final PopupComponent popupComponent, final ActionListener actionListener, final ActionListener actionListener2) {
        super(dialog, s, b);
        this.owner = owner;
        this.init(popupComponent, actionListener, actionListener2);
    }

    /**
     * Must run before the panel builders, since createContentPanel and createButtonPanel read
     * chooserPanel and both listeners; a null listener is simply not attached.
     */
    private void init(final PopupComponent chooserPanel, final ActionListener okListener, final ActionListener cancelListener) {
        this.chooserPanel = chooserPanel;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null supplies no banner component above the chooser.
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.chooserPanel);
        // No bottom padding here; the button panel, when present, carries its own 10-pixel border
        // on every side.
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // Buttons appear only when PopupComponent.flag is 0 and the chooser reports itself active;
        // otherwise control falls through to the listener-based mode below, which returns null.
        if (PopupComponent.flag == 0 && this.chooserPanel.isActive()) {
            final String okText = JideSwingUtilities.getOKString(this.owner.getLocale());
            final String cancelText = JideSwingUtilities.getCancelString(this.owner.getLocale());
            final String resetText = UIDefaultsLookup.getString("ColorChooser.resetText");
            final ButtonPanel buttonPanel = new ButtonPanel();
            buttonPanel.setBackground(this.chooserPanel.getBackground());
            final JButton okButton = new JButton(okText);
            okButton.setName("OK");
            this.getRootPane().setDefaultButton(okButton);
            // The buttons' action commands are "OK" and lowercase "cancel"; these are the strings
            // the supplied listeners receive in their events.
            okButton.setActionCommand("OK");
            if (PopupComponent.flag == 0) {
                if (this.okListener != null) {
                    okButton.addActionListener(this.okListener);
                }
                buttonPanel.addButton(okButton, "AFFIRMATIVE");
            }
            final JButton cancelButton = new JButton(cancelText);
            cancelButton.setName("CANCEL");
            cancelButton.setActionCommand("cancel");
            if (PopupComponent.flag == 0) {
                if (this.cancelListener != null) {
                    cancelButton.addActionListener(this.cancelListener);
                }
                buttonPanel.addButton(cancelButton, "CANCEL");
            }
            // Reset is offered only when the chooser accepts input; through ResetAction it
            // restores the value saved when the dialog was last shown.
            if (this.chooserPanel.isAcceptingInput()) {
                final JButton resetButton = new JButton(resetText);
                resetButton.setName("RESET");
                resetButton.addActionListener(new ResetAction(this));
                final int mnemonic = UIDefaultsLookup.getInt("ColorChooser.resetMnemonic");
                // A mnemonic of -1 from the UI defaults is skipped, leaving Reset without one.
                if (mnemonic != -1) {
                    resetButton.setMnemonic(mnemonic);
                }
                buttonPanel.addButton(resetButton, "ALTERNATIVE");
            }
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            this.getRootPane().setDefaultButton(okButton);
            // Routing the dialog's default and default-cancel actions through ButtonClickAction
            // clicks the real buttons, so keyboard and mouse run the same listeners.
            this.setDefaultAction(new ButtonClickAction(this, okButton));
            this.setDefaultCancelAction(new ButtonClickAction(this, cancelButton));
            return buttonPanel;
        }
        // without buttons, selecting a value in the chooser closes the dialog
        if (PopupComponent.flag == 0) {
            // The listener is created once and kept on the owner, so later dialogs for the same
            // owner reuse it instead of adding new ones.
            if (this.owner.dialogItemListener == null) {
                this.owner.dialogItemListener = new ChooserSelectionListener(this);
            }
            // With flag 0 a cancel action is installed only if a cancel listener was given; with
            // any other flag it depends only on a non-null owner.
            if (this.cancelListener != null) {
                this.setDefaultCancelAction(new CancelAction(this, "Cancel"));
            }
        }
        else if (this.owner != null) {
            this.setDefaultCancelAction(new CancelAction(this, "Cancel"));
        }
        // The owner's listener can still be null here when flag is not 0, since only the flag-0
        // branch creates it.
        this.chooserPanel.setItemListener(this.owner.dialogItemListener, 0);
        return null;
    }

    @Override
    public void setVisible(final boolean b) {
        if (b) {
            // The snapshot is taken before the superclass shows the dialog, so it holds the value
            // the user started from, which restoreSavedValue writes back.
            this.savedValue = this.chooserPanel.getValue();
        }
        super.setVisible(b);
    }

    public void restoreSavedValue() {
        // Before the dialog has ever been shown, savedValue is null and that null is what the
        // chooser receives.
        this.chooserPanel.setValue(this.savedValue);
    }

    PopupComponent chooserPanel;
    private Object savedValue;
    private ActionListener okListener;
    ActionListener cancelListener;
    final ComboBoxBase owner;
}
