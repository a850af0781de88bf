/*
 * Builds a small panel where a labelled spinner edits the model's maximum-height interval as a
 * percentage. The constructor lays out the components first, then swaps the spinner's model for a
 * bounded interval model on that interval and installs a percent formatter on the spinner's text
 * field, so the value is shown and typed as a percentage.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;

import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class HeightSettingsPanel {
    private JSpinner heightSpinner;

    private JPanel mainPanel;

    public HeightSettingsPanel(CalculatedMTreeMapModel model) {
        // Must run first: heightSpinner and mainPanel stay null until the layout code creates
        // them.
        $$$setupUI$$$();

        // A step of 0.01 is one percentage point in the "#.00%" format, so one arrow click moves
        // 0.50 (shown as "50.00%") to 0.51 ("51.00%").
        heightSpinner.setModel(new BoundedIntervalSpinnerModel(model.getSettings().getMaximumHeightInterval(), 0.01));
        final DecimalFormat decimalFormat = new DecimalFormat("#.00%");
        final NumberFormat format = decimalFormat instanceof NumberFormat ? (NumberFormat) decimalFormat : NumberFormat.getInstance();
        final NumberFormatter formatter = new NumberFormatter(format);
        // One formatter serves as the default, display and edit formatter, so the field shows and
        // parses the same percent text whether or not it has focus.
        final DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(formatter, formatter, formatter);
        ((JSpinner.NumberEditor) heightSpinner.getEditor()).getTextField().setFormatterFactory(formatterFactory);

        // A titled border with an empty title draws the frame with no caption.
        mainPanel.setBorder(new TitledBorder(""));
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    // Builds the panel's component tree and grid layout.
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // Two rows by three columns. Row 0 holds the label, the spinner and a horizontal spacer,
        // and row 1 holds a vertical spacer that keeps the row pinned to the top.
        mainPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        final JLabel label1 = new JLabel();
        label1.setText("Maximum Height:");
        mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        mainPanel.add(spacer2, new GridConstraints(1, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        heightSpinner = new JSpinner();
        mainPanel.add(heightSpinner, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, null, null, 0, false));
    }

    /**
     * Returns the same panel as getMainPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
