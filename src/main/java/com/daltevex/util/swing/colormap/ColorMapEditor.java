/*
 * Builds a Swing form for editing a MutableColorMap, with a palette combo, maximum and minimum
 * spinners plus a drop-down of range presets, a step count, inversion, brightness and saturation
 * sliders, underflow, overflow and missing-value color choosers, and a preview component. The
 * constructor first builds the components through $$$setupUI$$$, which calls createControls, and
 * then attaches small listener objects that hold this editor and write control changes into
 * colorMap through its package-visible fields. setColorMap moves the interval and color map
 * listeners from the old map to the new one. It then copies the new map's state into the controls
 * through updateEnabledState and updateControls, and rebuilds the spinner models and text
 * formatters to match the given format.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.interval.IntervalListener;
import com.daltevex.palette.PaletteFactory;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.util.swing.slider.SliderSpinnerPanel;

import de.javasoft.swing.DropDownButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField.AbstractFormatterFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.OverlayLayout;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Editor for color maps.
 */
public class ColorMapEditor {

    /**
     * Main panel.
     */
    private JPanel mainPanel;

    /**
     * Returns the root panel built in $$$setupUI$$$, for the caller to place in its own layout.
     */
    public JPanel getPanel() {
        return mainPanel;
    }

    private DropDownButton menuButton;
    JSpinner maxSpinner;
    JSpinner minSpinner;
    ColorComboBoxPanel underflowColorChooser;
    ColorComboBoxPanel nullColorChooser;
    ColorComboBoxPanel overflowColorChooser;
    private ListComboBoxPanel paletteCombo;
    private JPanel overlayPanel;
    JCheckBox numberOfStepsCheckBox;
    JCheckBox invertedCheckBox;
    JSpinner numberOfStepsSpinner;
    JCheckBox underflowCheckBox;
    JCheckBox overflowCheckBox;
    SliderSpinnerPanel brightnessSlider;
    SliderSpinnerPanel saturationSlider;
    private JPanel rangePanel;
    private JPanel optionsPanel;
    private JScrollPane scrollPane;

    /**
     * Current color map.
     */
    MutableColorMap colorMap;

    /**
     * Smallest data value given to setColorMap, possibly null; updateEnabledState compares it with
     * the interval start, and IntervalResetListener resets the minimum spinner to it.
     */
    Number minData;

    /**
     * Largest data value given to setColorMap, possibly null; it enables the overflow controls and
     * is where IntervalResetListener resets the maximum spinner.
     */
    Number maxData;

    /**
     * Stored by setColorMap; a DateFormat there switches the range spinners to date models and
     * date formatters.
     */
    private Format format;

    /**
     * Always created, even without live preview, so getColormapComponent never returns null and
     * setColorMap can always pass the map on.
     */
    private final ColormapComponent colormapComponent;

    /**
     * Colors listeners
     */
    final ItemListener underColorListener = new PredefinedUnderColorListener(this);
    /**
     * Kept in fields so setColorMap can remove the exact listener instances it added to the
     * previous map.
     */
    final ItemListener overColorListener = new PredefinedOverColorListener(this);
    final ItemListener nullColorListener = new PredefinedNullColorListener(this);

    /**
     * Added to the current map's interval in setColorMap and removed from it when a different map
     * is set.
     */
    final IntervalListener intervalListener = new IntervalChangeListener(this);
    /**
     * Registered on the current map alongside intervalListener and moved together with it.
     */
    private final ColorMapListener colorMapListener = new ColorMapChangeListener(this);

    /**
     * Constructs an editor for color maps.
     *
     * @param livePreview If <code>true</code> a preview of a color map is displayed
     * @param compact Flag passed to the preview component.
     */
    public ColorMapEditor(boolean livePreview, boolean compact) {
        // Must run first: it creates every component that the following lines configure, including
        // those built in createControls.
        $$$setupUI$$$();

        // Palette
        final PaletteListCellRenderer listCellRenderer = new PaletteListCellRenderer();
        paletteCombo.setRenderer(listCellRenderer);
        paletteCombo.setEditable(false);
        paletteCombo.setStretchToFit(true);
        // Qualitative palette entries are skipped, so the combo offers only the other palette
        // types, in factory order.
        final List paletteList = new ArrayList();
        for (PaletteFactory.Entry entry : SwingPaletteFactory.getInstance().getEntries()) {
            if (entry.getType() != PaletteFactory.Type.QUALITATIVE) {
                paletteList.add(entry.getPalette());
            }
        }
        // The combo model reads and writes its selection through singleSelection, and
        // PaletteSelectionListener hears each change to it.
        final SimpleSingleSelection singleSelection = new SimpleSingleSelection();
        paletteCombo.setModel(new SingleSelectionComboBoxModel(singleSelection, paletteList));
        singleSelection.addSingleSelectionListener(new PaletteSelectionListener(this));

        // Colors
        underflowColorChooser.addItemListener(underColorListener);
        overflowColorChooser.addItemListener(overColorListener);
        nullColorChooser.addItemListener(nullColorListener);
        underflowCheckBox.addChangeListener(new PredefinedUnderColorToggleListener(this));
        overflowCheckBox.addChangeListener(new PredefinedOverColorToggleListener(this));

        // Range
        minSpinner.addChangeListener(new RangeStartListener(this));
        maxSpinner.addChangeListener(new IntervalEndListener(this));
        // The button's main click resets both spinners to the data range; the spinners' change
        // listeners then carry the new values into the interval.
        menuButton.addActionListener(new IntervalResetListener(this));

        // Number of colors
        numberOfStepsCheckBox.addItemListener(new NumberOfStepsListener(this));
        // The start value of 3 is set before ColorCountListener is attached, so this call cannot
        // reach colorMap, which is still null here.
        numberOfStepsSpinner.setValue(3);
        numberOfStepsSpinner.addChangeListener(new ColorCountListener(this));

        invertedCheckBox.addItemListener(new InvertedListener(this));

        brightnessSlider.addChangeListener(new BrightnessSliderListener(this));
        saturationSlider.addChangeListener(new SaturationSliderListener(this));

        // Colormap Preview
        overlayPanel.setLayout(new OverlayLayout(overlayPanel));
        colormapComponent = new ColormapComponent(compact);
        // Without live preview the overlay panel stays empty, but the component is still kept up
        // to date by setColorMap.
        if (livePreview) {
            overlayPanel.add(colormapComponent);
        }

        // A TitledBorder built from a null border falls back to the look and feel's default titled
        // border, and shows no title here.
        rangePanel.setBorder(new TitledBorder((Border) null));
        optionsPanel.setBorder(new TitledBorder((Border) null));
        // Together with the non-opaque viewport, this lets the parent's background show through
        // the options area.
        scrollPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        scrollPane.getViewport().setOpaque(false);
        // Needed because layouts and children changed after the panels were first laid out.
        mainPanel.revalidate();
    }

    /**
     * Sets the color map to edit.
     * 
     * @param colorMap The color map to edit.
     * @param minData Minimal value in data.
     * @param maxData Maximal value in data.
     * @param format Format for labels.
     */
    public void setColorMap(MutableColorMap colorMap, Number minData, Number maxData, Format format) {
        // Passing the map already being edited does nothing; the new minData, maxData and format
        // are then ignored as well.
        if (this.colorMap != colorMap) {
            // Detaching first stops the old map's changes from driving this editor once it edits
            // another map.
            if (this.colorMap != null) {
                this.colorMap.getInterval().removeIntervalListener(intervalListener);
                this.colorMap.removeColorMapListener(colorMapListener);
            }

            this.colorMap = colorMap;
            this.minData = minData;
            this.maxData = maxData;
            this.format = format;

            // With a null map the editor stays detached and the controls keep showing the previous
            // map's values.
            if (this.colorMap != null) {
                this.colorMap.getInterval().addIntervalListener(intervalListener);
                this.colorMap.addColorMapListener(colorMapListener);

                // Order matters: updateControls runs second, so its under and overflow chooser
                // enabled state, taken from whether those colors are set, overrides the one set
                // here from the data range.
                updateEnabledState();
                // Controls whose value changes fire their listeners here, which write the value
                // they were just given back into colorMap.
                updateControls();

                // Fewer than 256 colors counts as stepped, e.g. a 5-color palette selects the
                // check box and shows 5, while 256 clears it and resets the spinner to 3. If the
                // check box changes, NumberOfStepsListener first writes the old spinner value, and
                // the setValue after it then writes the palette's own count.
                boolean hasNumberOfSteps = colorMap.getPalette().getColorCount() < 256;
                this.numberOfStepsCheckBox.setSelected(hasNumberOfSteps);
                if (hasNumberOfSteps) {
                    this.numberOfStepsSpinner.setValue(colorMap.getPalette().getColorCount());
                } else {
                    this.numberOfStepsSpinner.setValue(3);
                }

                // For dates, the interval's double start and end are read as epoch milliseconds,
                // cut to whole milliseconds by the long cast, with no bounds and a step of one
                // day.
                if (format instanceof DateFormat) {
                    minSpinner.setModel(new SpinnerDateModel(new Date((long) colorMap.getInterval().getStart())
                            , null, null, Calendar.DAY_OF_MONTH));
                    maxSpinner.setModel(new SpinnerDateModel(new Date((long) colorMap.getInterval().getEnd())
                            , null, null, Calendar.DAY_OF_MONTH));
                } else {
                    // Numeric models have no bounds and step by 1, so the user can move outside
                    // the data range.
                    minSpinner.setModel(new SpinnerNumberModel(colorMap.getInterval().getStart(), null, null, new Integer(1)));
                    maxSpinner.setModel(new SpinnerNumberModel(colorMap.getInterval().getEnd(), null, null, new Integer(1)));
                }

                // Formats the spinner text fields with the given format.
                if (format instanceof DateFormat) {
                    final DateFormatter formatter = new DateFormatter(
                            (format instanceof DateFormat) ? (DateFormat) format : DateFormat.getInstance());
                    // The same formatter serves as default, display and edit formatter, so the
                    // text looks the same while typing.
                    final AbstractFormatterFactory formatterFactory = new DefaultFormatterFactory(formatter, formatter, formatter);
                    ((JSpinner.DateEditor) minSpinner.getEditor()).getTextField().setFormatterFactory(formatterFactory);
                    ((JSpinner.DateEditor) maxSpinner.getEditor()).getTextField().setFormatterFactory(formatterFactory);
                } else {
                    // A null format, or any format other than a NumberFormat, falls back to the
                    // default locale NumberFormat.
                    final NumberFormatter formatter = new NumberFormatter((format instanceof NumberFormat)
                            ? (NumberFormat) format : NumberFormat.getInstance());
                    final AbstractFormatterFactory formatterFactory = new DefaultFormatterFactory(formatter, formatter, formatter);
                    ((JSpinner.NumberEditor) minSpinner.getEditor()).getTextField().setFormatterFactory(formatterFactory);
                    ((JSpinner.NumberEditor) maxSpinner.getEditor()).getTextField().setFormatterFactory(formatterFactory);
                }

                // The preview gets the new map and data range even when it is not shown.
                colormapComponent.setColorMap(colorMap, minData, maxData, format);
            }
        }
    }

    /**
     * Copies each property of colorMap into its control, so colorMap must be non-null when called.
     * Missing colors clear the chooser selection, and each under or overflow chooser is enabled
     * only while its color is set.
     */
    final void updateControls() {
        paletteCombo.setSelectedItem(colorMap.getPalette());
        underflowCheckBox.setSelected(colorMap.isUnderflowColorSet());
        overflowCheckBox.setSelected(colorMap.isOverflowColorSet());
        // The native color of the map's color wrapper is cast to java.awt.Color for the Swing
        // chooser.
        underflowColorChooser.setSelectedColor((Color) (colorMap.getUnderflowColor() != null ? colorMap.getUnderflowColor().getNativeColor() : null));
        overflowColorChooser.setSelectedColor((Color) (colorMap.getOverflowColor() != null ? colorMap.getOverflowColor().getNativeColor() : null));
        underflowColorChooser.setEnabled(colorMap.isUnderflowColorSet());
        overflowColorChooser.setEnabled(colorMap.isOverflowColorSet());
        nullColorChooser.setSelectedColor((Color) (colorMap.getNullColor() != null ? colorMap.getNullColor().getNativeColor() : null));
        invertedCheckBox.setSelected(colorMap.isInverted());
        brightnessSlider.setValue(colorMap.getBrightness());
        saturationSlider.setValue(colorMap.getSaturation());
    }

    /**
     * Called at the start of $$$setupUI$$$, so these custom components exist before the layout
     * code adds them.
     */
    private void createControls() {
        paletteCombo = new ListComboBoxPanel();

        // The same action is both the button's main action and the first popup item, so clicking
        // the button and choosing the first item run the same action.
        final SetToDataRangeAction action = new SetToDataRangeAction(this);
        this.menuButton = new DropDownButton(action);
        String name = (String) action.getValue(Action.NAME);
        this.menuButton.setText("");
        this.menuButton.setText(name);
        this.menuButton.getPopupMenu().add(action);
        this.menuButton.getPopupMenu().add(new SetToSymmetricalRangeAction(this));
        this.menuButton.getPopupMenu().add(new SetToRoundedRangeAction(this));

        // Both sliders allow -150 to 150; $$$setupUI$$$ sets the same range again and starts them
        // at 0.
        brightnessSlider = new SliderSpinnerPanel();
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setMaximum(150);
        saturationSlider = new SliderSpinnerPanel();
        saturationSlider.setMinimum(-150);
        saturationSlider.setMaximum(150);
    }

    /**
     * Updates the enabled state of controls dependent on the value interval
     */
    final void updateEnabledState() {
        // The underflow check box is enabled only when the data reaches below the interval, e.g.
        // minData 0 with start 10 gives 0 < 10, so enabled; a null minData or one at or above the
        // start disables it. Overflow works the same way, with maxData above the end.
        underflowCheckBox.setEnabled(minData != null && minData.doubleValue() < colorMap.getInterval().getStart());
        overflowCheckBox.setEnabled(maxData != null && maxData.doubleValue() > colorMap.getInterval().getEnd());
        underflowColorChooser.setEnabled(underflowCheckBox.isEnabled());
        overflowColorChooser.setEnabled(overflowCheckBox.isEnabled());
        // The choosers show the map's colors even while disabled, and a null color clears the
        // selection.
        underflowColorChooser.setSelectedColor((Color) (colorMap.getUnderflowColor() != null ? colorMap.getUnderflowColor().getNativeColor() : null));
        overflowColorChooser.setSelectedColor((Color) (colorMap.getOverflowColor() != null ? colorMap.getOverflowColor().getNativeColor() : null));
    }

    public ColormapComponent getColormapComponent() {
        return colormapComponent;
    }

    /**
     * Creates the components and lays out the form.
     */
    private void $$$setupUI$$$() {
        // Builds the whole form with GridLayoutManager: mainPanel holds panel1 (palette row, range
        // panel, options scroll pane), a spacer and the preview overlay panel, in that row order.
        // Label and button texts come from the ColorMapEditor resource bundle, and & marks in them
        // become mnemonics.
        createControls();
        mainPanel = new JPanel();
        mainPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.setOpaque(false);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        panel1.setVisible(true);
        mainPanel.add(panel1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, new Dimension(-1, 0), null, null, 0, false));
        final JLabel label1 = new JLabel();
        setLabelText(label1, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("palette"));
        panel1.add(label1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        panel1.add(paletteCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 1, 3, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        scrollPane = new JScrollPane();
        // Together with the zero preferred width of optionsPanel, the options scroll only
        // vertically.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setOpaque(false);
        panel1.add(scrollPane, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 2, 0, 3, 5, 5, new Dimension(0, -1), null, null, 0, false));
        optionsPanel = new JPanel();
        optionsPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1));
        // The zero widths let the options column shrink to the scroll pane's width, while the
        // heights keep room for all seven rows.
        optionsPanel.setMinimumSize(new Dimension(0, 210));
        optionsPanel.setOpaque(false);
        optionsPanel.setPreferredSize(new Dimension(0, 216));
        scrollPane.setViewportView(optionsPanel);
        numberOfStepsSpinner = new JSpinner();
        // Starts disabled; NumberOfStepsListener enables it only while the steps check box is
        // selected.
        numberOfStepsSpinner.setEnabled(false);
        optionsPanel.add(numberOfStepsSpinner, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 0, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        numberOfStepsCheckBox = new JCheckBox();
        setButtonText(numberOfStepsCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("number.of.steps"));
        optionsPanel.add(numberOfStepsCheckBox, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        invertedCheckBox = new JCheckBox();
        setButtonText(invertedCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("inverted"));
        optionsPanel.add(invertedCheckBox, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label2 = new JLabel();
        setLabelText(label2, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("brightness"));
        optionsPanel.add(label2, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        brightnessSlider.setMaximum(150);
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setValue(0);
        optionsPanel.add(brightnessSlider, new com.intellij.uiDesigner.core.GridConstraints(2, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label3 = new JLabel();
        setLabelText(label3, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("saturation"));
        optionsPanel.add(label3, new com.intellij.uiDesigner.core.GridConstraints(3, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        saturationSlider.setMaximum(150);
        saturationSlider.setMinimum(-150);
        saturationSlider.setValue(0);
        optionsPanel.add(saturationSlider, new com.intellij.uiDesigner.core.GridConstraints(3, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        overflowCheckBox = new JCheckBox();
        setButtonText(overflowCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("overflow.color"));
        optionsPanel.add(overflowCheckBox, new com.intellij.uiDesigner.core.GridConstraints(4, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        overflowColorChooser = new ColorComboBoxPanel();
        optionsPanel.add(overflowColorChooser, new com.intellij.uiDesigner.core.GridConstraints(4, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), null, null, 0, false));
        underflowCheckBox = new JCheckBox();
        setButtonText(underflowCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("underflow.color"));
        optionsPanel.add(underflowCheckBox, new com.intellij.uiDesigner.core.GridConstraints(5, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        underflowColorChooser = new ColorComboBoxPanel();
        optionsPanel.add(underflowColorChooser, new com.intellij.uiDesigner.core.GridConstraints(5, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), null, null, 0, false));
        final JLabel label4 = new JLabel();
        setLabelText(label4, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("missing.values.color"));
        optionsPanel.add(label4, new com.intellij.uiDesigner.core.GridConstraints(6, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        nullColorChooser = new ColorComboBoxPanel();
        optionsPanel.add(nullColorChooser, new com.intellij.uiDesigner.core.GridConstraints(6, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, -1), null, null, 0, false));
        rangePanel = new JPanel();
        rangePanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        rangePanel.setOpaque(false);
        panel1.add(rangePanel, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 2, 0, 1, 3, 3, null, null, null, 0, false));
        final JLabel label5 = new JLabel();
        setLabelText(label5, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("minimum"));
        rangePanel.add(label5, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        minSpinner = new JSpinner();
        rangePanel.add(minSpinner, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JLabel label6 = new JLabel();
        setLabelText(label6, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("maximum"));
        // The maximum row is placed at row 0, above the minimum at row 1.
        rangePanel.add(label6, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(0, -1), null, null, 0, false));
        maxSpinner = new JSpinner();
        rangePanel.add(maxSpinner, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        rangePanel.add(panel2, new com.intellij.uiDesigner.core.GridConstraints(2, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        menuButton.setEnabled(true);
        // The spacer beside the button takes the spare width, so the button keeps its own size at
        // the left.
        panel2.add(menuButton, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, new Dimension(0, -1), null, null, 0, false));
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        panel2.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        overlayPanel = new JPanel();
        overlayPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(2, 5, 3, 5), -1, -1));
        overlayPanel.setOpaque(false);
        mainPanel.add(overlayPanel, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 1, 0, 3, 3, 0, null, null, null, 0, false));
        final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
        mainPanel.add(spacer2, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
    }

    /**
     * Strips & mnemonic markers from str and sets the first marked character as the label's
     * mnemonic, with its index in the stripped text. For example "Mi&nimum" gives "Minimum",
     * mnemonic 'n' at index 2, and "A&&B" gives "A&B" with no mnemonic. Only the first marker
     * counts, later single & signs are simply dropped, and a trailing & is discarded.
     */
    private void setLabelText(JLabel label, String str) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemon = false;
        char mnemon = 0;
        int mnemonIdx = -1;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '&') {
                i++;
                if (i == str.length()) {
                    break;
                }
                if (!haveMnemon && str.charAt(i) != '&') {
                    haveMnemon = true;
                    mnemon = str.charAt(i);
                    mnemonIdx = result.length();
                }
            }
            result.append(str.charAt(i));
        }
        label.setText(result.toString());
        if (haveMnemon) {
            label.setDisplayedMnemonic(mnemon);
            label.setDisplayedMnemonicIndex(mnemonIdx);
        }
    }

    /**
     * Parses the & markers exactly like setLabelText, but calls setMnemonic, which also lets the
     * key trigger the button, and sets the underlined index on the button.
     */
    private void setButtonText(AbstractButton button, String str) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemon = false;
        char mnemon = 0;
        int mnemonIdx = -1;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '&') {
                i++;
                if (i == str.length()) {
                    break;
                }
                if (!haveMnemon && str.charAt(i) != '&') {
                    haveMnemon = true;
                    mnemon = str.charAt(i);
                    mnemonIdx = result.length();
                }
            }
            result.append(str.charAt(i));
        }
        button.setText(result.toString());
        if (haveMnemon) {
            button.setMnemonic(mnemon);
            button.setDisplayedMnemonicIndex(mnemonIdx);
        }
    }


}
