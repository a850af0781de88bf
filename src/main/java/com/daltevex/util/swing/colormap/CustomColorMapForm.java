/*
 * Builds a Swing form for editing a MutableColorMap, with a sortable table of palette entries,
 * Steps/Ramps mode buttons, brightness and saturation sliders, underflow, overflow and
 * missing-value color choosers, and an optional preview. The constructor lays out the components
 * and then attaches listener objects that hold this form. setColorMap moves the palette listener
 * from the old palette to the new one, pushes the map's state into every control, builds a new
 * table model and hands the map to the preview. updateState decides whether underflow and overflow
 * can be edited, from the range bounds and the palette's first and last entry fractions.
 */
package com.daltevex.util.swing.colormap;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableCellRendererManager;
import com.jidesoft.grid.SortableTableModel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.palette.InterpolatedPalette;
import com.daltevex.palette.PaletteListener;
import com.daltevex.util.swing.slider.SliderSpinnerPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.text.Format;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.OverlayLayout;

public class CustomColorMapForm {

    /**
     * Context key under which createComponents registers the Color cell renderer and editor
     * factory with the JIDE managers.
     */
    EditorContext rendererKey = new EditorContext("CustomColorMapEditor");
    private JPanel panel;
    private JButton generateButton;
    private JRadioButton stepsRadioButton;
    private JRadioButton rampsRadioButton;
    ColorComboBoxPanel underflowColorChooser;
    ColorComboBoxPanel overflowColorChooser;
    ColorComboBoxPanel nullColorChooser;
    private JTable colorTable;
    private JPanel overlayPanel;

    SliderSpinnerPanel brightnessSlider;
    SliderSpinnerPanel saturationSlider;

    JCheckBox overflowCheckBox;
    JCheckBox underflowCheckBox;

    /**
     * Null until setColorMap receives a map; updateState dereferences it, so it must not run
     * before then.
     */
    MutableColorMap colorMap;
    /**
     * Range bounds from setColorMap; a null bound disables the matching underflow or overflow
     * checkbox in updateState.
     */
    private Number minValue;
    private Number maxValue;
    /**
     * Kept as fields so the same instances stay reachable; setColorMap removes paletteListener
     * from the old palette by this reference.
     */
    final ItemListener underflowListener = new UnderColorListener(this);
    final ItemListener overflowListener = new OverColorListener(this);
    final ItemListener nullColorListener = new NullColorListener(this);
    final PaletteListener paletteListener = new PaletteChangeListener(this);
    /**
     * Created even when no preview is shown; setColorMap always feeds it and getPreview returns
     * it.
     */
    private final ColormapComponent preview;
    /**
     * Replaced on every setColorMap with a non-null map; its own palette listener is detached
     * before the swap.
     */
    private ColormapTableModel tableModel;


    /**
     * initLayout must run first because it creates every component the listeners below attach to;
     * preciseTooltip is passed on to the preview.
     */
    public CustomColorMapForm(boolean showPreview, boolean preciseTooltip) {
        initLayout();
        underflowColorChooser.addItemListener(underflowListener);
        overflowColorChooser.addItemListener(overflowListener);
        nullColorChooser.addItemListener(nullColorListener);

        underflowCheckBox.addChangeListener(new UnderColorToggleListener(this));
        overflowCheckBox.addChangeListener(new OverColorToggleListener(this));

        stepsRadioButton.addItemListener(new BandsModeListener(this));
        rampsRadioButton.addItemListener(new RampsModeListener(this));

        brightnessSlider.addChangeListener(new BrightnessListener(this));
        saturationSlider.addChangeListener(new SaturationListener(this));

        // Replaces the grid layout initLayout gave overlayPanel, so the preview added below is
        // laid out by OverlayLayout.
        overlayPanel.setLayout(new OverlayLayout(overlayPanel));
        preview = new ColormapComponent(preciseTooltip);
        if (showPreview) {
        	overlayPanel.add(preview);
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * A null map only detaches the old palette listener and stores the bounds; the controls, table
     * and preview keep showing the previous map.
     */
    public void setColorMap(MutableColorMap cm, Class type, Number min, Number max, Format f) {
        if (colorMap != null) {
            colorMap.getPalette().removePaletteListener(paletteListener);
        }
        this.colorMap = cm;
        this.minValue = min;
        this.maxValue = max;

        // Any Number subtype, for example Integer or Float, reaches the table model as Double; a
        // null or non-numeric type passes through unchanged.
        if (type != null && Number.class.isAssignableFrom(type)) {
            type = Double.class;
        }

        if (colorMap != null) {
            colorMap.getPalette().addPaletteListener(paletteListener);

            // Runs before the controls are set so checkbox enablement reflects the new palette and
            // bounds.
            updateState();

            // setSelected notifies the toggle listeners added in the constructor whenever the
            // selection actually changes.
            underflowCheckBox.setSelected(cm.isUnderflowColorSet());
            overflowCheckBox.setSelected(cm.isOverflowColorSet());
            underflowColorChooser.setSelectedColor(cm.getUnderflowColor() != null ? (Color) cm.getUnderflowColor().getNativeColor() : null);
            overflowColorChooser.setSelectedColor(cm.getOverflowColor() != null ? (Color) cm.getOverflowColor().getNativeColor() : null);
            // Narrows what updateState set: a chooser is enabled only when the map really has that
            // color set, even if its checkbox is enabled.
            underflowColorChooser.setEnabled(cm.isUnderflowColorSet());
            overflowColorChooser.setEnabled(cm.isOverflowColorSet());
            nullColorChooser.setSelectedColor(cm.getNullColor() != null ? (Color) cm.getNullColor().getNativeColor() : null);

            // The palette is cast to InterpolatedPalette here and below; the radio buttons mirror
            // its Bands or Ramps mode.
            stepsRadioButton.setSelected(((InterpolatedPalette) cm.getPalette()).getMode() == InterpolatedPalette.Mode.Bands);
            rampsRadioButton.setSelected(((InterpolatedPalette) cm.getPalette()).getMode() == InterpolatedPalette.Mode.Ramps);

            // Slider values are taken as is against the -150..150 range set in createComponents.
            brightnessSlider.setValue(cm.getBrightness());
            saturationSlider.setValue(cm.getSaturation());

            // A fresh table model is built for each map, bound to this palette and range; the
            // previous model's listener is detached from its palette.
            if (tableModel != null) {
                tableModel.getPalette().removePaletteListener(tableModel.paletteListener);
            }
            // The model receives the normalized type, so numeric maps get Double-typed columns.
            tableModel = new ColormapTableModel(this, (InterpolatedPalette) cm.getPalette(), type, min, max);
            colorTable.setModel(tableModel);
            ((SortableTableModel) ((SortableTable) colorTable).getModel()).setAutoResort(true);
            ((SortableTableModel) ((SortableTable) colorTable).getModel()).setMultiColumnSortable(false);
            ((SortableTableModel) ((SortableTable) colorTable).getModel()).sortColumn(0, true, false);
            // The preview shares the same map and range and formats values with f.
            preview.setColorMap(cm, min, max, f);
        }
    }

    /**
     * Builds the components initLayout places but does not create itself: the table and both
     * sliders.
     */
    private void createComponents() {
        colorTable = new SortableTable();
        ColorCellRenderer renderer = new ColormapCellRenderer(this);
        // Cells show the color swatch without its value text.
        renderer.setColorValueVisible(false);
        TableCellRendererManager.registerRenderer(Color.class, renderer, rendererKey);
        CellEditorManager.register(Color.class, new ColormapEditorFactory(this), rendererKey);
        brightnessSlider = new SliderSpinnerPanel();
        // Both sliders span -150..150, so 0 sits in the middle.
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setMaximum(150);
        saturationSlider = new SliderSpinnerPanel();
        saturationSlider.setMinimum(-150);
        saturationSlider.setMaximum(150);
    }

    /**
     * Underflow is editable only with a known minimum and room below the first entry: a first
     * fraction of 0.1 allows it, 0 does not. Overflow mirrors this with the maximum and a last
     * fraction below 1; an empty palette allows both when the bound exists.
     */
    final void updateState() {
        TreeSet<InterpolatedPalette.Entry> entries = (TreeSet<InterpolatedPalette.Entry>) ((InterpolatedPalette) colorMap.getPalette()).getEntries();
        underflowCheckBox.setEnabled(minValue != null
                && (entries.isEmpty() || entries.first().getFraction() > 0));
        overflowCheckBox.setEnabled(maxValue != null
                && (entries.isEmpty() || entries.last().getFraction() < 1));
        // Choosers simply follow their checkboxes here; setColorMap narrows this further when it
        // calls this method.
        underflowColorChooser.setEnabled(underflowCheckBox.isEnabled());
        overflowColorChooser.setEnabled(overflowCheckBox.isEnabled());

        // Refreshes both choosers from the map, passing null when the map has no color of that
        // kind.
        underflowColorChooser.setSelectedColor(colorMap.getUnderflowColor() != null ? (Color) colorMap.getUnderflowColor().getNativeColor() : null);
        overflowColorChooser.setSelectedColor(colorMap.getOverflowColor() != null ? (Color) colorMap.getOverflowColor().getNativeColor() : null);

    }

    /**
     * Returned even when showPreview was false and the preview was never added to the panel.
     */
    public ColormapComponent getPreview() {
        return preview;
    }

    /**
     * Creates the components and lays out the form.
     */
    private void initLayout() {
        // Must come before the grid is filled, since colorTable and the sliders are placed below
        // but created there.
        createComponents();
        panel = new JPanel();
        // Ten rows by two columns: 0 hidden button bar, 1 table, 2 mode buttons, 3 brightness, 4
        // saturation, 5 overflow, 6 underflow, 7 missing value, 8 vertical spacer, 9 preview
        // overlay.
        panel.setLayout(new GridLayoutManager(10, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel.setOpaque(false);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        // The generate row is built but kept invisible, and its button disabled.
        panel1.setVisible(false);
        panel.add(panel1, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 0, null, null, null, 0, false));
        generateButton = new JButton();
        generateButton.setEnabled(false);
        generateButton.setText("Generate Colors...");
        generateButton.setVisible(false);
        panel1.add(generateButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel.add(scrollPane1, new GridConstraints(1, 0, 1, 2, 0, 3, 5, 3, new Dimension(0, -1), null, null, 0, false));
        // Asks for a 450 by 150 pixel viewport as the table's preferred scroll size.
        colorTable.setPreferredScrollableViewportSize(new Dimension(450, 150));
        scrollPane1.setViewportView(colorTable);
        underflowCheckBox = new JCheckBox();
        underflowCheckBox.setText("Underflow Color:");
        panel.add(underflowCheckBox, new GridConstraints(6, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        underflowColorChooser = new ColorComboBoxPanel();
        panel.add(underflowColorChooser, new GridConstraints(6, 1, 1, 1, 8, 0, 3, 0, null, null, null, 1, false));
        final JLabel label1 = new JLabel();
        label1.setText("Missing Value Color: ");
        panel.add(label1, new GridConstraints(7, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        nullColorChooser = new ColorComboBoxPanel();
        panel.add(nullColorChooser, new GridConstraints(7, 1, 1, 1, 8, 0, 3, 0, null, null, null, 1, false));
        overflowCheckBox = new JCheckBox();
        overflowCheckBox.setText("Overflow Color: ");
        // Placed in row 5, so overflow appears above underflow (row 6) despite being created
        // later.
        panel.add(overflowCheckBox, new GridConstraints(5, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        overflowColorChooser = new ColorComboBoxPanel();
        panel.add(overflowColorChooser, new GridConstraints(5, 1, 1, 1, 8, 0, 3, 0, null, null, null, 1, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setOpaque(false);
        panel.add(panel2, new GridConstraints(2, 1, 1, 1, 0, 3, 3, 0, null, null, null, 1, false));
        final Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(0, 2, 1, 1, 0, 1, 5, 1, null, null, null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel3.setOpaque(false);
        panel2.add(panel3, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), null, null, 0, false));
        stepsRadioButton = new JRadioButton();
        stepsRadioButton.setText("Steps");
        // Steps sits in column 1 and Ramps in column 0, so Ramps is shown first.
        panel3.add(stepsRadioButton, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        rampsRadioButton = new JRadioButton();
        rampsRadioButton.setText("Ramps");
        panel3.add(rampsRadioButton, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Brightness:");
        panel.add(label2, new GridConstraints(3, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        panel.add(brightnessSlider, new GridConstraints(3, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Saturation:");
        panel.add(label3, new GridConstraints(4, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        // Saturation starts at 0 within the same -150..150 range; brightness gets no start value
        // here.
        saturationSlider.setMaximum(150);
        saturationSlider.setMinimum(-150);
        saturationSlider.setValue(0);
        panel.add(saturationSlider, new GridConstraints(4, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        final Spacer spacer3 = new Spacer();
        panel.add(spacer3, new GridConstraints(8, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        overlayPanel = new JPanel();
        overlayPanel.setLayout(new GridLayoutManager(1, 1, new Insets(2, 5, 3, 5), -1, -1));
        overlayPanel.setOpaque(false);
        panel.add(overlayPanel, new GridConstraints(9, 0, 1, 2, 0, 3, 3, 0, null, null, null, 0, false));
        // Grouping makes Steps and Ramps mutually exclusive, so selecting one deselects the other.
        ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(stepsRadioButton);
        buttonGroup.add(rampsRadioButton);
    }

}
