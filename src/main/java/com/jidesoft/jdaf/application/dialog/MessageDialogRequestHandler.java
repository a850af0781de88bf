/*
 * Turns a MessageDialogRequest into a shown dialog. It resolves and fills in the title, subtitle
 * and message, picks an icon, decides how the text is split between heading and body, and builds a
 * MessagePane and a dialog through the application context. A SelectionChangeListener on the
 * pane's button panel writes the user's choice into the DialogResult that execute returns, then
 * closes the dialog. Dialog events are fired with id 0 before showing and id 2 after, and the
 * listener fires id 1 on selection.
 */
package com.jidesoft.jdaf.application.dialog;
import com.jidesoft.application2.ApplicationContext;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.application2.DialogPresenter;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.DialogResult;
import com.jidesoft.application2.MessagePane;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.jidesoft.application.SubstitutionString;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.utils.JideSystemFlags;

public class MessageDialogRequestHandler extends DialogPresenter {
    /**
     * Read per instance from the resource bundle; when true, a missing subtitle is derived from
     * the message's first sentence.
     */
    private boolean useSubtitledDialogs = ResourceBundleManager.getBooleanFor(MessageDialogRequestHandler.class, "MessageDialogRequestHandler.useSubtitledDialogs", "resources");

    // creates a JOptionPane once when the class is loaded
    static {
        new JOptionPane();
    }

    public MessageDialogRequestHandler(ApplicationContext context) {
        super(context);
    }

    @Override
    @SuppressWarnings({"AnonymousInnerClass"})
    public DialogResult execute(DialogRequest request) {
        // The request stays marked cancelled while the dialog is prepared and shown; the finally
        // block clears the mark even when preparation throws.
        request.setCancelled(true);
        // Holds code 0 until a button is selected; the listener fills in the code and value on
        // this same object, which is the one returned.
        final DialogResult result = new DialogResult(0);
        try {
            registerConverters();
            if (request.getAttribute("application") == null) {
                request.setAttribute("application", getApplication().getApplication());
            }
            final ApplicationContext app = getApplication();
            // Only MessageDialogRequest instances are accepted; the cast fails for any other
            // request type.
            final MessageDialogRequest realRequest = (MessageDialogRequest) request;
            Window parent = app.getParentWindow(request);
            String title = lookupText(request, "Title", app.resolveTitle(request));
            String subtitle = lookupText(request, "SubtitledMessage", realRequest.getSubtitle());
            String detailMessage = lookupText(request, "Message", realRequest.getMessage());
            // Placeholders in each text are filled from a copy of the request's attributes, which
            // include the application attribute set above.
            if (title != null) {
                title = SubstitutionString.format(title, realRequest.copyAttributes());
            }
            // A null message is shown as the literal text "null", while a null title or subtitle
            // stays null and skips substitution.
            if (detailMessage == null) {
                detailMessage = "null";
            } else {
                detailMessage = SubstitutionString.format(detailMessage, realRequest.copyAttributes());
            }
            if (subtitle != null) {
                subtitle = SubstitutionString.format(subtitle, realRequest.copyAttributes());
            }
            Icon icon = realRequest.getIcon();
            if (icon == null && JideSystemFlags.isApplicationIconPreferred()) {
                icon = app.getApplication().getApplicationUIManager().getLargeIcon();
            }

            // A missing attribute counts as false; the resolved value becomes the pane's
            // cancelable setting.
            Boolean suppressFlag = (Boolean) request.getAttribute("DialogOptions.suppressPositionalIcons");
            if (!(suppressFlag instanceof Boolean)) {
                suppressFlag = Boolean.FALSE;
            }

            String[] messages = null;
            // An explicit subtitle gives {message, subtitle}. Otherwise splitMessage gives
            // {heading, rest}, and an empty rest becomes null so the pane shows no second text.
            // With subtitled dialogs off, the message goes in alone.
            if (useSubtitledDialogs) {
                if (subtitle != null) {
                    messages = new String[]{detailMessage, subtitle};
                } else {
                    messages = realRequest.splitMessage(title, detailMessage, realRequest.getMessageType());
                    if (messages[1] != null && messages[1].equals("")) {
                        messages[1] = null;
                    }
                }
            } else {
                messages = new String[]{detailMessage, null};
            }

            final DialogOptions options = request.getOptions();

            // the width the request asks for is the pane's message width, which its text wraps to
            MessagePane messagePane = request.getAttribute("width") instanceof Integer
                    ? new MessagePane(messages[0], messages[1], icon, options, (Integer) request.getAttribute("width"))
                    : createMessagePane(realRequest, icon, messages, options);
            messagePane.setCancelable(suppressFlag != null ? suppressFlag : false);
            final JDialog dialog = getApplication().createDialog(parent, title, messagePane, request, this);
            getApplication().applyModality(dialog, request);
            // makes the application available from the dialog's root pane
            dialog.getRootPane().putClientProperty("JDAF Application", getApplication().getApplication());

            // Registered before the dialog is shown so that no selection is missed; the listener
            // writes into the same result this method returns.
            messagePane.getButtonPanel().addPropertyChangeListener("Selected", new SelectionChangeListener(this, result, options, app, dialog, messagePane, realRequest));

            app.fireDialogEvent(dialog, messagePane, request, result, 0);

            // On the event thread the dialog is shown directly, and if applyModality made it
            // modal, setVisible blocks until it closes, so the result holds the choice. Off that
            // thread the showing is queued, so event 2 fires and execute returns code 0 before the
            // user has chosen.
            if (EventQueue.isDispatchThread()) {
                dialog.setVisible(true);
            } else {
                EventQueue.invokeLater(new DialogShowRunnable(this, dialog));
            }

            app.fireDialogEvent(dialog, messagePane, request, result, 2);

        } finally {
            request.setCancelled(false);
        }

        return result;

    }

    /**
     * Hook for subclasses, used only when the request has no Integer width attribute. It passes
     * the request's icon style, which is -1 unless set.
     */
    protected MessagePane createMessagePane(MessageDialogRequest request, Icon icon, String[] messages, DialogOptions options) {
        return new MessagePane(messages[0], messages[1], icon, options, request.getIconStyle());
    }

    public boolean isUseSubtitledDialogs() {
        return useSubtitledDialogs;
    }

    public void setUseSubtitledDialogs(boolean useSubtitledDialogs) {
        this.useSubtitledDialogs = useSubtitledDialogs;
    }

    protected static Icon getIconFor(int messageType) {
        return MessageDialogRequest.getIconFor(messageType);
    }

    /**
     * Maps message types to icon style numbers, for example ERROR_MESSAGE to 4; PLAIN_MESSAGE and
     * unknown types give 2.
     */
    static int toIconStyle(int messageType) {
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                return 4;
            case JOptionPane.INFORMATION_MESSAGE:
                return 3;
            case JOptionPane.WARNING_MESSAGE:
                return 8;
            case JOptionPane.QUESTION_MESSAGE:
                return 7;
            default:
                return 2;
        }
    }
}
