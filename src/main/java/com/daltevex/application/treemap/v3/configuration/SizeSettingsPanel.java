/*
 * Builds a Swing panel that edits the aggregation and scale of the field the model currently uses
 * for size, and whether that field's settings override the defaults. The constructor lays out the
 * grid, then listens to the model's "sizeField" and "groupByField" properties so the panel rebinds
 * to the new size field's settings and enables aggregation only when a valid group-by field
 * exists. Two listeners keep the switch and the settings' "overrideDefaults" property in step in
 * both directions. Each rebind moves the settings listener from the old settings object to the new
 * one.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.MTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;

import de.javasoft.swing.JYSwitchButton;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Controls the size settings.
 *
 */
public class SizeSettingsPanel {

    private JComboBox aggregationComboBox;
    private JComboBox scaleComboBox;
    private JPanel mainPanel;
    /**
     * Package-private and created as a JYSwitchButton by createOverrideDefaultsCheckBox, which
     * must run before the rest of $$$setupUI$$$ configures it.
     */
    JCheckBox overrideDefaultsCheckBox;
    private JLabel aggregationLabel;
    private JButton resetButton;
    /**
     * Settings of the current size field; null until the first binding or whenever the model
     * returns none, which is why the change listener and the reset action check for null.
     */
    TreeMapFieldSettings fieldSettings;

    /**
     * Copies "overrideDefaults" changes from the bound settings into the switch; it is registered
     * only on a non-null fieldSettings, and the switch shows unselected for default settings
     * whatever their override flag says.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            overrideDefaultsCheckBox.setSelected(!fieldSettings.isDefaults() && fieldSettings.isOverrideDefaults());
        }
    };

    /**
     * Writes the switch state back into the bound settings; a ChangeListener on a button fires on
     * any button-model change, such as rollover or press, so the same value can be written several
     * times.
     */
    private ChangeListener changeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            if (fieldSettings != null)
                fieldSettings.setOverrideDefaults(overrideDefaultsCheckBox.isSelected());
        }
    };

    /**
     * The components must exist before listeners are attached, and the change listener is attached
     * before the first binding, so the selection set there also passes through it.
     */
    public SizeSettingsPanel(final MTreeMapModel model) {
        $$$setupUI$$$();

        overrideDefaultsCheckBox.addChangeListener(changeListener);

        model.getSettings().addPropertyChangeListener("sizeField", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateSizeFieldSettings(model);
            }
        });

        // Initial binding, since the "sizeField" listener reacts only to later changes.
        updateSizeFieldSettings(model);

        // An empty title draws the border frame with no caption.
        mainPanel.setBorder(new TitledBorder(""));

        model.getSettings().addPropertyChangeListener("groupByField", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateEnabledState(model.getSettings());
            }
        });

        // Initial enabled state, for the same reason as the first binding.
        updateEnabledState(model.getSettings());


        // Reset is passed on to whichever field settings are bound at click time.
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (fieldSettings != null)
                    fieldSettings.reset();
            }
        });
    }

    /**
     * Looks up the size field's settings through the model on every call, so a change to the size
     * field yields a fresh settings object.
     */
    private void updateSizeFieldSettings(final MTreeMapModel model) {
        TreeMapField sizeTreeMapField  = model.getSettings().getSizeTreeMapField();
        setFieldSettings(model.getSettings().getFieldSettings(sizeTreeMapField));
    }

    /**
     * Detaches from the old settings first so it stops updating the switch, then attaches to the
     * new ones. Both combo boxes get new models bound to the "aggregation" and "scale" bean
     * properties, with their choices taken from the two factories.
     */
    private void setFieldSettings(MTreeMapFieldSettings fieldSettings) {
        if (this.fieldSettings != null) {
            this.fieldSettings.removePropertyChangeListener("overrideDefaults", propertyChangeListener);
        }
        this.fieldSettings = fieldSettings;

        if (fieldSettings != null) {
            fieldSettings.addPropertyChangeListener("overrideDefaults", propertyChangeListener);
            // When the bound settings are the defaults themselves, there is nothing to override or
            // reset, so both controls are hidden; with null settings their previous visibility
            // stays.
            overrideDefaultsCheckBox.setVisible(!fieldSettings.isDefaults());
            resetButton.setVisible(!fieldSettings.isDefaults());
            overrideDefaultsCheckBox.setSelected(!fieldSettings.isDefaults() && fieldSettings.isOverrideDefaults());
        }


        aggregationComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "aggregation"), MAggregationFactory.getInstance().getAggregations()));
        scaleComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "scale"), ScaleFactory.getInstance().getScales()));

    }

    /**
     * Aggregation is enabled only if the first group-by field exists and is valid; for example, a
     * null or empty array disables it. Scale is never affected here.
     */
    private void updateEnabledState(TreeMapSettings settings) {
        TreeMapField[] groupByTreeMapFields = settings.getGroupByTreeMapFields();
        boolean enabled = groupByTreeMapFields != null && groupByTreeMapFields.length > 0 && groupByTreeMapFields[0].isValid();

        aggregationLabel.setEnabled(enabled);
        aggregationComboBox.setEnabled(enabled);
    }

    /**
     * Returns the main panel.
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    private void createOverrideDefaultsCheckBox() {
        overrideDefaultsCheckBox  = new JYSwitchButton();
    }


    /**
     * Creates the components and lays them out in the grid.
     */
    private void $$$setupUI$$$() {
        // Grid of 4 rows and 2 columns: row 0 holds the switch, a spacer and Reset in a nested
        // panel; rows 1 and 2 hold aggregation and scale; row 3 is a vertical spacer that takes up
        // extra height.
        createOverrideDefaultsCheckBox();
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, 2));
        aggregationLabel = new JLabel();
        aggregationLabel.setText("Aggregation:");
        mainPanel.add(aggregationLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        aggregationComboBox = new JComboBox();
        // Minimum and preferred widths of 0 keep long entries from forcing the panel wider; -1
        // leaves the height unset.
        mainPanel.add(aggregationComboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Scale:");
        mainPanel.add(label1, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        scaleComboBox = new JComboBox();
        mainPanel.add(scaleComboBox, new GridConstraints(2, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        overrideDefaultsCheckBox.setSelected(false);
        overrideDefaultsCheckBox.setText("Override Defaults");
        panel1.add(overrideDefaultsCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 1, false));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        resetButton = new JButton();
        resetButton.setEnabled(true);
        resetButton.setText("Reset");
        panel1.add(resetButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null, 1, false));
    }

    /**
     * Returns the same panel as getMainPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
