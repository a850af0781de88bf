/*
 * Builds a Swing form for treemap layout settings and binds each of its controls to a settings
 * object taken from the treemap model. The constructor first creates and places every component
 * through $$$setupUI$$$. It then gives each combo box and the spinner a model built on a selection
 * held by the default field settings, or on a named property of them, so the controls work through
 * those settings rather than through values of their own. A listener on the "algorithm" property
 * reruns two update methods. These enable or disable the background and vanishing-point controls
 * and swap an algorithm-specific sub-panel into the top row. Both methods also run once at the end
 * of construction, so the form matches the starting algorithm.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.converter.EnumConverter;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.combo.ComboBoxPanel;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.DefaultMTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.util.swing.slider.BeanSpinnerModel;

import de.javasoft.swing.JYComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Not itself a component: the form lives in mainPanel, which callers reach through getMainPanel or
 * $$$getRootComponent$$$. Every component field is null until $$$setupUI$$$ has run.
 */
public class LayoutSettingsPanel {
    private JPanel mainPanel;
    private ListComboBoxPanel aggregationSelector;
    private ListComboBoxPanel nestingSelector;
    private JYComboBox orderingComboBox;
    private ListComboBoxPanel scaleSelector;
    private JSpinner headerMinimumCharactersSpinner;
    private ListComboBoxPanel labelingSelector;
    private ListComboBoxPanel headerHorizontalAlignmentSelector;
    private ListComboBoxPanel headerRenderingSelector;
    private ListComboBoxPanel headerVerticalAlignmentSelector;
    private ColorComboBoxPanel headerBackgroundColorSelector;
    private ColorComboBoxPanel headerEffectColorSelector;
    private ComboBoxPanel headerFontSelector;
    private ColorComboBoxPanel headerForegroundColorSelector;
    private JLabel vanishingPointLabel;
    private JYComboBox orderingDirectionComboBox;

    /**
     * Maps the three horizontal SwingConstants values to display names, pairing the objects and
     * strings by index, so LEFT shows as "Left". It is shared by the vanishing-point renderer and
     * the header horizontal alignment selector.
     */
    public static final EnumConverter horitzonalAlignmentConverter = new EnumConverter("Horizontal", Integer.class, new Object[] {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT}, new String[] {"Left", "Center", "Right"});
    /**
     * Same scheme for vertical placement: TOP, CENTER and BOTTOM map by index to "Top", "Center"
     * and "Bottom". SwingConstants.CENTER is the same integer in both converters, so each selector
     * must use the converter that matches its axis.
     */
    public static final EnumConverter verticalAlignmentConverter = new EnumConverter("Vertical", Integer.class, new Object[] {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM}, new String[] {"Top", "Center", "Bottom"});

    /**
     * Top row of the form that holds whichever algorithm-specific sub-panel
     * updateAlgorithmProperties installs; it is emptied and refilled on each algorithm change.
     */
    private JPanel propertiesPanel;
    /**
     * The two vanishing-point combos sit side by side in one cell and are enabled only while the
     * squarified algorithm is selected.
     */
    private JYComboBox horizontalVanishingPointComboBox;
    private JYComboBox verticalVanishingPointComboBox;
    /**
     * Edits the background of the whole treemap settings, not of the default field settings, and
     * is enabled only for algorithms that are not space filling.
     */
    private ColorComboBoxPanel backgroundColorSelector;
    private JLabel backgroundLabel;

    public LayoutSettingsPanel(final MTreeMapModel treeMapModel) {
        // Must come first: every field used below is still null until this call creates the
        // components.
        $$$setupUI$$$();

        final DefaultMTreeMapFieldSettings defaultFieldSettings = treeMapModel.getSettings().getDefaultFieldSettings();

        // Each factory supplies the list of choices, while the selection object from the default
        // field settings holds the chosen one. The same pattern repeats for nesting, ordering,
        // scale and labeling.
        aggregationSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getAggregationSelection(), MAggregationFactory.getInstance().getAggregations()));
        nestingSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getNestingSelection(), NestingFactory.getInstance().getNestings()));
        orderingComboBox.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getOrderingSelection(), OrderingFactory.getInstance().getOrderings()));
        // No selection object exists for the direction, so one is built on the "orderingDirection"
        // property of the default field settings, offering every SortOrder constant.
        orderingDirectionComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection<Ordering.SortOrder>(defaultFieldSettings, "orderingDirection"), Ordering.SortOrder.values()));
        // The model holds raw SwingConstants integers; the renderer set next wraps the combo's
        // existing renderer with the converter, so the list shows "Left" rather than the number.
        horizontalVanishingPointComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection<Integer>(defaultFieldSettings, "orderingHorizontalVanishingPoint"), new Integer[] {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT}));
        horizontalVanishingPointComboBox.setRenderer(new ConverterListCellRenderer(horizontalVanishingPointComboBox.getRenderer(), horitzonalAlignmentConverter));

        verticalVanishingPointComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection<Integer>(defaultFieldSettings, "orderingVerticalVanishingPoint"), new Integer[] {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM}));
        verticalVanishingPointComboBox.setRenderer(new ConverterListCellRenderer(verticalVanishingPointComboBox.getRenderer(), verticalAlignmentConverter));

        scaleSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getScaleSelection(), ScaleFactory.getInstance().getScales()));

        // The spinner model is built on the "headerMinimumCharactersToDisplay" property of the
        // default field settings instead of holding its own number.
        headerMinimumCharactersSpinner.setModel(new BeanSpinnerModel(defaultFieldSettings, "headerMinimumCharactersToDisplay"));
        labelingSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getLabelingSelection(), LabelingFactory.getInstance().getLabelings()));
        headerHorizontalAlignmentSelector.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection<Integer>(defaultFieldSettings, "headerHorizontalAlignment"), new Integer[] {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT}));
        // Unlike the plain vanishing-point combos, these selector panels take the converter
        // directly, so no wrapping renderer is needed.
        headerHorizontalAlignmentSelector.setConverter(horitzonalAlignmentConverter);
        headerRenderingSelector.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection<EnhancedJLabel.Rendering>(defaultFieldSettings, "headerRendering"), EnhancedJLabel.Rendering.values()));
        headerVerticalAlignmentSelector.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection<Integer>(defaultFieldSettings, "headerVerticalAlignment"), new Integer[] {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM}));
        headerVerticalAlignmentSelector.setConverter(verticalAlignmentConverter);
        // The color and font selectors get an empty item array, so no fixed list of choices is
        // supplied here; only the selection object is passed in.
        headerBackgroundColorSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getHeaderBackgroundColorSelection(), new Color[0]));
        headerEffectColorSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getHeaderEffectColorSelection(), new Color[0]));
        headerFontSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getHeaderFontSelection(), new Font[0]));
        headerForegroundColorSelector.setModel(new SingleSelectionComboBoxModel(defaultFieldSettings.getHeaderForegroundColorSelection(), new Color[0]));
        // Bound to the top-level settings from treeMapModel, unlike every other control, which
        // works on the default field settings.
        backgroundColorSelector.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(treeMapModel.getSettings(), "background"), new Color[0]));


        // Only changes to the "algorithm" property trigger this. Both updates rerun so the enabled
        // states and the sub-panel follow the newly chosen algorithm.
        defaultFieldSettings.addPropertyChangeListener("algorithm", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateBackgroundEnabled(defaultFieldSettings);
                updateAlgorithmProperties(defaultFieldSettings);
            }
        });

        // The listener only fires on later changes, so both updates are called once here to set
        // the initial state from the current algorithm.
        updateBackgroundEnabled(defaultFieldSettings);
        updateAlgorithmProperties(defaultFieldSettings);
        mainPanel.setBorder(new TitledBorder(""));
    }

    /**
     * Enables the background controls only when an algorithm is set and it is not space filling. A
     * null algorithm disables them; so does any algorithm whose isSpaceFilling returns true.
     */
    final void updateBackgroundEnabled(final TreeMapFieldSettings settings) {
        final boolean enabled = settings.getAlgorithm() != null && !settings.getAlgorithm().isSpaceFilling();
        backgroundLabel.setEnabled(enabled);
        backgroundColorSelector.setEnabled(enabled);
        // Editing is switched along with enabling, so a disabled selector also refuses typed
        // input.
        backgroundColorSelector.setEditable(enabled);
    }

    /**
     * Picks the sub-panel by identity against the factory constants, so a different instance that
     * is equal but not the same object falls to the last branch. Each call builds a new sub-panel
     * from the current algorithm.
     */
    final void updateAlgorithmProperties(final TreeMapFieldSettings settings) {
        boolean isSqaurifiedType = settings.getAlgorithm() == AlgorithmFactory.SQUARIFIED;
        // Only the squarified algorithm uses a vanishing point, so its label and both combos are
        // enabled for it alone.
        vanishingPointLabel.setEnabled(isSqaurifiedType);
        horizontalVanishingPointComboBox.setEnabled(isSqaurifiedType);
        verticalVanishingPointComboBox.setEnabled(isSqaurifiedType);

        if (settings.getAlgorithm() == AlgorithmFactory.TAG_CLOUD) {
            // The old sub-panel is removed before the new one is added; without this, panels from
            // earlier algorithm changes would stack in the same overlay.
            propertiesPanel.removeAll();
            // Replaces the grid layout set in $$$setupUI$$$ with an overlay layout sized to the
            // single sub-panel. Once set, it stays in place even after the last branch empties the
            // panel.
            propertiesPanel.setLayout(new OverlayLayout(propertiesPanel));
            propertiesPanel.add(new TagCloudPropertiesPanel(settings.getAlgorithm()).getMainPanel());
            propertiesPanel.validate();
        } else if (settings.getAlgorithm() == AlgorithmFactory.SQUARIFIED) {
            propertiesPanel.removeAll();
            propertiesPanel.setLayout(new OverlayLayout(propertiesPanel));
            propertiesPanel.add(new SquarifiedPropertiesPanel(settings.getAlgorithm()).getMainPanel());
            propertiesPanel.validate();
        } else {
            propertiesPanel.removeAll();
            propertiesPanel.revalidate();
            propertiesPanel.repaint();
        }
    }

    /**
     * Returns the form's root panel, to be embedded by the caller; the same panel comes back from
     * $$$getRootComponent$$$.
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Creates the components of the form and lays them out.
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // The grid has nine rows and two columns, labels on the left and controls on the right.
        // Row 0 is the properties area, row 1 aggregation, row 2 nesting, row 3 ordering, row 4
        // vanishing point, row 5 scale, row 6 background, row 7 the header panel and row 8 a
        // spacer. A -1 gap means the default; the vertical gap is 2 pixels.
        mainPanel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, 2));
        final JLabel label1 = new JLabel();
        label1.setText("Aggregation:");
        // Hidden label: the aggregation, nesting and scale rows, and the whole header panel, are
        // created and bound but set invisible, so only ordering, vanishing point and background
        // show below the properties area.
        label1.setVisible(false);
        mainPanel.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        // The spacer in the last row takes spare vertical height, which keeps the visible rows
        // packed at the top.
        mainPanel.add(spacer1, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 4, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Nesting: ");
        label2.setVisible(false);
        mainPanel.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Ordering:");
        mainPanel.add(label3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label4 = new JLabel();
        label4.setText("Scale:");
        label4.setVisible(false);
        mainPanel.add(label4, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        aggregationSelector = new ListComboBoxPanel();
        aggregationSelector.setVisible(false);
        // Size policy 5 lets the selector shrink and want to grow horizontally. A preferred and
        // minimum width of 0 stops long item text from widening the column; the -1 height leaves
        // the default.
        mainPanel.add(aggregationSelector, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        nestingSelector = new ListComboBoxPanel();
        nestingSelector.setVisible(false);
        mainPanel.add(nestingSelector, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        scaleSelector = new ListComboBoxPanel();
        scaleSelector.setVisible(false);
        mainPanel.add(scaleSelector, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setVisible(false);
        // The header panel spans both columns of row 7 and has its own nine-row grid. Its last
        // argument tells its grid to share column widths with mainPanel.
        mainPanel.add(panel1, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 5, 3, null, null, null, 0, true));
        panel1.setBorder(BorderFactory.createTitledBorder("Header"));
        final JLabel label5 = new JLabel();
        label5.setText("Background:");
        panel1.add(label5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label6 = new JLabel();
        label6.setText("Effect Color:");
        panel1.add(label6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label7 = new JLabel();
        label7.setText("Font:");
        panel1.add(label7, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label8 = new JLabel();
        label8.setText("Foreground:");
        panel1.add(label8, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label9 = new JLabel();
        label9.setText("Placement:");
        panel1.add(label9, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label10 = new JLabel();
        label10.setText("Horizontal Alignment:");
        panel1.add(label10, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label11 = new JLabel();
        label11.setText("Min number of characters:");
        // Minimum width 0 lets this long label shrink instead of forcing the header label column
        // wider.
        panel1.add(label11, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label12 = new JLabel();
        label12.setText("Overflow:");
        panel1.add(label12, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JLabel label13 = new JLabel();
        label13.setText("Vertical Algnment:");
        panel1.add(label13, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        headerBackgroundColorSelector = new ColorComboBoxPanel();
        panel1.add(headerBackgroundColorSelector, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerEffectColorSelector = new ColorComboBoxPanel();
        panel1.add(headerEffectColorSelector, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerForegroundColorSelector = new ColorComboBoxPanel();
        panel1.add(headerForegroundColorSelector, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerFontSelector = new ComboBoxPanel();
        panel1.add(headerFontSelector, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerMinimumCharactersSpinner = new JSpinner();
        panel1.add(headerMinimumCharactersSpinner, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        labelingSelector = new ListComboBoxPanel();
        panel1.add(labelingSelector, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerHorizontalAlignmentSelector = new ListComboBoxPanel();
        panel1.add(headerHorizontalAlignmentSelector, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerRenderingSelector = new ListComboBoxPanel();
        panel1.add(headerRenderingSelector, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        headerVerticalAlignmentSelector = new ListComboBoxPanel();
        panel1.add(headerVerticalAlignmentSelector, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        vanishingPointLabel = new JLabel();
        vanishingPointLabel.setText("Vanishing Point:");
        mainPanel.add(vanishingPointLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 1, 0, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        // Row 4 holds a nested one-row grid, so the horizontal and vertical vanishing-point combos
        // share the right-hand cell side by side.
        mainPanel.add(panel2, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null, 0, false));
        horizontalVanishingPointComboBox = new JYComboBox();
        panel2.add(horizontalVanishingPointComboBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        verticalVanishingPointComboBox = new JYComboBox();
        panel2.add(verticalVanishingPointComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        // Same arrangement as the vanishing-point row: ordering and its direction share one cell
        // in row 3.
        mainPanel.add(panel3, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null, 0, false));
        orderingComboBox = new JYComboBox();
        panel3.add(orderingComboBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        orderingDirectionComboBox = new JYComboBox();
        panel3.add(orderingDirectionComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        propertiesPanel = new JPanel();
        propertiesPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        // The properties area spans both columns of row 0. It starts with a one-cell grid, which
        // updateAlgorithmProperties may later replace.
        mainPanel.add(propertiesPanel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null, 0, true));
        backgroundLabel = new JLabel();
        backgroundLabel.setText("Background:");
        // Size policy 0 keeps this label at its preferred size, while the selector beside it may
        // shrink and grow.
        mainPanel.add(backgroundLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        backgroundColorSelector = new ColorComboBoxPanel();
        mainPanel.add(backgroundColorSelector, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, 3, null, null, null, 0, false));
        // Links each label to its control so that focus and accessibility information go from the
        // label to the control. The vanishing-point label points only at the horizontal combo.
        label1.setLabelFor(aggregationSelector);
        label2.setLabelFor(nestingSelector);
        label3.setLabelFor(orderingComboBox);
        label4.setLabelFor(scaleSelector);
        label7.setLabelFor(headerFontSelector);
        label9.setLabelFor(labelingSelector);
        label10.setLabelFor(headerHorizontalAlignmentSelector);
        label11.setLabelFor(headerMinimumCharactersSpinner);
        label12.setLabelFor(headerRenderingSelector);
        label13.setLabelFor(headerVerticalAlignmentSelector);
        vanishingPointLabel.setLabelFor(horizontalVanishingPointComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same mainPanel as getMainPanel.
        return mainPanel;
    }
}
