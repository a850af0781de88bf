/*
 * Edits label appearance (font, colors, alignment, overflow, minimum characters, contrast, shrink
 * and expand) for either the default field settings or one field's own settings. Each control's
 * model wraps a BeanSingleSelection on a named property of the current settings object, so edits
 * write straight into those settings. setField chooses which settings object to show, and
 * applySettings rebinds every control to it and moves the overrideDefaults listener from the old
 * object to the new one. The override switch and the settings' overrideDefaults property are kept
 * in step in both directions, and the switch and Reset button appear only when a specific field is
 * shown.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.combobox.ColorExComboBox;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionButtonModel;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.MTreeMapFieldSettings;
import com.daltevex.util.swing.slider.BeanSpinnerModel;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.JYSwitchButton;
import de.javasoft.swing.jycombobox.FontComboBoxEditor;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LabelSettingsPanel {
    private JPanel mainPanel;
    /**
     * Package-private. It is created as a JYSwitchButton by createOverrideCheckBox rather than as
     * a plain JCheckBox.
     */
    JCheckBox overrideCheckBox;
    private JYComboBox fontComboBox;
    private ColorExComboBox effectColorButton;
    private ColorExComboBox foregroundButton;
    private JSpinner minCharsSpinner;
    private JYComboBox overflowComboBox;
    private JYComboBox verticalAlignComboBox;
    private JYComboBox horizontalAlignComboBox;
    private JCheckBox resizeTextCheckBox;
    private JCheckBox floatCheckBox;
    private JYComboBox contrastComboBox;
    private JButton resetButton;
    private JCheckBox shrinkTextCheckBox;

    /**
     * Source of both the default and the per-field settings.
     */
    final CalculatedMTreeMapModel model;
    /**
     * The settings object currently bound to the controls. It is replaced on every applySettings
     * call.
     */
    TreeMapFieldSettings fieldSettings;

    public LabelSettingsPanel(CalculatedMTreeMapModel model) {
        this.model = model;

        // Builds every component; nothing below may touch a control before this.
        $$$setupUI$$$();

        // Field initializers run before the constructor body, so changeListener is already set
        // here. A ChangeListener on a button fires on every model change, including press and
        // rollover, so the same value can be written several times.
        overrideCheckBox.addChangeListener(changeListener);
        // The combo's current renderer and editor are passed into the font-specific ones, which
        // wrap them.
        fontComboBox.setRenderer(new FontComboBoxRenderer(fontComboBox.getRenderer()));
        fontComboBox.setEditor(new FontComboBoxEditor(fontComboBox.getEditor(), null, false));
        fontComboBox.setPopupComponent(new FontPopupPanel(fontComboBox));
        // "JButton.sizeVariant" is a client property that some look and feels read to draw a
        // smaller button; others ignore it.
        resetButton.putClientProperty("JButton.sizeVariant", "small");

        mainPanel.setBorder(new TitledBorder(""));

        // The alignment combos hold Integer SwingConstants values, and these renderers turn them
        // into text through LayoutSettingsPanel's converters.
        verticalAlignComboBox.setRenderer(new ConverterListCellRenderer(verticalAlignComboBox.getRenderer(), LayoutSettingsPanel.verticalAlignmentConverter));
        horizontalAlignComboBox.setRenderer(new ConverterListCellRenderer(horizontalAlignComboBox.getRenderer(), LayoutSettingsPanel.horitzonalAlignmentConverter));

        // Starts on the default settings, which also hides the switch and the Reset button.
        setField(null);

        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Resets whichever settings object is currently shown.
                fieldSettings.reset();
            }
        });
    }

    public void setField(TreeMapField treeMapField) {
        // Default settings cannot be overridden or reset, so these two controls appear only for a
        // specific field.
        overrideCheckBox.setVisible(treeMapField != null);
        resetButton.setVisible(treeMapField != null);
        if (treeMapField != null) {
            applySettings(model.getSettings().getFieldSettings(treeMapField));
        } else {
            applySettings(model.getSettings().getDefaultFieldSettings());
        }
    }

    private PropertyChangeListener propertyListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Mirrors the settings' overrideDefaults onto the switch. The resulting change event
            // makes changeListener write the same value back.
            overrideCheckBox.setSelected(fieldSettings.isOverrideDefaults());
        }
    };

    private ChangeListener changeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            if (fieldSettings != null) {
                try {
                    // An UnsupportedOperationException from the settings is swallowed, so the
                    // switch can end up showing a state that was not stored.
                    fieldSettings.setOverrideDefaults(overrideCheckBox.isSelected());
                } catch (UnsupportedOperationException e) {
                    // ignore
                }
            }
        }
    };

    private void applySettings(MTreeMapFieldSettings settings) {
        // Detaches from the previous settings so that object no longer drives the switch.
        if (fieldSettings != null) {
            ((MTreeMapFieldSettings) fieldSettings).removePropertyChangeListener("overrideDefaults", propertyListener);
        }

        // Assigned before setSelected below because that call fires changeListener, which writes
        // to fieldSettings and must reach the new object, not the old one.
        fieldSettings = settings;

        if (settings != null) {
            settings.addPropertyChangeListener("overrideDefaults", propertyListener);
            overrideCheckBox.setSelected(settings.isOverrideDefaults());
        }

        // With no settings the switch stays visible but cannot be toggled.
        overrideCheckBox.setEnabled(settings != null);

        // Replacing each control's model is what points it at the new settings; the string names
        // the bean property that model reads and writes.
        fontComboBox.setModel(new SingleSelectionComboBoxModel<Font>(new BeanSingleSelection<Font>(settings, "labelingFont"), new Font[0]));
        minCharsSpinner.setModel(new BeanSpinnerModel(settings, "labelingMinimumCharactersToDisplay"));

        // Horizontal choices are limited to LEFT, CENTER and RIGHT, and vertical ones below to
        // TOP, CENTER and BOTTOM.
        horizontalAlignComboBox.setModel(new SingleSelectionComboBoxModel<Integer>(new BeanSingleSelection<Integer>(settings, "labelingHorizontalAlignment"), new Integer[]{SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT}));
        // Enum-backed combos list every constant of the enum.
        overflowComboBox.setModel(new SingleSelectionComboBoxModel<EnhancedJLabel.Rendering>(new BeanSingleSelection<EnhancedJLabel.Rendering>(settings, "labelingRendering"), EnhancedJLabel.Rendering.values()));
        verticalAlignComboBox.setModel(new SingleSelectionComboBoxModel<Integer>(new BeanSingleSelection<Integer>(settings, "labelingVerticalAlignment"), new Integer[]{SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM}));
        effectColorButton.setModel(new SingleSelectionComboBoxModel<Color>(new BeanSingleSelection<Color>(settings, "labelingEffectColor"), new Color[0]));
        fontComboBox.setModel(new SingleSelectionComboBoxModel<Font>(new BeanSingleSelection<Font>(settings, "labelingFont"), new Font[0]));
        foregroundButton.setModel(new SingleSelectionComboBoxModel<Color>(new BeanSingleSelection<Color>(settings, "labelingForeground"), new Color[0]));
        // The check boxes bind boolean properties through raw, untyped selections.
        shrinkTextCheckBox.setModel(new SingleSelectionButtonModel(new BeanSingleSelection(settings, "labelingShrinkTextToFitShape")));
        resizeTextCheckBox.setModel(new SingleSelectionButtonModel(new BeanSingleSelection(settings, "labelingResizeTextToFitShape")));
        floatCheckBox.setModel(new SingleSelectionButtonModel(new BeanSingleSelection(settings, "labelingFloat")));
        contrastComboBox.setModel(new SingleSelectionComboBoxModel<EnhancedJLabel.ContrastEnhancement>(new BeanSingleSelection<EnhancedJLabel.ContrastEnhancement>(settings, "labelingContrastEnhancement"), EnhancedJLabel.ContrastEnhancement.values()));
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    // The override toggle is a switch button rather than a plain check box.
    private void createOverrideCheckBox() {
        // Must run before any other layout step, because the layout adds overrideCheckBox to row 0
        // and sets its text.
        overrideCheckBox = new JYSwitchButton();
    }

    // Builds the panel's component tree and grid layout.
    private void $$$setupUI$$$() {
        // Creates the switch first so it exists when the layout reaches it.
        createOverrideCheckBox();
        mainPanel = new JPanel();
        // Nine rows by two columns, with a 2-pixel vertical gap. In order, the rows hold the
        // override bar, font and colors, contrast, alignment, overflow with minimum characters,
        // shrink, expand, the hidden float row, and a vertical spacer that pins everything to the
        // top.
        mainPanel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, 2));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(8, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Alignment:");
        mainPanel.add(label1, new GridConstraints(3, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Overflow:");
        mainPanel.add(label2, new GridConstraints(4, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Expand text to fit shape:");
        mainPanel.add(label3, new GridConstraints(6, 0, 1, 1, 8, 0, 0, 0, new Dimension(0, -1), null, null, 0, false));
        resizeTextCheckBox = new JCheckBox();
        resizeTextCheckBox.setText("");
        mainPanel.add(resizeTextCheckBox, new GridConstraints(6, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final JLabel label4 = new JLabel();
        label4.setText("Float:");
        // The float label and its check box are hidden, though the check box is still bound to
        // labelingFloat in applySettings.
        label4.setVisible(false);
        mainPanel.add(label4, new GridConstraints(7, 0, 1, 1, 8, 0, 0, 0, new Dimension(0, -1), null, null, 0, false));
        floatCheckBox = new JCheckBox();
        floatCheckBox.setText("");
        floatCheckBox.setVisible(false);
        mainPanel.add(floatCheckBox, new GridConstraints(7, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final JLabel label5 = new JLabel();
        label5.setText("Contrast Enhancement:");
        mainPanel.add(label5, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        contrastComboBox = new JYComboBox();
        mainPanel.add(contrastComboBox, new GridConstraints(2, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
        // The font and color row spans both columns.
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        final JLabel label6 = new JLabel();
        // The icon is loaded from the classpath. If the resource is absent, getResource returns
        // null and the ImageIcon constructor throws.
        label6.setIcon(new ImageIcon(getClass().getResource("/com/daltevex/application/treemap/v3/configuration/font24.png")));
        label6.setText("");
        label6.setToolTipText("Font");
        panel1.add(label6, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        fontComboBox = new JYComboBox();
        // Editable, so a font can be typed as well as picked.
        fontComboBox.setEditable(true);
        panel1.add(fontComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        foregroundButton = new ColorExComboBox();
        // With its button and color value text turned off, this color combo relies on the 20-pixel
        // preferred width in its constraint; the effect color combo below is set up the same way.
        foregroundButton.setButtonVisible(false);
        foregroundButton.setColorValueVisible(false);
        foregroundButton.setToolTipText("Foreground");
        panel1.add(foregroundButton, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 3, null, new Dimension(20, -1), null, 0, false));
        effectColorButton = new ColorExComboBox();
        effectColorButton.setButtonVisible(false);
        effectColorButton.setColorValueVisible(false);
        effectColorButton.setToolTipText("Effect color");
        panel1.add(effectColorButton, new GridConstraints(0, 3, 1, 1, 0, 1, 0, 3, null, new Dimension(20, -1), null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel2, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        horizontalAlignComboBox = new JYComboBox();
        horizontalAlignComboBox.setToolTipText("Horizontal Alignment");
        panel2.add(horizontalAlignComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        verticalAlignComboBox = new JYComboBox();
        verticalAlignComboBox.setToolTipText("Vertical Alignment");
        panel2.add(verticalAlignComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel3, new GridConstraints(4, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        overflowComboBox = new JYComboBox();
        overflowComboBox.setToolTipText("Overflow");
        panel3.add(overflowComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        minCharsSpinner = new JSpinner();
        minCharsSpinner.setToolTipText("Min number of characters to display");
        panel3.add(minCharsSpinner, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        // The override bar spans both columns, and its middle spacer pushes Reset to the right
        // edge.
        mainPanel.add(panel4, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        overrideCheckBox.setText("Override Defaults");
        panel4.add(overrideCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        panel4.add(spacer2, new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        resetButton = new JButton();
        // Whether Reset shows is decided by its visibility in setField, not by whether it is
        // enabled.
        resetButton.setEnabled(true);
        resetButton.setText("Reset");
        panel4.add(resetButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        final JLabel label7 = new JLabel();
        label7.setText("Shrink text to fit shape: ");
        mainPanel.add(label7, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        shrinkTextCheckBox = new JCheckBox();
        shrinkTextCheckBox.setText("");
        mainPanel.add(shrinkTextCheckBox, new GridConstraints(5, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
    }

    /**
     * Returns the same panel as getMainPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
