/*
 * Shows an algorithm's "desiredAspectRatio" property in a spinner beside an "Aspect ratio" label.
 * The constructor builds the grid first, then binds the spinner to the property through a
 * PropertySpinnerModel.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.daltevex.properties.swing.PropertySpinnerModel;
import com.daltevex.treemap.Algorithm;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class SquarifiedPropertiesPanel
{
  private JPanel mainPanel;
  private JSpinner desiredAspectRatioSpinner;

  /**
   * The algorithm must expose a "desiredAspectRatio" property; it is looked up once, so the
   * spinner stays bound to that property object.
   */
  public SquarifiedPropertiesPanel(Algorithm value)
  {
    $$$setupUI$$$();

    desiredAspectRatioSpinner.setModel(new PropertySpinnerModel(value.getProperties().getProperty("desiredAspectRatio"), Double.valueOf(0.05), Double.valueOf(0.001), Double.valueOf(10.0)));
  }

  public JPanel getMainPanel()
  {
    return mainPanel;
  }

  /**
   * Creates the components and lays them out in the grid.
   */
  private void $$$setupUI$$$()
  {
    // Two rows and two columns: label and spinner share row 0, and a vertical spacer in row 1
    // pushes them to the top.
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JLabel label1 = new JLabel();
    label1.setText("Aspect ratio: ");
    mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    mainPanel.add(spacer1, new GridConstraints(1, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
    desiredAspectRatioSpinner = new JSpinner();
    mainPanel.add(desiredAspectRatioSpinner, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, null, null, 0, false));
  }

  /**
   * Returns the same panel as getMainPanel.
   */
  public JComponent $$$getRootComponent$$$()
  {
    return mainPanel;
  }
}
