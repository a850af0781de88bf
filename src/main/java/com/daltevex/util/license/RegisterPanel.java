/*
 * Form for entering a user name and license key, with OK and Cancel buttons whose listeners the
 * caller attaches. The constructor builds the layout, then subscribes a PropertiesRefreshListener
 * and applies updateTexts once, so every text comes from the properties model immediately and
 * again after each change. Entered values are returned exactly as typed, without trimming or
 * checks.
 */
package com.daltevex.util.license;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.properties2.Properties2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegisterPanel extends JPanel {


  /**
   * initComponents must come first because updateTexts writes into the components it creates;
   * rootPanel sits in the BorderLayout center so it fills the panel.
   */
  public RegisterPanel(Properties2 properties) {
    super(new BorderLayout());
    initComponents();
    add(rootPanel, BorderLayout.CENTER);
    // Registering before the first updateTexts means any later property change relabels this
    // panel.
    properties.addPropertiesListener(new PropertiesRefreshListener(this, properties));
    updateTexts(properties);
  }

  public JButton getOkButton() {
    return okButton;
  }

  public JButton getCancelButton() {
    return cancelButton;
  }

  public String getUsername() {
    return usernameField.getText();
  }

  public String getLicenseKey() {
    return keyField.getText();
  }


  /**
   * Each text uses the given default when the properties supply none; the two field labels get a
   * colon appended, so the looked-up texts should not include one.
   */
  final void updateTexts(Properties2 properties) {
    okButton.setText((String) properties.getValue("action.register.ok.label", "Ok"));
    cancelButton.setText((String) properties.getValue("action.register.cancel.label", "Cancel"));
    usernameLabel.setText((String) properties.getValue("action.register.username.label", "User name") + ":");
    keyLabel.setText((String) properties.getValue("action.register.key.label", "License key") + ":");
    // The titled border is replaced rather than retitled, with a fresh etched border each time.
    licenseDataPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        (String) properties.getValue("action.register.panel.title", "License data")));
    messageLabel.setText((String) properties.getValue("action.register.message", "To obtain an evaluation license or purchase a commercial license, please visit http://www.vendor.example/"));
    noteLabel.setText((String) properties.getValue("action.register.note.label", "Please make sure to enter both the user name and the license key exactly as communicated."));
  }

  /**
   * Builds the components of the form.
   */
  private void initComponents() {
    // rootPanel stacks four rows in one column: message at row 0, license data at row 1, a spacer
    // at row 2 and the button bar at row 3.
    rootPanel = new JPanel();
    rootPanel.setLayout(new GridLayoutManager(4, 1, new Insets(5, 5, 5, 5), -1, -1));
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    rootPanel.add(panel1, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 0, null, null, null, 0, false));
    JPanel panel2 = new JPanel();
    // One row of three columns: a growing spacer in column 0 pushes OK (column 1) and Cancel
    // (column 2) to the right.
    panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
    panel1.add(panel2, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
    // These initial texts are overwritten by updateTexts right after construction.
    cancelButton = new JButton();
    cancelButton.setText("Cancel");
    panel2.add(cancelButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
    okButton = new JButton();
    okButton.setSelected(false);
    okButton.setText("Ok");
    panel2.add(okButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
    final Spacer spacer2 = new Spacer();
    // Vertical size policy 4 lets this spacer take any extra height, keeping the form rows
    // compact.
    rootPanel.add(spacer2, new GridConstraints(2, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
    licenseDataPanel = new JPanel();
    // Three rows by two columns: labels in column 0, fields in column 1, and the note spanning
    // both columns in row 2.
    licenseDataPanel.setLayout(new GridLayoutManager(3, 2, new Insets(5, 5, 5, 5), -1, -1));
    rootPanel.add(licenseDataPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
    licenseDataPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "License data"));
    keyLabel = new JLabel();
    keyLabel.setText("License key:");
    licenseDataPanel.add(keyLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
    usernameLabel = new JLabel();
    usernameLabel.setText("User name:");
    licenseDataPanel.add(usernameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
    usernameField = new JTextField();
    // Anchor 8 with fill 1 keeps the field left-aligned and stretched horizontally; the 150-pixel
    // preferred width and growable horizontal policy let it widen with the dialog.
    licenseDataPanel.add(usernameField, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, new Dimension(150, -1), null, 0, false));
    keyField = new JTextField();
    keyField.setColumns(35);
    licenseDataPanel.add(keyField, new GridConstraints(1, 1, 1, 1, 8, 1, 4, 0, null, new Dimension(150, -1), null, 0, false));
    noteLabel = new JLabel();
    noteLabel.setText("Please make sure to enter both the user name and the license key exactly as communicated.");
    licenseDataPanel.add(noteLabel, new GridConstraints(2, 0, 1, 2, 8, 0, 0, 0, null, null, null, 0, false));
    messageLabel = new JLabel();
    messageLabel.setText("To get your evaluation key or purchase a commercial license, please visit http://www.vendor.example/");
    rootPanel.add(messageLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
  }

  /**
   * Assigned only in initComponents; okButton and cancelButton are exposed through getters so
   * dialog code can attach listeners.
   */
  private JPanel rootPanel;
  private JButton okButton;
  private JButton cancelButton;
  private JTextField keyField;
  private JTextField usernameField;
  private JLabel messageLabel;
  private JPanel licenseDataPanel;
  private JLabel usernameLabel;
  private JLabel keyLabel;
  private JLabel noteLabel;


}
