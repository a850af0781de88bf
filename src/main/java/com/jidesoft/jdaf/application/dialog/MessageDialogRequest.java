/*
 * Describes a message or confirmation dialog through its text, optional subtitle, icon, message
 * type and icon style, on top of the options held by the dialog request. Constructors that take a
 * message type derive the icon from it. When options are given, the request id is set to "message"
 * for exactly one option and "confirm" otherwise, and setOptions keeps it in step. splitMessage
 * turns a bare message into a heading and a body for the handler. The static show methods build a
 * request and hand it to the host's action registry, which returns the dialog result.
 */
package com.jidesoft.jdaf.application.dialog;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.DialogResult;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.text.BreakIterator;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.jidesoft.application.ResourceBundleManager;

/**
 * Request describing a message or confirmation dialog. It is handled by {@link MessageDialogRequestHandler}.
 */
public class MessageDialogRequest extends DialogRequest {
    /**
     * One of the {@link javax.swing.JOptionPane} message type
     * constants (ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
     * QUESTION_MESSAGE or PLAIN_MESSAGE).
     */
    private int messageType = JOptionPane.INFORMATION_MESSAGE;

    /**
     * Short heading shown with the message; when it is null and subtitled dialogs are on, the
     * handler derives one with splitMessage.
     */
    private String subtitle;

    private String message;

    private Icon icon;

    /**
     * Icon style passed on to the {@link MessagePane}; -1 unless set.
     */
    private int iconStyle;

    /**
     * Uses the icon as given. With null options no request id is set; otherwise one option gives
     * "message" and any other count, such as two, gives "confirm".
     */
    public MessageDialogRequest(int options, String title, String message, String subtitle, DialogOptions dialogOptions, Icon icon) {
        super(options, title, dialogOptions);
        this.setTitle(title);
        this.message = message;
        this.subtitle = subtitle;
        this.icon = icon;
        iconStyle = -1;
        if (dialogOptions == null)
            return;

        applyRequestId(dialogOptions.size() == 1 ? -1 : 1);
    }

    /**
     * The icon comes from getIconFor before messageType is stored, since the delegated call must
     * come first; a null title is replaced by the localized default for that type.
     */
    public MessageDialogRequest(int options, String title, String message, String subtitle,
                                DialogOptions dialogOptions, int messageType) {
        this(options, title, message, subtitle, dialogOptions, getIconFor(messageType));
        this.messageType = messageType;
        if (title == null) {
            this.setTitle(getDefaultTitle(messageType));
        }
    }

    public MessageDialogRequest(String title, String message, String subtitle,
                                DialogOptions dialogOptions, int messageType) {
        this(0, title, message, subtitle, dialogOptions, getIconFor(messageType));
        this.messageType = messageType;
    }

    public MessageDialogRequest(String message, String subtitle,
                                DialogOptions dialogOptions, int messageType) {
        this(0, null, message, subtitle, dialogOptions, getIconFor(messageType));
        this.messageType = messageType;
    }

    /**
     * The request id follows kind, not the option count: setOptions first sets it from the size,
     * then applyRequestId(kind) overwrites it, so kind -1 gives "message" and any other kind gives
     * "confirm".
     */
    public MessageDialogRequest(String message, int kind, int messageType) {
        this(0, null, message, null, null, getIconFor(messageType));
        this.messageType = messageType;
        setOptions(DialogOptions.createOfStyle(kind));

        applyRequestId(kind);
    }

    /**
     * Maps -1 to "message" and every other value, including 0, to "confirm".
     */
    private void applyRequestId(int kind) {
        switch (kind) {
            default:
                setRequestId("confirm");
                break;
            case -1:
                setRequestId("message");
                break;
        }
    }

    /**
     * Options must be non-null here, because size() is called on them to pick the request id.
     */
    @Override
    public void setOptions(DialogOptions options) {
        super.setOptions(options);
        applyRequestId(options.size() == 1 ? -1 : 1);
    }

    /**
     * Sets the preferred width of the message pane.
     */
    public void setWidth(int width) {
        // The handler builds the pane with this width instead of the icon style, but only when the
        // attribute is an Integer.
        setAttribute("width", Integer.valueOf(width));
    }

    public int getMessageType() {
        return messageType;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getHelpTopic() {
        return getDefaultTitle(getMessageType());
    }

    /**
     * Read from the resource bundle; decides whether splitMessage keeps the trailing "?" or "." on
     * the heading.
     */
    public boolean retainsPeriod() {
        return ResourceBundleManager.getBooleanFor(getClass(),
                "MessageDialogRequest.retainsPeriod", "resources");
    }

    /**
     * Splits at the first sentence boundary. The first sentence, cut at its last "?" (or at its
     * last "." when it has no "?"), becomes the heading, and the rest becomes the body. For "Save
     * changes? The file was modified." the heading is "Save changes", plus "?" when retainsPeriod
     * is true, and the body is "The file was modified.". Text with no boundary, such as an empty
     * string, returns the title (or "" when it is null) and the message unchanged.
     */
    public String[] splitMessage(String title, String message, int kind) {
        String subtitle, actualMessage;
        BreakIterator breaker = BreakIterator.getSentenceInstance();
        breaker.setText(message);
        int first = breaker.next();
        if (first == BreakIterator.DONE) {
            if (title != null)
                return new String[]{title, message};
            else
                return new String[]{"", message};
        }
        subtitle = message.substring(0, first);
        String suffix = "?";
        // A "?" is preferred over a "."; when the sentence has neither, index stays -1 and the
        // heading is kept whole.
        int index = subtitle.lastIndexOf("?");
        if (index == -1) {
            suffix = ".";
            index = subtitle.lastIndexOf(".");
            if (index == -1)
                suffix = "?";
        }
        if (index != -1) {
            subtitle = subtitle.substring(0, index);
            if (retainsPeriod())
                subtitle += suffix;
        }
        // Appends each remaining sentence in order, so the body is the message from the first
        // boundary on; a one-sentence message gives an empty body.
        StringBuffer tempMessage = new StringBuffer();
        int start, end = first;
        start = breaker.next();
        while (start != BreakIterator.DONE) {
            tempMessage.append(message.substring(end, start));
            end = start;
            start = breaker.next();
        }
        actualMessage = tempMessage.toString();

        return new String[]{subtitle, actualMessage};
    }

    /**
     * WARNING and ERROR have their own titles; every other type, including QUESTION and PLAIN,
     * uses the generic message title.
     */
    public static String getDefaultTitle(int messageType) {
        switch (messageType) {
            case JOptionPane.WARNING_MESSAGE:
                return ResourceBundleManager.getFormattedString(MessageDialogRequest.class, "MessageDialogRequest.warningTitle", "resources", (Object) null);
            case JOptionPane.ERROR_MESSAGE:
                return ResourceBundleManager.getFormattedString(MessageDialogRequest.class, "MessageDialogRequest.errorTitle", "resources", (Object) null);
            default:
                return ResourceBundleManager.getFormattedString(MessageDialogRequest.class, "MessageDialogRequest.messageTitle", "resources", (Object) null);
        }
    }

    /**
     * Takes the current look and feel's option pane icons. PLAIN and any unrecognized type give
     * null, which the handler may replace with the application's large icon.
     */
    public static Icon getIconFor(int messageType) {
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                return UIManager.getIcon("OptionPane.errorIcon");
            case JOptionPane.QUESTION_MESSAGE:
                return UIManager.getIcon("OptionPane.questionIcon");
            case JOptionPane.WARNING_MESSAGE:
                return UIManager.getIcon("OptionPane.warningIcon");
            case JOptionPane.INFORMATION_MESSAGE:
                return UIManager.getIcon("OptionPane.informationIcon");
            default:
            case JOptionPane.PLAIN_MESSAGE:
                return null;
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public int getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    /**
     * Shows the request through the dialogs of the host's UI manager and returns its result.
     */
    public static DialogResult dispatchRequest(GUIApplication host, DialogRequest request) {
        return host.getApplicationUIManager().getActionRegistry().executeRequest(request);
    }

    /**
     * The title is null and the options come from style -1; the constructor sets the request id
     * from how many options that style yields. The dialog result is discarded.
     */
    public static void showMessage(GUIApplication host, String message, int messageType) {
        MessageDialogRequest request = new MessageDialogRequest(null, message, null, DialogOptions.createOfStyle(-1), messageType);
        dispatchRequest(host, request);
    }

    public static void showMessage(GUIApplication host, String message, String title, int messageType) {
        MessageDialogRequest request = new MessageDialogRequest(title, message, null, DialogOptions.createOfStyle(-1), messageType);
        dispatchRequest(host, request);
    }

    /**
     * Returns just the code of the dialog result rather than the whole result.
     */
    public static int showMessageCode(GUIApplication host, String message, int kind, int messageType) {
        MessageDialogRequest request = new MessageDialogRequest(null, message, null, DialogOptions.createOfStyle(kind), messageType);
        return dispatchRequest(host, request).getCode();
    }

    public static int showMessageCode(GUIApplication host, String message, String title, int kind, int messageType) {
        MessageDialogRequest request = new MessageDialogRequest(title, message, null, DialogOptions.createOfStyle(kind), messageType);
        return dispatchRequest(host, request).getCode();
    }

    /**
     * The default option is written into the caller's options object before the request is built;
     * with null options this is skipped, and the request gets no request id.
     */
    public static DialogResult showMessageWithOptions(GUIApplication host, String message, int messageType, DialogOptions options, String defaultCode) {
        if (options != null) {
            options.setDefaultOption(defaultCode);
        }
        MessageDialogRequest request = new MessageDialogRequest(0, null, message, null, options, messageType);
        return dispatchRequest(host, request);
    }

    public static DialogResult showMessageWithIcon(GUIApplication host, String message, String title, int messageType, Icon icon, DialogOptions options, String defaultCode) {
        if (options != null) {
            options.setDefaultOption(defaultCode);
        }
        MessageDialogRequest request = new MessageDialogRequest(0, title, message, null, options, messageType);
        // The given icon replaces the message-type icon even when it is null. A null icon lets the
        // handler fall back to the application's large icon when that system flag is set.
        request.setIcon(icon);
        return dispatchRequest(host, request);
    }
}
