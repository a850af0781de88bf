package com.jidesoft.application2;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;

/**
 * The icon and the window decoration of a message dialog, chosen by its JOptionPane message type.
 */
public class IconDefaults {

    private IconDefaults() {
    }

    /**
     * @return the look and feel icon of the message type; null for plain and unknown types.
     */
    public static Icon iconFor(int messageType) {
        return MessageDialogRequest.getIconFor(messageType);
    }

    /**
     * @return the JRootPane window decoration style of the message type.
     */
    public static int decorationStyle(int messageType) {
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                return JRootPane.ERROR_DIALOG;
            case JOptionPane.QUESTION_MESSAGE:
                return JRootPane.QUESTION_DIALOG;
            case JOptionPane.WARNING_MESSAGE:
                return JRootPane.WARNING_DIALOG;
            case JOptionPane.INFORMATION_MESSAGE:
                return JRootPane.INFORMATION_DIALOG;
            default:
                return JRootPane.PLAIN_DIALOG;
        }
    }
}
