/*
 * Abstract Swing dialog, modal in every convenience constructor, whose header, content and buttons
 * come from subclass factory methods. These are routed through a DialogPane that the constructor
 * creates. The layout is deferred: pack and show call ensureLayout, which builds the content pane
 * once and passes any failure to SwingHelper2 so the window still packs or shows. The result
 * starts at -1, and the default OK and Cancel actions set it to 0 or -1 before hiding the dialog.
 * PopupPropertyListener handles pane property changes named defaultCancelAction or defaultAction
 * and rebinds Escape and Enter on the root pane.
 */
package com.jidesoft.dialog;

import com.jidesoft.swing.SwingHelper2;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

public abstract class PopupDialog extends JDialog {
    /**
     * Set only after buildLayout returns. If buildLayout throws, this stays false and the next
     * pack or show calls it again.
     */
    private boolean initialized;
    protected DialogPane dialogPane;
    /**
     * Starts at -1. CancelAction writes -1 and OkAction writes 0. Nothing here resets it between
     * showings, so a reused dialog still reads its last value until an action writes again.
     */
    private int result;
    /**
     * Attached to the dialog pane in initialize; it turns the pane's action property changes into
     * key bindings on this dialog's root pane.
     */
    public PopupPropertyListener propertyListener;

    public PopupDialog() {
        this((Frame)null);
    }

    public PopupDialog(Frame owner) {
        this(owner, true);
    }

    public PopupDialog(Frame owner, boolean modal) {
        this(owner, (String)null, modal);
    }

    public PopupDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    public PopupDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.initialized = false;
        this.result = -1;
        // initialize runs inside this constructor, before any subclass field initializers. An
        // override of createDialogPane therefore cannot rely on subclass fields.
        this.initialize();
    }

    public PopupDialog(Dialog owner, String title) {
        this(owner, title, true);
    }

    public PopupDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        this.initialized = false;
        this.result = -1;
        this.initialize();
    }

    private void initialize() {
        this.dialogPane = this.createDialogPane();
        this.propertyListener = new PopupPropertyListener(this);
        // The listener is attached before any cancel or default action is set, so it is in place
        // for the first such change.
        this.dialogPane.addPropertyChangeListener(this.propertyListener);
        // 2 is WindowConstants.DISPOSE_ON_CLOSE: the window's close button disposes the dialog and
        // does not touch result.
        this.setDefaultCloseOperation(2);
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Action getCancelAction() {
        return this.dialogPane.getCancelAction();
    }

    public void setCancelAction(Action action) {
        this.dialogPane.setCancelAction(action);
    }

    public Action getDefaultAction() {
        return this.dialogPane.getDefaultAction();
    }

    public void setDefaultAction(Action action) {
        this.dialogPane.setDefaultAction(action);
    }

    @Override
    public void pack() {
        try {
            // Layout errors are handed to SwingHelper2.handleException instead of propagating, and
            // super.pack still runs on whatever was added.
            this.ensureLayout();
        } catch (Exception e) {
            SwingHelper2.handleException(e);
        }

        super.pack();
    }

    @Override
    public void show() {
        try {
            // Same guard as in pack, so a dialog shown without an earlier pack still gets its
            // layout.
            this.ensureLayout();
        } catch (Exception e) {
            SwingHelper2.handleException(e);
        }

        super.show();
    }

    // Builds the layout once, as soon as the dialog has a parent.
    public final synchronized void ensureLayout() {
        // With no parent the call does nothing and leaves initialized false, so a later pack or
        // show tries again.
        if(!this.initialized && this.getParent() != null) {
            this.buildLayout();
            this.initialized = true;
            // validate lays out the newly added dialog pane at once, before pack or show go on.
            this.validate();
        }

    }

    protected void buildLayout() {
        this.getContentPane().setLayout(new BorderLayout());
        this.dialogPane.initComponents();
        this.getContentPane().add(this.dialogPane);
        // The focus adapter is added only when a content component exists, because it calls
        // requestFocus on that component at every activation.
        if(this.getContentComponent() != null) {
            this.addWindowListener(new ActivationFocusAdapter(this));
        }

    }

    public Component getContentComponent() {
        return this.dialogPane.getContentComponent();
    }

    public void setContentComponent(Component component) {
        this.dialogPane.setContentComponent(component);
    }

    public ButtonPanel getButtonPanel() {
        return this.dialogPane.getButtonPanel();
    }

    public abstract JComponent createContent();

    public abstract JComponent createHeader();

    public abstract ButtonPanel createButtons();

    public ButtonPanel createDefaultButtons() {
        ButtonPanel buttonPanel= new ButtonPanel();
        // Empty border of 0 top, 10 left, 6 bottom and 10 right pixels, in BorderFactory's top,
        // left, bottom, right order.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));
        OkAction okAction = new OkAction(this, JideSwingUtilities.getOKString(this.getLocale()));
        CancelAction cancelAction = new CancelAction(this, JideSwingUtilities.getCancelString(this.getLocale()));
        JButton okButton = new JButton(okAction);
        // Component names let other code find these buttons through getName.
        okButton.setName("OK");
        buttonPanel.addButton(okButton, "AFFIRMATIVE");
        JButton cancelButton = new JButton(cancelAction);
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(cancelButton, "CANCEL");
        // These calls go to the dialog pane. When it reports the changes as defaultCancelAction
        // and defaultAction, PopupPropertyListener binds the actions to Escape and Enter.
        this.setCancelAction(cancelAction);
        this.setDefaultAction(okAction);
        // Making OK the root pane's default button ties it to the dialog's default-button handling
        // as well.
        this.getRootPane().setDefaultButton(okButton);
        return buttonPanel;
    }

    protected DialogPane createDialogPane() {
        // Called from the constructor. The default pane forwards its three factory calls back to
        // this dialog's abstract methods.
        return new PopupDialogContent(this);
    }
}
