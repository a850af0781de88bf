/*
 * A PopupDialog built from a StandardDialogRequest. The request's component becomes the content,
 * its DialogOptions become a DialogButtonPanel, and its modal and decorated flags set modality and
 * decoration; the header is the JComponent passed in. buildLayout runs its work once, guarded by
 * initialized. It then sets margins from resources, wires the cancel and default actions, packs,
 * and changes button alignment on wide Windows dialogs. It also centres the dialog over its parent
 * and sends the close box to DialogWindowCloseAdapter. createButtons reads cancelable, so
 * setCancelable has to be called before the button panel is created.
 */
package com.jidesoft.application2;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PopupDialog;

public class StandardDialog
extends PopupDialog {
    private boolean cancelable;
    private JComponent headerComponent;
    private JComponent contentComponent;
    private DialogOptions buttonLayout;
    /**
     * Set by the first buildLayout; later calls return at once when DataViewEvent.guard is zero.
     */
    private boolean initialized;
    final StandardDialogRunner owner;

    public StandardDialog(StandardDialogRunner standardDialogRunner, Frame frame, String string, JComponent jComponent, StandardDialogRequest standardDialogRequest) {
        super(frame, string, standardDialogRequest.getModal());
        this.owner = standardDialogRunner;
        this.headerComponent = jComponent;
        this.contentComponent = standardDialogRequest.getComponent();
        this.buttonLayout = standardDialogRequest.getOptions();
        // Undecorated is the inverse of the request's flag, so a default request (decorated true)
        // gives a framed dialog.
        boolean undecorated = standardDialogRequest.getDecorated();
        if (DataViewEvent.guard == 0) {
            undecorated = !undecorated;
        }
        this.setUndecorated(undecorated);
    }

    public StandardDialog(StandardDialogRunner standardDialogRunner, Dialog dialog, String string, JComponent jComponent, StandardDialogRequest standardDialogRequest) {
        super(dialog, string, standardDialogRequest.getModal());
        this.owner = standardDialogRunner;
        this.headerComponent = jComponent;
        this.contentComponent = standardDialogRequest.getComponent();
        this.buttonLayout = standardDialogRequest.getOptions();
        boolean undecorated = standardDialogRequest.getDecorated();
        if (DataViewEvent.guard == 0) {
            undecorated = !undecorated;
        }
        this.setUndecorated(undecorated);
    }

    /**
     * Ownerless constructor: it uses PopupDialog's no-argument constructor, then sets the title
     * and modality.
     */
    public StandardDialog(StandardDialogRunner standardDialogRunner, String string, JComponent jComponent, StandardDialogRequest standardDialogRequest) {
        this.owner = standardDialogRunner;
        this.headerComponent = jComponent;
        this.contentComponent = standardDialogRequest.getComponent();
        this.buttonLayout = standardDialogRequest.getOptions();
        this.setTitle(string);
        this.setModal(standardDialogRequest.getModal());
        boolean undecorated = standardDialogRequest.getDecorated();
        if (DataViewEvent.guard == 0) {
            undecorated = !undecorated;
        }
        this.setUndecorated(undecorated);
    }

    @Override
    protected void buildLayout() {
        int guard = DataViewEvent.guard;
        int margin = this.initialized ? 1 : 0;
        if (guard == 0) {
            if (margin != 0) {
                return;
            }
            this.initialized = true;
            super.buildLayout();
            // The margin comes from the key "StandardDialogRequest.dialogMargin". The empty border
            // applies it on top, left and right of the content pane but leaves the bottom at 0,
            // where the button panel's own vertical margin applies.
            margin = ResourceBundleManager.getIntFor(this.getClass(), "StandardDialogRequest.dialogMargin", "resources");
        }
        ((JComponent)this.getContentPane()).setBorder(BorderFactory.createEmptyBorder(margin, margin, 0, margin));
        DialogButtonPanel dialogButtonPanel = (DialogButtonPanel)this.getButtonPanel();
        int buttonsMargin = ResourceBundleManager.getIntFor(this.getClass(), "StandardDialogRequest.buttonsMargin", "resources");
        dialogButtonPanel.setBorder(BorderFactory.createEmptyBorder(buttonsMargin, 0, buttonsMargin, 0));
        if (guard == 0) {
            // An action registered under "CANCEL" takes precedence; the panel's getCancelAction is
            // used only when none is registered.
            if (dialogButtonPanel.getAction("CANCEL") == null) {
                this.setCancelAction(dialogButtonPanel.getCancelAction());
            } else {
                this.setCancelAction(dialogButtonPanel.getAction("CANCEL"));
            }
        } else {
            this.setCancelAction(dialogButtonPanel.getCancelAction());
        }
        // Making the button default-capable and setting it on the root pane lets Enter trigger it;
        // the dialog's default action is taken from the same button.
        dialogButtonPanel.getDefaultButton().setDefaultCapable(true);
        this.getRootPane().setDefaultButton(dialogButtonPanel.getDefaultButton());
        this.setDefaultAction(dialogButtonPanel.getDefaultButton().getAction());
        // pack comes before the width test so that getSize reflects the laid-out size. Example: on
        // Windows, a dialog 320 pixels wide gets alignment 2, while one 250 pixels wide keeps its
        // alignment.
        this.pack();
        if (guard == 0) {
            if (ApplicationLauncher.isPlatform("WIN")) {
                if (this.getSize().width >= 300) {
                    dialogButtonPanel.setAlignment(2);
                    dialogButtonPanel.validate();
                }
            }
            this.setLocationRelativeTo(this.getParent());
            // 0 is DO_NOTHING_ON_CLOSE, so the close box only reaches the window listeners,
            // including DialogWindowCloseAdapter.
            this.setDefaultCloseOperation(0);
            this.addWindowListener(new DialogWindowCloseAdapter(this));
        }
        // Resizing is turned off after pack, so the dialog keeps its packed size.
        this.setResizable(false);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public JComponent createHeader() {
        return this.headerComponent;
    }

    @Override
    public ButtonPanel createButtons() {
        return new DialogButtonPanel(this.buttonLayout, this.cancelable);
    }

    @Override
    public JComponent createContent() {
        return this.contentComponent;
    }
}
