/*
 * Builds and binds a Swing form that edits the settings of one group-by field of a tree-map model.
 * The constructor first lays out the controls through $$$setupUI$$$. Then bindComboBoxModels ties
 * each combo box and spinner to a named bean property of that field's MTreeMapFieldSettings, so
 * the controls read and write those settings. Listeners keep the override switch in step both ways
 * and enable the vanishing-point controls only for the squarified algorithm. Whenever the model
 * reports a layout change, a warning overlay on the layout combo shows if this field's algorithm
 * clashes with its parent's. The finished form is handed out through getMainPanel.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableIconsFactory;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.MTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps no state of its own beyond the controls and the two final references below; the bound
 * controls show values held by the field settings that the model returns for treeMapField.
 */
public class GroupBySettingsPanel {

    /**
     * Root of the form, created in $$$setupUI$$$ and returned by both getMainPanel and
     * $$$getRootComponent$$$; the constructor replaces its border.
     */
    private JPanel mainPanel;
    /**
     * Package-private and typed as JCheckBox, but createBasicComponents fills it with a
     * JYSwitchButton; it is kept in step with the overrideDefaults property in both directions.
     */
    JCheckBox overrideDefaultsCheckBox;

    private JYComboBox algorithmComboBox;

    private ColorExComboBox headerBackgroundColorChooser;
    private ColorExComboBox headerEffectColorChooser;
    private ColorExComboBox headerForegroundColorChooser;
    private JYComboBox headerFontComboBox;
    private JSpinner headerMinimumCharactersSpinner;
    private JYComboBox headerHorizontalAlignmentComboBox;
    private JYComboBox headerRenderingComboBox;
    private JYComboBox headerVerticalAlignmentComboBox;
    private ListComboBoxPanel aggregationSelector;
    private JYComboBox nestingComboBox;
    private JYComboBox orderingComboBox;
    private ListComboBoxPanel scaleSelector;
    private JYComboBox labelingComboBox;
    private ColorExComboBox nestingBackgroundColorChooser;
    private JYComboBox orderingHorizontalVanishingPointComboBox;
    private JYComboBox orderingVerticalVanishingPointComboBox;
    private JLabel vanishingPointLabel;
    private JYComboBox orderingDirectionComboBox;
    private JButton resetButton;
    private JSpinner nestingAmountSpinner;
    /**
     * Wraps algorithmComboBox with incompatibilityLabel as an overlay; this wrapper, not the combo
     * box, is what sits in the form, and updateIncompatibility only toggles the overlay's
     * visibility.
     */
    private DefaultOverlayable incompatibilityDecorator;
    private JLabel incompatibilityLabel;

    /**
     * The model supplies both the per-field settings bound here and the list of group-by fields
     * used to find this field's parent.
     */
    private final MTreeMapModel model;
    private final TreeMapField treeMapField;

    /**
     * Order matters: $$$setupUI$$$ must run first because it creates every component the later
     * steps touch, and anything run before it would hit null fields. The field settings are looked
     * up once and captured by the anonymous listeners, so the panel stays bound to that one
     * settings object.
     */
    public GroupBySettingsPanel(final MTreeMapModel model, final TreeMapField field) {
        this.model = model;
        this.treeMapField = field;
        $$$setupUI$$$();

        final MTreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(field);

        // Settings-to-control direction: a change to overrideDefaults from any source is mirrored
        // into the switch.
        fieldSettings.addPropertyChangeListener("overrideDefaults", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                overrideDefaultsCheckBox.setSelected(fieldSettings.isOverrideDefaults());
            }
        });
        // The initial value is set before the change listener is attached, so opening the panel
        // does not write the value back into the settings.
        overrideDefaultsCheckBox.setSelected(fieldSettings.isOverrideDefaults());
        // Control-to-settings direction. A ChangeListener on a button fires on every ButtonModel
        // change, such as rollover or press, not only on selection, so the current selection may
        // be written back several times.
        overrideDefaultsCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                fieldSettings.setOverrideDefaults(overrideDefaultsCheckBox.isSelected());
            }
        });

        // Binds the models before the font combo's renderer and editor are wrapped below; each
        // wrapper takes the combo's current renderer or editor as its delegate.
        bindComboBoxModels();

        headerFontComboBox.setRenderer(new FontComboBoxRenderer(headerFontComboBox.getRenderer()));

        headerFontComboBox.setEditor(new FontComboBoxEditor(headerFontComboBox.getEditor(), null, false));
        headerFontComboBox.setPopupComponent(new FontPopupPanel(headerFontComboBox));

        // Replaces whatever border the form had with one that has an empty title.
        mainPanel.setBorder(new TitledBorder(""));

        headerForegroundColorChooser.setColorValueVisible(false);

        // Reset delegates entirely to the settings object; the panel does not touch the controls
        // here and relies on the bean-backed models and property listeners installed earlier.
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fieldSettings.reset();
            }
        });

        // incompatibilities
        model.addListener(new TreeMapListener() {
            @Override
            public void tableModelChanged() {
            }

            // Only layout changes re-check compatibility; tableModelChanged is left empty, so
            // table-model changes are ignored.
            @Override
            public void treeMapChanged(TreeMapEvent event) {
                if (event.isLayoutChanged()) {
                    updateIncompatibility();
                }
            }
        });
        // Initial check, so the warning reflects the state at construction instead of waiting for
        // the first layout event.
        updateIncompatibility();
    }

    // Flags the layout when it cannot be combined with the layout of the parent group
    final void updateIncompatibility() {
        // The default field settings act as the parent when this field is first in the group-by
        // list, is not in it at all, or the list is null.
        Algorithm parentAlgorithm = model.getSettings().getDefaultFieldSettings().getAlgorithm();
        int index = -1;
        TreeMapField[] groupByTreeMapFields = model.getSettings().getGroupByTreeMapFields();
        if (groupByTreeMapFields != null) {
            // Starts at 1 so index 0 never matches: the top-level field keeps index -1 and is
            // compared against the defaults. The loop does not stop early, so if the same field
            // appears twice, the last match wins.
            for (int i = 1; i < groupByTreeMapFields.length; i++) {
                if (groupByTreeMapFields[i] == treeMapField) {
                    index = i;
                }
            }
        }
        if (index > 0) {
            // Otherwise the parent is the group-by field just before this one. For example, with
            // fields [A, B, C] and this panel bound to C, index is 2 and the parent algorithm is
            // B's.
            parentAlgorithm = model.getSettings().getFieldSettings(groupByTreeMapFields[index - 1]).getAlgorithm();
        }
        Algorithm algorithm = model.getSettings().getFieldSettings(treeMapField).getAlgorithm();

        // Each line below clears the flag when its rule fails. Circular needs a circular parent,
        // bar is never allowed, and pie needs a circular parent. A circular parent accepts only
        // circular, pie or Voronoi children, and Voronoi needs a Voronoi parent. Together the last
        // two mean that a Voronoi child under a circular parent still fails.
        boolean compatible = true;
        compatible &= algorithm != AlgorithmFactory.CIRCULAR || parentAlgorithm == AlgorithmFactory.CIRCULAR;
        compatible &= algorithm != AlgorithmFactory.BAR;
        compatible &= algorithm != AlgorithmFactory.PIE || parentAlgorithm == AlgorithmFactory.CIRCULAR;
        // Example: parent CIRCULAR with child PIE passes every line. Parent CIRCULAR with child
        // SQUARIFIED fails here. Parent SQUARIFIED with child SQUARIFIED passes, because this line
        // only restricts circular parents.
        compatible &= (algorithm == AlgorithmFactory.CIRCULAR || algorithm == AlgorithmFactory.PIE || algorithm == AlgorithmFactory.VORONOI) || parentAlgorithm != AlgorithmFactory.CIRCULAR;
        compatible &= algorithm != AlgorithmFactory.VORONOI || parentAlgorithm == AlgorithmFactory.VORONOI;
        // The tooltip text is the same on every call; only the overlay's visibility depends on the
        // result.
        incompatibilityLabel.setToolTipText("Layout type is incompatible with parent.\n" +
                "Areas of items across groups cannot be accurately compared");
        incompatibilityDecorator.setOverlayVisible(!compatible);
    }

    /**
     * Each control gets a model that reads and writes one named bean property of this field's
     * settings, paired with the list of choices it offers. The property names are plain strings,
     * so a name that does not match a property of the settings object is not caught at compile
     * time.
     */
    private void bindComboBoxModels() {
        final MTreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(treeMapField);

        algorithmComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "algorithm"),
                MAlgorithmFactory.getInstance().getAlgorithms()));

        aggregationSelector.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "aggregation"),
                MAggregationFactory.getInstance().getAggregations()));

        nestingComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "nesting"),
                NestingFactory.getInstance().getNestings()));

        orderingComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "ordering"),
                OrderingFactory.getInstance().getOrderings()));

        orderingDirectionComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "orderingDirection"),
                Ordering.SortOrder.values()));

        // The three Integer values are stored in the setting as they are. The LayoutSettingsPanel
        // converter only changes how each value is displayed, and it wraps the combo's existing
        // renderer.
        orderingHorizontalVanishingPointComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "orderingHorizontalVanishingPoint"),
                new Integer[] { 2, 0, 4 }));
        orderingHorizontalVanishingPointComboBox.setRenderer(new ConverterListCellRenderer(orderingHorizontalVanishingPointComboBox.getRenderer(), LayoutSettingsPanel.horitzonalAlignmentConverter));

        // Same pattern for the vertical choice, with its own three values and the vertical
        // converter.
        orderingVerticalVanishingPointComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "orderingVerticalVanishingPoint"),
                new Integer[] { 1, 0, 3 }));
        orderingVerticalVanishingPointComboBox.setRenderer(new ConverterListCellRenderer(orderingVerticalVanishingPointComboBox.getRenderer(), LayoutSettingsPanel.verticalAlignmentConverter));

        scaleSelector.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "scale"),
                ScaleFactory.getInstance().getScales()));

        // Spinners use a bean-backed spinner model instead of a fixed choice list.
        headerMinimumCharactersSpinner.setModel(new BeanSpinnerModel(fieldSettings, "headerMinimumCharactersToDisplay"));

        labelingComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "labeling"),
                LabelingFactory.getInstance().getLabelings()));

        // The header alignment combos reuse the same value sets and converters as the
        // vanishing-point combos above.
        headerHorizontalAlignmentComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerHorizontalAlignment"),
                new Integer[] { 2, 0, 4 }));
        headerHorizontalAlignmentComboBox.setRenderer(new ConverterListCellRenderer(headerHorizontalAlignmentComboBox.getRenderer(), LayoutSettingsPanel.horitzonalAlignmentConverter));

        headerRenderingComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerRendering"),
                EnhancedJLabel.Rendering.values()));

        headerVerticalAlignmentComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerVerticalAlignment"),
                new Integer[] { 1, 0, 3 }));
        headerVerticalAlignmentComboBox.setRenderer(new ConverterListCellRenderer(headerVerticalAlignmentComboBox.getRenderer(), LayoutSettingsPanel.verticalAlignmentConverter));

        // The colour and font choosers get empty choice arrays. The model supplies no preset
        // entries and serves to bind the selected value to the property.
        headerBackgroundColorChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerBackground"),
                new Color[0]));

        headerEffectColorChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerEffectColor"),
                new Color[0]));

        headerFontComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerFont"), new Font[0]));

        headerForegroundColorChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "headerForeground"),
                new Color[0]));

        // The cast on the line after next assumes the spinner still uses a JSpinner.DefaultEditor
        // after its model is set; an editor of another type would throw ClassCastException.
        // Setting three columns keeps the amount field narrow.
        nestingAmountSpinner.setModel(new BeanSpinnerModel(fieldSettings, "nestingAmount"));
        nestingBackgroundColorChooser.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(fieldSettings, "nestingBackground"), new Color[0]));
        ((JSpinner.DefaultEditor)(nestingAmountSpinner.getEditor())).getTextField().setColumns(3);

        // Only algorithm changes affect the vanishing-point controls, so the listener watches that
        // property alone; the direct call after it sets the initial enabled state.
        fieldSettings.addPropertyChangeListener("algorithm", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateVanishingPointControls(fieldSettings);
            }
        });
        updateVanishingPointControls(fieldSettings);
    }

    /**
     * Enables the vanishing-point label and both combos only for the squarified algorithm. For any
     * other algorithm they stay visible but disabled, and their bound values are left untouched.
     */
    final void updateVanishingPointControls(TreeMapFieldSettings settings) {
        final boolean enabled = settings.getAlgorithm() == AlgorithmFactory.SQUARIFIED;
        vanishingPointLabel.setEnabled(enabled);
        orderingHorizontalVanishingPointComboBox.setEnabled(enabled);
        orderingVerticalVanishingPointComboBox.setEnabled(enabled);
    }

    /**
     * Returns the same panel as $$$getRootComponent$$$, for callers to embed in their own
     * container.
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Creates the components that need custom construction before the rest of the layout is built.
     * These are the switch button held in the JCheckBox field and the algorithm combo wrapped in
     * an overlay that carries the warning icon.
     */
    private void createBasicComponents() {
        overrideDefaultsCheckBox = new JYSwitchButton();

        algorithmComboBox = new JYComboBox();
        incompatibilityLabel = new JLabel(OverlayableIconsFactory.getImageIcon("icons/overlay_attention.png"));
        // The overlay holds the combo box as its content; the combo is never added to a panel
        // directly, only through this wrapper. The insets on the next line shift the icon's
        // position relative to the combo.
        incompatibilityDecorator = new DefaultOverlayable(algorithmComboBox, incompatibilityLabel, 3);
        incompatibilityDecorator.setOverlayLocationInsets(new Insets(0, 0, 0, -24));
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Must come first, because overrideDefaultsCheckBox and the decorator are used further
        // down in this method.
        createBasicComponents();
        mainPanel = new JPanel();
        // The main grid has 9 rows and 2 columns. Row 0 holds the override switch and reset
        // button, and row 1 the layout choice. Rows 2 to 6 hold aggregation, nesting, ordering,
        // vanishing point and scale. Row 7 holds the header group and row 8 a spacer.
        mainPanel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, 2));
        final Spacer spacer1 = new Spacer();
        // The spacer fills the last row across both columns.
        mainPanel.add(spacer1, new GridConstraints(8, 0, 1, 2, 0, 2, 1, 4, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        // Header group: a 4-row grid holding placement, alignment, a full-width font and colour
        // row, and overflow.
        panel1.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, 2));
        mainPanel.add(panel1, new GridConstraints(7, 0, 1, 2, 0, 3, 5, 3, new Dimension(0, -1), null, null, 0, true));
        panel1.setBorder(BorderFactory.createTitledBorder("Header"));
        final JLabel label1 = new JLabel();
        label1.setText("Placement:");
        label1.setToolTipText("Placement");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Alignment:");
        label2.setToolTipText("Alignment");
        panel1.add(label2, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Overflow:");
        label3.setToolTipText("Overflow");
        panel1.add(label3, new GridConstraints(3, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        labelingComboBox = new JYComboBox();
        panel1.add(labelingComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(50, -1), null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel2, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        headerHorizontalAlignmentComboBox = new JYComboBox();
        headerHorizontalAlignmentComboBox.setToolTipText("Horizontal Alignment");
        panel2.add(headerHorizontalAlignmentComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        headerVerticalAlignmentComboBox = new JYComboBox();
        headerVerticalAlignmentComboBox.setToolTipText("Vertical Alignment");
        panel2.add(headerVerticalAlignmentComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1));
        panel3.setToolTipText("Effect color");
        // This row spans both columns of the header grid, so it has no caption label; the font
        // icon in its first cell takes that place.
        panel1.add(panel3, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        final JLabel label4 = new JLabel();
        // Loaded from the classpath next to this class. If the resource is missing, getResource
        // returns null and the ImageIcon constructor throws.
        label4.setIcon(new ImageIcon(getClass().getResource("/com/daltevex/application/treemap/v3/configuration/font24.png")));
        label4.setText("");
        label4.setToolTipText("Font");
        panel3.add(label4, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        headerFontComboBox = new JYComboBox();
        // Editable so a font name can be typed; the constructor later wraps this combo's editor in
        // a font editor.
        headerFontComboBox.setEditable(true);
        headerFontComboBox.setToolTipText("Font");
        panel3.add(headerFontComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), null, null, 0, false));
        headerForegroundColorChooser = new ColorExComboBox();
        headerForegroundColorChooser.setButtonOnly(false);
        headerForegroundColorChooser.setButtonVisible(false);
        headerForegroundColorChooser.setColorValueVisible(false);
        headerForegroundColorChooser.setToolTipText("Foreground");
        panel3.add(headerForegroundColorChooser, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 3, null, new Dimension(20, -1), null, 0, false));
        headerBackgroundColorChooser = new ColorExComboBox();
        headerBackgroundColorChooser.setButtonVisible(false);
        headerBackgroundColorChooser.setColorValueVisible(false);
        headerBackgroundColorChooser.setToolTipText("Header Background");
        // The background chooser sits in grid column 4 and the effect chooser, added next, in
        // column 3. On screen the order is therefore font, foreground, effect, background.
        panel3.add(headerBackgroundColorChooser, new GridConstraints(0, 4, 1, 1, 8, 0, 0, 3, null, new Dimension(20, -1), null, 0, false));
        headerEffectColorChooser = new ColorExComboBox();
        headerEffectColorChooser.setButtonVisible(false);
        headerEffectColorChooser.setColorValueVisible(false);
        panel3.add(headerEffectColorChooser, new GridConstraints(0, 3, 1, 1, 8, 0, 0, 3, null, new Dimension(20, -1), null, 0, false));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel4, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        headerRenderingComboBox = new JYComboBox();
        headerRenderingComboBox.setToolTipText("Overflow");
        panel4.add(headerRenderingComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(50, -1), null, 0, false));
        headerMinimumCharactersSpinner = new JSpinner();
        headerMinimumCharactersSpinner.setToolTipText("Minimum number of characters to display");
        panel4.add(headerMinimumCharactersSpinner, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label5 = new JLabel();
        label5.setText("Aggregation:");
        // The aggregation row is hidden, as is the scale row further down. Both selectors are
        // still created and bound in bindComboBoxModels, so their settings keep their values but
        // cannot be edited from this form.
        label5.setVisible(false);
        mainPanel.add(label5, new GridConstraints(2, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label6 = new JLabel();
        label6.setText("Nesting: ");
        label6.setToolTipText("Nesting");
        mainPanel.add(label6, new GridConstraints(3, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label7 = new JLabel();
        label7.setText("Ordering:");
        label7.setToolTipText("Ordering");
        mainPanel.add(label7, new GridConstraints(4, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label8 = new JLabel();
        label8.setText("Scale:");
        label8.setVisible(false);
        mainPanel.add(label8, new GridConstraints(6, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        aggregationSelector = new ListComboBoxPanel();
        aggregationSelector.setVisible(false);
        mainPanel.add(aggregationSelector, new GridConstraints(2, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        scaleSelector = new ListComboBoxPanel();
        scaleSelector.setVisible(false);
        mainPanel.add(scaleSelector, new GridConstraints(6, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JLabel label9 = new JLabel();
        label9.setText("Layout:");
        label9.setToolTipText("Layout");
        label9.setVisible(true);
        mainPanel.add(label9, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Nesting row: the nesting type in column 0, the amount spinner in column 1 and the
        // nesting colour in column 2, even though the colour chooser is created before the
        // spinner.
        mainPanel.add(panel5, new GridConstraints(3, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        nestingComboBox = new JYComboBox();
        panel5.add(nestingComboBox, new GridConstraints(0, 0, 1, 1, 8, 3, 5, 0, new Dimension(0, -1), new Dimension(50, -1), null, 0, false));
        nestingBackgroundColorChooser = new ColorExComboBox();
        nestingBackgroundColorChooser.setButtonVisible(false);
        nestingBackgroundColorChooser.setColorValueVisible(false);
        nestingBackgroundColorChooser.setToolTipText("Nesting Color");
        panel5.add(nestingBackgroundColorChooser, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 3, null, new Dimension(20, -1), null, 0, false));
        nestingAmountSpinner = new JSpinner();
        nestingAmountSpinner.setToolTipText("Nesting amount");
        panel5.add(nestingAmountSpinner, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, new Dimension(0, -1), null, null, 0, false));
        vanishingPointLabel = new JLabel();
        vanishingPointLabel.setText("Vanishing Point:");
        vanishingPointLabel.setToolTipText("Alignment");
        // Its enabled state is switched together with the two vanishing-point combos by
        // updateVanishingPointControls.
        mainPanel.add(vanishingPointLabel, new GridConstraints(5, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel6, new GridConstraints(5, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        orderingHorizontalVanishingPointComboBox = new JYComboBox();
        orderingHorizontalVanishingPointComboBox.setToolTipText("Horizontal Alignment");
        panel6.add(orderingHorizontalVanishingPointComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        orderingVerticalVanishingPointComboBox = new JYComboBox();
        orderingVerticalVanishingPointComboBox.setToolTipText("Vertical Alignment");
        panel6.add(orderingVerticalVanishingPointComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel7, new GridConstraints(4, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        orderingComboBox = new JYComboBox();
        panel7.add(orderingComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(50, -1), null, 0, false));
        orderingDirectionComboBox = new JYComboBox();
        panel7.add(orderingDirectionComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(50, -1), null, 0, false));
        final JPanel panel8 = new JPanel();
        panel8.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel8, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        // Starts unselected here; the constructor overwrites this with the stored setting right
        // after setup.
        overrideDefaultsCheckBox.setSelected(false);
        overrideDefaultsCheckBox.setText("Override Defaults");
        panel8.add(overrideDefaultsCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, new Dimension(0, -1), null, null, 1, false));
        final Spacer spacer2 = new Spacer();
        // The spacer sits in the middle column, between the switch and the reset button.
        panel8.add(spacer2, new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        resetButton = new JButton();
        resetButton.setEnabled(true);
        resetButton.setText("Reset");
        panel8.add(resetButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null, 1, false));
        // Added last: the decorator, not algorithmComboBox itself, fills row 1, column 1 beside
        // the Layout label.
        mainPanel.add(incompatibilityDecorator, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getMainPanel.
        return mainPanel;
    }

}
