/*
 * Binds a rendering-settings form to the settings of an MTreeMapModel. $$$setupUI$$$ creates every
 * control and places it in a grid; then the constructor gives each control a model built on a
 * settings property or selection, so the controls show and edit those settings. The Fixed checkbox
 * and the color choosers reach their properties by name through BeanSingleSelection; the sliders,
 * spinners and other choosers use interval, spinner and selection objects taken from the settings.
 * The Fixed checkbox enables or disables the width and height spinners. Several controls are built
 * hidden but are still bound.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionButtonModel;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.slider.DimensionAxis;
import com.daltevex.util.swing.slider.DimensionSpinnerModel;
import com.daltevex.util.swing.slider.SliderSpinnerPanel;

import de.javasoft.swing.JYComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

/**
 * Not a component itself: callers place the panel returned by getMainPanel or
 * $$$getRootComponent$$$, which return the same panel.
 */
public class RenderingSettingsPanel {

  private JPanel mainPanel;
  private JYComboBox progressiveComboBox;
  private JYComboBox depthComboBox;
  private SliderSpinnerPanel ambientLightSlider;
  private SliderSpinnerPanel lightHeightSlider;
  private SliderSpinnerPanel lightSourceXSlider;
  private SliderSpinnerPanel lightSourceYSlider;
  private SliderSpinnerPanel maximumHeightSlider;
  private SliderSpinnerPanel lightSourceZSlider;

  private JLabel maximumHeightLabel;
  private ColorComboBoxPanel selectionColorChooser;
  private ColorComboBoxPanel probingColorChooser;
  private ColorComboBoxPanel tooltipBackgroundChooser;
  private JCheckBox hideFilteredCheckBox;
  private JCheckBox hideSearchedCheckBox;
  /**
   * Package-visible, unlike most of the other controls; the Fixed listener toggles their enabled
   * state.
   */
  JSpinner widthSpinner;
  JSpinner heightSpinner;
  JCheckBox fixedCheckBox;
  private ColorComboBoxPanel borderColorChooser;
  private JSpinner borderThicknessSpinner;

  private final MTreeMapModel model;

  public RenderingSettingsPanel(final MTreeMapModel model) {
    // Must run first, because every control field is null until it builds them.
    $$$setupUI$$$();
    this.model = model;

    // The width and height spinners are editable only while Fixed is checked. They start in step with the stored setting.
    fixedCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent itemEvent) {
        // Reads the checkbox each time, so both spinners follow its current state.
        widthSpinner.setEnabled(fixedCheckBox.isSelected());
        heightSpinner.setEnabled(fixedCheckBox.isSelected());
      }
    });
    // The checkbox state comes from the settings' dimensionFixed property. The two calls after
    // this make the spinners match it even if installing the model fires no item event.
    fixedCheckBox.setModel(new SingleSelectionButtonModel(new BeanSingleSelection(model.getSettings(), "dimensionFixed")));
    widthSpinner.setEnabled(fixedCheckBox.isSelected());
    heightSpinner.setEnabled(fixedCheckBox.isSelected());
    // Both spinners edit the single "dimension" property, one along each axis.
    widthSpinner.setModel(new DimensionSpinnerModel(model.getSettings(), "dimension", DimensionAxis.Width));
    heightSpinner.setModel(new DimensionSpinnerModel(model.getSettings(), "dimension", DimensionAxis.Height));


    // The options are every TreeMapView.Progressive constant; the chosen one is kept in the
    // settings' progressive selection.
    progressiveComboBox.setModel(new SingleSelectionComboBoxModel(model.getSettings().getProgressiveSelection(), TreeMapView.Progressive.values()));
    // Depth options come from the shared DepthFactory instance.
    depthComboBox.setModel(new SingleSelectionComboBoxModel(model.getSettings().getDepthSelection(), DepthFactory.getInstance().getDepths()));
    // Bound even though this slider and its label are built hidden.
    maximumHeightSlider.setInterval(model.getSettings().getMaximumHeightInterval());
    lightHeightSlider.setInterval(model.getSettings().getLightSourceHeightInterval());
    ambientLightSlider.setInterval(model.getSettings().getLightSourceAmbientInterval());
    lightSourceXSlider.setInterval(model.getSettings().getLightSourceXInterval());
    lightSourceYSlider.setInterval(model.getSettings().getLightSourceYInterval());
    lightSourceZSlider.setInterval(model.getSettings().getLightSourceZInterval());
    ambientLightSlider.setInterval(model.getSettings().getLightSourceAmbientInterval());
    // Each color chooser binds its selection to the settings property named by the string; the
    // empty Color array passes no list items.
    selectionColorChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(model.getSettings(), "selectionColor"), new Color[0]));
    probingColorChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(model.getSettings(), "probingColor"), new Color[0]));
    tooltipBackgroundChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(model.getSettings(), "tooltipBackground"), new Color[0]));
    // These checkboxes are built hidden but are still bound to the settings.
    hideFilteredCheckBox.setModel(new SingleSelectionButtonModel(model.getSettings().getHideFilterResultsSelection()));
    hideSearchedCheckBox.setModel(new SingleSelectionButtonModel(model.getSettings().getHideSearchResultsSelection()));
    // Border color and thickness edit the default field settings, not those of any one field.
    borderColorChooser.setModel(new SingleSelectionComboBoxModel(model.getSettings().getDefaultFieldSettings().getBorderColorSelection(), new Color[0]));
    // Thickness changes in steps of 0.25.
    borderThicknessSpinner.setModel(new BoundedIntervalSpinnerModel(model.getSettings().getDefaultFieldSettings().getBorderThicknessInterval(), .25d));

    // A titled border with empty text frames the whole form.
    mainPanel.setBorder(new TitledBorder(""));
  }

  public JPanel getMainPanel() {
    return mainPanel;
  }

  /**
   * Creates the form's components and lays them out in the main panel.
   */
  private void $$$setupUI$$$() {
    // The main grid's rows from the top are Progressive, Depth, Dimension, 3D Effect, Border,
    // Appearance, the two hidden Hide rows, and a spacer. Labels sit in the first column and
    // controls in the second; the three groups span both columns.
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, 2));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1));
    // The 3D Effect group has its own grid, which pairs a label with a slider in each of six rows.
    mainPanel.add(panel1, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
    panel1.setBorder(BorderFactory.createTitledBorder("3D Effect"));
    final JLabel label1 = new JLabel();
    label1.setText("Ambient Light:");
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    // Each slider panel stays empty until the constructor gives it an interval from the settings.
    ambientLightSlider = new SliderSpinnerPanel();
    panel1.add(ambientLightSlider, new GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    final JLabel label2 = new JLabel();
    label2.setText("Light Height:");
    panel1.add(label2, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    final JLabel label3 = new JLabel();
    label3.setText("Light Source X:");
    panel1.add(label3, new GridConstraints(2, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    final JLabel label4 = new JLabel();
    label4.setText("Light Source Y:");
    panel1.add(label4, new GridConstraints(3, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    final JLabel label5 = new JLabel();
    label5.setText("Light Source Z:");
    panel1.add(label5, new GridConstraints(4, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    // The Maximum Height label and slider start hidden, so the 3D group shows five rows.
    maximumHeightLabel = new JLabel();
    maximumHeightLabel.setText("Maximum Height:");
    maximumHeightLabel.setVisible(false);
    panel1.add(maximumHeightLabel, new GridConstraints(5, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    lightHeightSlider = new SliderSpinnerPanel();
    panel1.add(lightHeightSlider, new GridConstraints(1, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    lightSourceXSlider = new SliderSpinnerPanel();
    panel1.add(lightSourceXSlider, new GridConstraints(2, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    lightSourceYSlider = new SliderSpinnerPanel();
    panel1.add(lightSourceYSlider, new GridConstraints(3, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    lightSourceZSlider = new SliderSpinnerPanel();
    panel1.add(lightSourceZSlider, new GridConstraints(4, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    maximumHeightSlider = new SliderSpinnerPanel();
    maximumHeightSlider.setVisible(false);
    panel1.add(maximumHeightSlider, new GridConstraints(5, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    // Appearance group: one row per color chooser, for selection, probing and tooltip background.
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
    mainPanel.add(panel2, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
    panel2.setBorder(BorderFactory.createTitledBorder("Appearance"));
    final JLabel label6 = new JLabel();
    label6.setText("Selection:");
    panel2.add(label6, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    final JLabel label7 = new JLabel();
    label7.setText("Probing:");
    panel2.add(label7, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    final JLabel label8 = new JLabel();
    label8.setText("Tooltip Background:");
    panel2.add(label8, new GridConstraints(2, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    selectionColorChooser = new ColorComboBoxPanel();
    panel2.add(selectionColorChooser, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    probingColorChooser = new ColorComboBoxPanel();
    panel2.add(probingColorChooser, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    tooltipBackgroundChooser = new ColorComboBoxPanel();
    panel2.add(tooltipBackgroundChooser, new GridConstraints(2, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    // The Hide Filtered and Hide Searched rows start hidden, labels and checkboxes alike.
    final JLabel label9 = new JLabel();
    label9.setText("Hide Filtered:");
    label9.setVisible(false);
    mainPanel.add(label9, new GridConstraints(6, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    final JLabel label10 = new JLabel();
    label10.setText("Hide Searched:");
    label10.setVisible(false);
    mainPanel.add(label10, new GridConstraints(7, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    hideFilteredCheckBox = new JCheckBox();
    hideFilteredCheckBox.setText("");
    hideFilteredCheckBox.setVisible(false);
    mainPanel.add(hideFilteredCheckBox, new GridConstraints(6, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
    hideSearchedCheckBox = new JCheckBox();
    hideSearchedCheckBox.setText("");
    hideSearchedCheckBox.setVisible(false);
    mainPanel.add(hideSearchedCheckBox, new GridConstraints(7, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
    // Spacer in the last row, below every setting.
    final Spacer spacer1 = new Spacer();
    mainPanel.add(spacer1, new GridConstraints(8, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
    // Added after the groups; the grid places it by its constraints, not by the order of the add
    // calls.
    progressiveComboBox = new JYComboBox();
    mainPanel.add(progressiveComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 3, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    final JLabel label11 = new JLabel();
    label11.setText("Progressive: ");
    mainPanel.add(label11, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    depthComboBox = new JYComboBox();
    mainPanel.add(depthComboBox, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    final JLabel label12 = new JLabel();
    label12.setText("Depth:");
    mainPanel.add(label12, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    // Dimension row, left to right: Fixed checkbox, width spinner, height spinner, then a spacer.
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
    mainPanel.add(panel3, new GridConstraints(2, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
    widthSpinner = new JSpinner();
    // Within this class, only the Fixed checkbox state enables these spinners.
    widthSpinner.setEnabled(false);
    // Column 1; the height spinner goes in column 2 even though it is added after the spacer.
    panel3.add(widthSpinner, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, null, null, 0, false));
    final Spacer spacer2 = new Spacer();
    panel3.add(spacer2, new GridConstraints(0, 3, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
    heightSpinner = new JSpinner();
    heightSpinner.setEnabled(false);
    panel3.add(heightSpinner, new GridConstraints(0, 2, 1, 1, 8, 1, 4, 0, null, null, null, 0, false));
    // The constructor later replaces its model, but the "Fixed" text set here stays on the button.
    fixedCheckBox = new JCheckBox();
    fixedCheckBox.setText("Fixed");
    panel3.add(fixedCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
    final JLabel label13 = new JLabel();
    label13.setText("Dimension:");
    mainPanel.add(label13, new GridConstraints(2, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
    // Border group: the color chooser sits above the thickness spinner.
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
    mainPanel.add(panel4, new GridConstraints(4, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
    panel4.setBorder(BorderFactory.createTitledBorder("Border"));
    final JLabel label14 = new JLabel();
    label14.setText("Color:");
    panel4.add(label14, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
    final JLabel label15 = new JLabel();
    label15.setText("Thickness:");
    panel4.add(label15, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
    borderColorChooser = new ColorComboBoxPanel();
    panel4.add(borderColorChooser, new GridConstraints(0, 1, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    // Gets its BoundedIntervalSpinnerModel in the constructor.
    borderThicknessSpinner = new JSpinner();
    panel4.add(borderThicknessSpinner, new GridConstraints(1, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
    // Ties the Depth label to its combo box; no other label in the form is tied to a control this
    // way.
    label12.setLabelFor(depthComboBox);
  }

  /**
   * Returns the same panel as getMainPanel.
   */
  public JComponent $$$getRootComponent$$$() {
    return mainPanel;
  }

}
