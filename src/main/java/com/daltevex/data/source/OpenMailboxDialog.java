/*
 * Lays out a two-column grid of labeled fields with OK and Cancel buttons, and exposes the entered
 * values through getters. The caller gives OK its behavior through setAction and reads the fields
 * afterwards. Cancel only hides the dialog, and Enter presses OK as the root pane's default
 * button. Nothing is validated here; apart from trimming the host name, the getters return the raw
 * field state.
 */
package com.daltevex.data.source;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for an IMAP mailbox: server, port, connection security, user and password. The OK button
 * runs the action given with setAction.
 */
public class OpenMailboxDialog extends JDialog {
    private final JTextField hostnameField = new JTextField(25);
    /**
     * Starts at 993 and is limited to 1 through 65535 in steps of 1, so getPort always returns a
     * value in that range.
     */
    private final SpinnerNumberModel portModel = new SpinnerNumberModel(993, 1, 65535, 1);
    /**
     * getConnectionSecurity returns one of these three strings exactly, so callers compare against
     * these labels.
     */
    private final JComboBox securityComboBox = new JComboBox(new String[]{"SSL/TLS", "STARTTLS", "None"});
    private final JTextField usernameField = new JTextField(25);
    private final JPasswordField passwordField = new JPasswordField(25);
    private final JButton okButton = new JButton("OK");

    public OpenMailboxDialog() {
        setTitle("Open Mailbox");
        final JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, "Server:", hostnameField);
        addRow(fields, 1, "Port:", new JSpinner(portModel));
        addRow(fields, 2, "Connection security:", securityComboBox);
        addRow(fields, 3, "User:", usernameField);
        addRow(fields, 4, "Password:", passwordField);

        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding keeps the dialog and its entered values for reuse; it is not disposed.
                setVisible(false);
            }
        });
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The label keeps the default gridx while the component is put at gridx 1, and only the
     * component gets weight and horizontal fill, so widening the dialog widens the fields, not the
     * labels.
     */
    private static void addRow(JPanel panel, int row, String label, JComponent component) {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 6, 4, 6);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(component, c);
    }

    /**
     * Setting an action replaces the button text with the action's name, so the old text is saved
     * and put back; the button reads "OK" whatever the action is called.
     */
    public void setAction(Action action) {
        final String text = okButton.getText();
        okButton.setAction(action);
        okButton.setText(text);
    }

    public String getHostname() {
        // Surrounding spaces are trimmed here, unlike the user name.
        return hostnameField.getText().trim();
    }

    public int getPort() {
        return portModel.getNumber().intValue();
    }

    public String getConnectionSecurity() {
        return (String) securityComboBox.getSelectedItem();
    }

    public String getUsername() {
        return usernameField.getText();
    }

    public char[] getPassword() {
        // The char array is the caller's to clear after use, keeping the password out of a String.
        return passwordField.getPassword();
    }
}
