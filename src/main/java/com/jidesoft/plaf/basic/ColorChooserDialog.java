/*
 * Popup dialog that hosts a PopupComponent for a combo popup, with optional OK, Cancel and Reset
 * buttons. Each time the dialog is shown, setVisible records the component's value, so Reset can
 * put it back through ResetButtonListener and restoreSavedValue. createButtons either builds a
 * button row, when the component is active, or sets up a buttonless mode in which the popup's
 * shared item listener reacts to selections directly. Enter and Escape go to the button clicks or
 * to the supplied cancel action.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PopupDialog;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

class ColorChooserDialog extends PopupDialog {
    PopupComponent chooser;
    private Object savedValue;
    /**
     * Owning combo popup; it gives access to the combo box for locale and selection, and to the
     * shared editor item listener.
     */
    final ComboBoxPopup popup;
    private Action okAction;
    Action cancelAction;

    public ColorChooserDialog(ComboBoxPopup comboPopup, Frame frame, String title, boolean modal, PopupComponent component, Action ok,
                              Action cancel) {
        super(frame, title, modal);
        this.popup = comboPopup;
        setupChooser(component, ok, cancel);
    }

    public ColorChooserDialog(ComboBoxPopup comboPopup, Dialog dialog, String title, boolean modal, PopupComponent component, Action ok,
                              Action cancel) {
        super(dialog, title, modal);
        this.popup = comboPopup;
        setupChooser(component, ok, cancel);
    }

    /**
     * Shared by both constructors. Either action may be null: the plain buttons then keep their
     * localized labels, and in buttonless mode no cancel action is installed.
     */
    private void setupChooser(PopupComponent component, Action ok, Action cancel) {
        chooser = component;
        okAction = ok;
        cancelAction = cancel;
    }

    @Override
    public JComponent createHeader() {
        // No header component is supplied.
        return null;
    }

    @Override
    public JComponent createContent() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(chooser);
        // Padding of 5 on the top, left and right, and none at the bottom.
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        return panel;
    }

    @Override
    public ButtonPanel createButtons() {
        if (!TableHeaderDelegate.skipGuards) {
            // An active component gets an OK/Cancel button row; otherwise no buttons are built,
            // and selection is handled by the item listener below.
            if (chooser.isActive()) {
                String okText = JideSwingUtilities.getOKString(this.popup.exComboBox.getLocale());
                String cancelText = JideSwingUtilities.getCancelString(this.popup.exComboBox.getLocale());
                String resetText = UIDefaultsLookup.getString("ColorChooser.resetText");
                ButtonPanel buttonPanel = new ButtonPanel();
                buttonPanel.setBackground(chooser.getBackground());
                JButton okButton = new JButton(okText);
                okButton.setName("OK");
                getRootPane().setDefaultButton(okButton);
                okButton.setActionCommand("OK");
                // setAction replaces the button text with the action's Name, so an action whose
                // name is null or empty is first given the localized OK text.
                if (okAction != null) {
                    Object value = okAction.getValue("Name");
                    if (value == null || "".equals(value))
                        okAction.putValue("Name", okText);
                    okButton.setAction(okAction);
                }
                buttonPanel.addButton(okButton, "AFFIRMATIVE");
                JButton cancelButton = new JButton(cancelText);
                cancelButton.setName("CANCEL");
                cancelButton.setActionCommand("cancel");
                if (cancelAction != null) {
                    Object value = cancelAction.getValue("Name");
                    // Same rule for Cancel: an unnamed action takes the localized cancel text.
                    if (value == null || "".equals(value))
                        cancelAction.putValue("Name", cancelText);
                    cancelButton.setAction(cancelAction);
                }
                buttonPanel.addButton(cancelButton, "CANCEL");
                // A Reset button is offered only when the component accepts input; it restores the
                // value saved when the dialog was shown.
                if (chooser.isAcceptingInput()) {
                    JButton resetButton = new JButton(resetText);
                    resetButton.addActionListener(new ResetButtonListener(this));
                    // A mnemonic of -1 means none is configured, so the button is left without
                    // one.
                    int mnemonic = UIDefaultsLookup.getInt("ColorChooser.resetMnemonic");
                    if (mnemonic != -1)
                        resetButton.setMnemonic(mnemonic);
                    buttonPanel.addButton(resetButton, "ALTERNATIVE");
                }
                buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                getRootPane().setDefaultButton(okButton);
                // Enter and Escape are bound to clicking OK and Cancel, so the keyboard and the
                // mouse take the same path.
                setDefaultAction(new OkClickAction(this, okButton));
                setCancelAction(new CancelClickAction(this, cancelButton));
                return buttonPanel;
            }
            // Created once and kept on the popup, so later dialogs reuse the same listener.
            if (this.popup.editorItemListener == null) {
                this.popup.editorItemListener = new ChooserSelectionListener(this);
            }
            // Escape forwards to the supplied cancel action, as it is held when Escape fires.
            if (cancelAction != null)
                setCancelAction(new DelegatingCancelAction(this, "Cancel"));
        }
        // Reached whenever no button row is returned; the null return means the dialog has no
        // buttons.
        chooser.setItemListener(this.popup.editorItemListener, 0);
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        // Only showing the dialog records the value; hiding it leaves the saved value as it was.
        if (visible)
            savedValue = chooser.getValue();
        super.setVisible(visible);
    }

    public void restoreSavedValue() {
        chooser.setValue(savedValue);
    }
}
