/*
 * Edits a tag cloud algorithm's "font", "orientationMode" and "spiral" properties through three
 * combo boxes, each with a label on its left. The constructor builds the grid first, then binds
 * each combo box to its property through a PropertyComboBoxModel. The font box also gets a font
 * renderer, editor and popup. The orientation and spiral boxes list every constant of their enum.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.daltevex.properties.swing.PropertyComboBoxModel;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.tagcloud.TagCloudAlgorithm;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.FontComboBoxEditor;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TagCloudPropertiesPanel
{
  private JPanel mainPanel;
  private JYComboBox fontComboBox;
  private JYComboBox orientationComboBox;
  private JYComboBox spiralComboBox;

  /**
   * The algorithm must expose all three properties; each is looked up once and stays bound to its
   * combo box.
   */
  public TagCloudPropertiesPanel(Algorithm value)
  {
    $$$setupUI$$$();

    // No list of choices is passed for the font, unlike the two enum-backed boxes below.
    fontComboBox.setModel(new PropertyComboBoxModel(value.getProperties().getProperty("font")));
    // The font renderer and editor wrap the box's current ones, so each getter must be read before
    // its setter replaces it.
    fontComboBox.setRenderer(new FontComboBoxRenderer(fontComboBox.getRenderer()));
    fontComboBox.setEditor(new FontComboBoxEditor(fontComboBox.getEditor(), null, false));
    // The popup is built from the box itself, after its model, renderer and editor are in place.
    fontComboBox.setPopupComponent(new FontPopupPanel(fontComboBox));

    orientationComboBox.setModel(new PropertyComboBoxModel(value.getProperties().getProperty("orientationMode"), TagCloudAlgorithm.OrientationMode.values()));
    spiralComboBox.setModel(new PropertyComboBoxModel(value.getProperties().getProperty("spiral"), TagCloudAlgorithm.Spiral.values()));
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
    // Rows 0 to 2 each pair a label in column 0 with a combo box in column 1; the spacer in row 3
    // takes up extra height.
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
    fontComboBox = new JYComboBox();
    mainPanel.add(fontComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    mainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
    final JLabel label1 = new JLabel();
    label1.setText("Font: ");
    mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
    orientationComboBox = new JYComboBox();
    mainPanel.add(orientationComboBox, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
    final JLabel label2 = new JLabel();
    label2.setText("Orientation: ");
    mainPanel.add(label2, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
    spiralComboBox = new JYComboBox();
    mainPanel.add(spiralComboBox, new GridConstraints(2, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
    final JLabel label3 = new JLabel();
    label3.setText("Spiral: ");
    mainPanel.add(label3, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
  }

  /**
   * Returns the same panel as getMainPanel.
   */
  public JComponent $$$getRootComponent$$$()
  {
    return mainPanel;
  }
}
