/*
 * Reports a throwable by printing its stack trace and showing a JIDE error dialog. The dialog's
 * title is the first line of the message, and its details pane holds a trace laid out like
 * printStackTrace, with the cause chain and shared trailing frames collapsed into "... n more".
 * The constructor installs the option-pane UI defaults before any dialog is built. handle returns
 * true only when the pane's value after the dialog closes is Cancel; any failure while building
 * the dialog is printed and yields false.
 */
package com.daltevex.errordialog;

import com.jidesoft.dialog.JideOptionPane;
import com.daltevex.util.error.ThrowableHandler;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ErrorReporter implements ThrowableHandler {

    private final Component parent;

    public ErrorReporter(Component parent) {
        this.parent = parent;
        // Writes into the global UIManager defaults, so every option pane created afterwards in
        // the application gets these settings, not just this reporter's.
        new OptionPaneDefaults(this).customize(UIManager.getDefaults());
    }

    @Override
    public boolean handle(Throwable throwable) {
        return handle(parent, throwable);
    }

    public boolean handle(Component component, Throwable throwable) {
        throwable.printStackTrace();

        try {
            JideOptionPane optionPane = new JideOptionPane("Click \"Details\" button to see more information ... ", JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

            // This title is always replaced by the message-based title set a few lines below.
            optionPane.setTitle("An exception happened during file transfers - if the title is very long, it will wrap automatically.");

            String message = throwable.getMessage();
            // Keeps only the first line, e.g. "Disk full\nretry later" becomes "Disk full"; a null
            // message passes through and sets a null title.
            if (message != null && message.contains("\n")) {
                message = message.substring(0, message.indexOf("\n"));
            }
            optionPane.setTitle(message);

            StringBuffer text = new StringBuffer();
            text.append(throwable.toString());
            text.append("\n");

            StackTraceElement[] elements = throwable.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                text.append("\tat " + elements[i] + "\n");
            }

            Throwable cause = throwable.getCause();
            if (cause != null) {
                // The top-level frames are passed so the cause can drop the trailing frames it
                // shares with them.
                appendCause(cause, text, elements);
            }
            optionPane.setDetails(text.toString());

            JDialog dialog = null;
            try {
                dialog = optionPane.createDialog(component, "Error");
                dialog.setResizable(true);
                dialog.pack();
                dialog.setVisible(true);
            }
            catch (HeadlessException e) {
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            Integer result = (Integer) optionPane.getValue();

            // Unboxing a null value throws a NullPointerException, which the outer catch turns
            // into a false result.
            return result == JOptionPane.CANCEL_OPTION;
        }
        catch (Throwable th) {
            th.printStackTrace();
        }

        return false;
    }

    /**
     * Walks both traces from the end while frames match, e.g. a cause of 10 frames whose last 7
     * equal the enclosing trace's last 7 ends with m = 2, prints 3 frames, then "... 7 more".
     * Recurses on the next cause with this cause's full trace as the new reference.
     */
    private void appendCause(Throwable throwable, StringBuffer text, StackTraceElement[] elements) {
        StackTraceElement[] ownElements = throwable.getStackTrace();
        int m = ownElements.length - 1;
        int n = elements.length - 1;
        // skip the trailing frames shared with the enclosing trace
        while (m >= 0 && n >= 0 && ownElements[m].equals(elements[n])) {
            m--;
            n--;
        }
        int framesInCommon = ownElements.length - 1 - m;

        text.append("Caused by " + throwable + "\n");
        for (int i = 0; i <= m; i++) {
            text.append("\tat " + ownElements[i] + "\n");
        }
        if (framesInCommon != 0) {
            text.append("\t... " + framesInCommon + " more\n");
        }

        Throwable cause = throwable.getCause();
        if (cause != null) {
            appendCause(cause, text, ownElements);
        }
    }
}
