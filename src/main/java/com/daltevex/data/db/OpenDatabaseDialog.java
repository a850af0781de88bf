/*
 * Swing dialog that collects connection settings and a query. The driver list is filled from
 * DatabaseDriverFactory when the dialog is built. The caller supplies the OK behaviour through
 * setAction, then reads the chosen driver, URL, user, password and query through the getters.
 * getURL prefers a URL typed in directly; otherwise it asks the selected driver to build one from
 * host and database. Cancel only hides the dialog.
 */
package com.daltevex.data.db;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for a database connection (driver, host, database, user, password, or a JDBC URL typed in
 * directly) and the query to run. The OK button runs the action given with setAction.
 */
public class OpenDatabaseDialog extends JDialog {
    private final JComboBox driverComboBox = new JComboBox();
    /**
     * The host field starts filled with localhost.
     */
    private final JTextField hostField = new JTextField("localhost", 20);
    private final JTextField databaseField = new JTextField(20);
    private final JTextField urlField = new JTextField(30);
    private final JTextField usernameField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);
    private final JTextArea queryArea = new JTextArea(6, 40);
    private final JButton okButton = new JButton("OK");

    public OpenDatabaseDialog() {
        setTitle("Open Database");
        // Drivers are listed in the order the factory returns them; the first one is the initial
        // selection.
        for (Iterator iterator = DatabaseDriverFactory.getDatabaseDrivers().iterator(); iterator.hasNext(); ) {
            driverComboBox.addItem(iterator.next());
        }

        final JPanel fields = new JPanel(new GridBagLayout());
        int row = 0;
        addRow(fields, row++, "Driver:", driverComboBox);
        addRow(fields, row++, "Host:", hostField);
        addRow(fields, row++, "Database:", databaseField);
        addRow(fields, row++, "URL (optional):", urlField);
        addRow(fields, row++, "User:", usernameField);
        addRow(fields, row++, "Password:", passwordField);
        // The query area sits in a scroll pane, so long queries scroll instead of growing the
        // dialog.
        addRow(fields, row, "Query:", new JScrollPane(queryArea));

        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog; it neither disposes it nor clears the fields.
                setVisible(false);
            }
        });
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in a field fires OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Places a label, then the component in column 1, where the component takes the extra width
     * and is stretched horizontally.
     */
    private static void addRow(JPanel panel, int row, String label, JComponent component) {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 6, 4, 6);
        // Labels anchor to the top left, so the Query label lines up with the top of the tall text
        // area.
        c.anchor = GridBagConstraints.NORTHWEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(component, c);
    }

    /**
     * The action run by the OK button; the dialog stays open until the action hides it.
     */
    public void setAction(Action action) {
        final String text = okButton.getText();
        // Setting an action replaces the button text with the action's name, so the old label is
        // restored afterwards.
        okButton.setAction(action);
        okButton.setText(text);
    }

    public DatabaseDriver getDatabaseDriver() {
        return (DatabaseDriver) driverComboBox.getSelectedItem();
    }

    /**
     * The URL typed in, or else the one the driver builds from host, database, user and password.
     */
    public String getURL() {
        final String url = urlField.getText().trim();
        // Any non-blank text here wins, and host, database and driver are not consulted.
        if (url.length() > 0) {
            return url;
        }
        final DatabaseDriver driver = getDatabaseDriver();
        if (driver == null) {
            return null;
        }
        final String host = hostField.getText().trim();
        final String database = databaseField.getText().trim();
        // Blank host or database is passed as null so the driver can apply its own defaults. The
        // password is never put in the URL; getPassword supplies it separately.
        return driver.getURL(host.length() > 0 ? host : null, database.length() > 0 ? database : null, getUsername(), null);
    }

    public String getUsername() {
        return usernameField.getText();
    }

    public char[] getPassword() {
        return passwordField.getPassword();
    }

    public String getQuery() {
        return queryArea.getText();
    }
}
