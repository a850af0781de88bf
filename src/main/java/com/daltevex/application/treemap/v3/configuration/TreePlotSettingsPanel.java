/*
 * Builds a panel that edits the tree plot's background colour, grid colour and grid thickness,
 * bound directly to the settings of the given model. The constructor first creates and lays out
 * the components, then gives both colour combos a colour popup, renderer and editor, and finally
 * binds each control to a settings property. The colours are bound by the property names
 * "background" and "gridColor", and the spinner uses the settings' grid thickness interval. Edits
 * flow to the settings through these bindings; apart from its components the panel keeps no state
 * of its own.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treeplot.TreePlotModel;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.ColorComboBoxEditor;
import de.javasoft.swing.jycombobox.ColorComboBoxRenderer;
import de.javasoft.swing.jycombobox.ColorPopupPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

/**
 * Tree plot settings panel controlling the background and the grid.
 */
public class TreePlotSettingsPanel {
    private JPanel mainPanel;
    private JYComboBox backgroundComboBox;
    private JYComboBox gridColorComboBox;
    private JSpinner   gridThicknessSpinner;

    private final TreePlotModel model;

    public TreePlotSettingsPanel(TreePlotModel model) {
        // Creates the components; every call below needs them to exist.
        initComponents();

        this.model = model;

        // Gray is set on the combo's initial model; the bound model installed further down
        // replaces that model, so the colour shown afterwards comes from the settings.
        backgroundComboBox.setItem(Color.gray);
        final ColorPopupPanel backgroundPopupPanel = new ColorPopupPanel(backgroundComboBox);
        backgroundPopupPanel.setNonColorButtonVisible(false);
        backgroundComboBox.setPopupComponent(backgroundPopupPanel);
        // The colour renderer and editor wrap the combo's existing renderer and editor, so they
        // are installed after the combo is created.
        final ColorComboBoxRenderer backgroundRenderer = new ColorComboBoxRenderer(backgroundComboBox.getRenderer());
        backgroundComboBox.setRenderer(backgroundRenderer);
        // The background editor gets false, false as its last two flags, where the grid editor
        // gets true, true; these flags are the only difference between the two colour combos'
        // setup.
        backgroundComboBox.setEditor(new ColorComboBoxEditor(backgroundComboBox.getEditor(), null, false, false));

        // An empty colour array gives no fixed list of choices; the combo shows only the bound
        // "background" value.
        backgroundComboBox.setModel(new SingleSelectionComboBoxModel<Color>(new BeanSingleSelection<Color>(model.getSettings(), "background"), new Color[0]));

        gridColorComboBox.setItem(Color.gray);
        final ColorPopupPanel gridColorPopupPanel = new ColorPopupPanel(gridColorComboBox);
        gridColorPopupPanel.setNonColorButtonVisible(false);
        gridColorComboBox.setPopupComponent(gridColorPopupPanel);
        final ColorComboBoxRenderer gridColorRenderer = new ColorComboBoxRenderer(gridColorComboBox.getRenderer());
        gridColorComboBox.setRenderer(gridColorRenderer);
        gridColorComboBox.setEditor(new ColorComboBoxEditor(gridColorComboBox.getEditor(), null, true, true));

        gridColorComboBox.setModel(new SingleSelectionComboBoxModel<Color>(new BeanSingleSelection<Color>(model.getSettings(), "gridColor"), new Color[0]));

        // The spinner takes its value and bounds from the grid thickness interval held by the
        // settings.
        gridThicknessSpinner.setModel(new BoundedIntervalSpinnerModel(model.getSettings().getGridThicknessInterval()));

        mainPanel.setBorder(new TitledBorder(""));
    }


    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Creates the components of the panel and lays them out.
     *
     * @noinspection ALL
     */
    private void initComponents() {
        mainPanel = new JPanel();
        // Three rows: the Appearance group in row 0, the Grid group in row 1, and a filler in row
        // 2 that takes the spare height.
        mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        final Spacer filler = new Spacer();
        mainPanel.add(filler, new GridConstraints(2, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
        panel1.setBorder(BorderFactory.createTitledBorder("Grid"));
        final JLabel label1 = new JLabel();
        label1.setText("Color:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Thickness:");
        panel1.add(label2, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        gridColorComboBox = new JYComboBox();
        // The preferred width of 120 matches the background combo, so both colour combos are the
        // same width.
        panel1.add(gridColorComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 5, 3, null, new Dimension(120, -1), null, 0, false));
        gridThicknessSpinner = new JSpinner();
        panel1.add(gridThicknessSpinner, new GridConstraints(1, 1, 1, 1, 8, 1, 5, 0, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel2, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
        panel2.setBorder(BorderFactory.createTitledBorder("Appearance"));
        final JLabel label3 = new JLabel();
        label3.setText("Background:");
        panel2.add(label3, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        backgroundComboBox = new JYComboBox();
        panel2.add(backgroundComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 2, 3, null, new Dimension(120, -1), null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
