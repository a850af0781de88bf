/*
 * Builds a panel that edits a categorical MutableColorMap: a sortable table of value-to-color
 * rows, brightness and saturation sliders, a missing-values color chooser and a reset button. The
 * constructor first runs $$$setupUI$$$, which calls createTable to create the table and sliders
 * before laying them out. Only then does it attach the listeners and the popup menu. The
 * listeners, the reset action, and the table's renderer and editor factory all hold this form and
 * read its package-private colorMap field, so setColorMap redirects every control to a new map.
 */
package com.daltevex.util.swing.colormap;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableCellRendererManager;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;
import com.daltevex.util.swing.slider.SliderSpinnerPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;

public class CategoricalColorMapForm {

    /**
     * Static, so all forms share this one context. Each call to createTable registers a Color
     * renderer and a Color editor factory under it, each built around the form that registered it.
     */
    static EditorContext editorContext = new EditorContext("CategoricalColorMapEditor");

    private JPanel panel;
    private JButton generateButton;
    private JTable table;
    ColorComboBoxPanel nullColorButton;
    private JButton resetButton;
    SliderSpinnerPanel brightnessSlider;
    SliderSpinnerPanel saturationSlider;

    /**
     * Map being edited; it stays null until setColorMap is given a map, and the brightness,
     * saturation and null-color listeners skip their writes while it is null.
     */
    MutableColorMap colorMap;
    final ItemListener nullColorListener = new NullColorChangeListener(this);

    public CategoricalColorMapForm(Action[] actions, final boolean exportAllowed) {

        // Must run first: it creates the table and sliders that the following lines attach
        // listeners and the menu to, and because listeners are added afterwards, its setValue(0)
        // calls on the sliders reach no listener.
        $$$setupUI$$$();

        brightnessSlider.addChangeListener(new BrightnessChangeListener(this));
        saturationSlider.addChangeListener(new SaturationChangeListener(this));

        nullColorButton.addItemListener(nullColorListener);

        // Menu order: the caller's actions, then a separator only when an actions array was given
        // (even an empty one), then copy, export and print for the table.
        final JPopupMenu menu = new JPopupMenu();
        if (actions != null) {
            for (final Action action :actions) {
                menu.add(action);
            }
            menu.add(new JSeparator());
        }
        menu.add(new CopyAction("Copy Graphics", table));
        // If a class the export action needs cannot be loaded, the export item is left out and the
        // menu still ends with copy and print.
        try {
            menu.add(new ExportAction("Export Graphics...", table, exportAllowed));
        } catch (NoClassDefFoundError e) {
            //ignore
        }
        menu.add(new PrintAction("Print...", table));
        table.setComponentPopupMenu(menu);

        // Setting the action hands the button's label and click behavior to ResetColorMapAction,
        // which is built around this form.
        resetButton.setAction(new ResetColorMapAction(this, "Reset"));
    }

    public JPanel getPanel() {
        return panel;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * The field is assigned before the controls are touched, so any listener fired by the slider
     * and chooser updates below writes to the new map. For a non-null map, its null color must be
     * non-null with a java.awt.Color native color, or the cast throws. Passing null only clears
     * the field; the sliders, chooser and table keep showing the previous map. For example, a map
     * with brightness 30 leaves the brightness slider at 30.
     */
    public void setColorMap(MutableColorMap colorMap, Class valueClass) {
        this.colorMap = colorMap;
        if (colorMap != null) {
            brightnessSlider.setValue(colorMap.getBrightness());
            saturationSlider.setValue(colorMap.getSaturation());

            nullColorButton.setSelectedColor((Color) colorMap.getNullColor().getNativeColor());

            // The table model is replaced rather than updated, so the rows shown come from the new
            // map and valueClass.
            table.setModel(new ColorMapTableModel(colorMap, valueClass));
        }
    }

    /**
     * Creates the components that $$$setupUI$$$ lays out, so it must run before any layout code
     * touches the table or the sliders; the Color renderer shows only a swatch icon, with no color
     * value text.
     */
    private void createTable() {
        table = new SortableTable();

        final CategoricalColorCellRenderer colorCellRenderer = new CategoricalColorCellRenderer(this);
        colorCellRenderer.setColorIconVisible(true);
        colorCellRenderer.setColorValueVisible(false);
        TableCellRendererManager.registerRenderer(Color.class, colorCellRenderer, editorContext);

        CellEditorManager.register(Color.class, new ColorCellEditorFactory(this), editorContext);

        brightnessSlider = new SliderSpinnerPanel();
        // The -150 to +150 range set here is set again, along with an initial value of 0, in
        // $$$setupUI$$$.
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setMaximum(+150);

        saturationSlider = new SliderSpinnerPanel();
        saturationSlider.setMinimum(-150);
        saturationSlider.setMaximum(+150);
    }

    /**
     * Builds the components of the form and lays them out.
     */
    private void $$$setupUI$$$() {
        createTable();

        panel = new JPanel();
        // Three stacked rows: row 0 holds the generate button, row 1 the scrolled table, row 2 the
        // sliders and missing-values controls.
        panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel.setOpaque(false);
        final JScrollPane scrollPane1 = new JScrollPane();
        panel.add(scrollPane1, new GridConstraints(1, 0, 1, 1, 0, 3, 5, 5, new Dimension(0, -1), null, null, 0, false));
        // A preferred viewport of 450 by 150 pixels gives the scroll pane its size independent of
        // how many rows the model has.
        table.setPreferredScrollableViewportSize(new Dimension(450, 150));
        scrollPane1.setViewportView(table);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        panel.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        generateButton = new JButton();
        // Created disabled and hidden with no action, and nothing else in this class touches it,
        // so it has no effect on the form.
        generateButton.setEnabled(false);
        generateButton.setText("Generate Colors...");
        generateButton.setVisible(false);
        panel1.add(generateButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        panel1.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        // Three rows by four columns: brightness, then saturation, each slider spanning columns 1
        // to 3, and last the missing-values label, chooser, a spacer and the reset button.
        panel2.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setOpaque(false);
        panel.add(panel2, new GridConstraints(2, 0, 1, 1, 1, 1, 3, 0, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        // The label text is read from the ColorMapEditor resource bundle and may carry an
        // ampersand that marks its mnemonic.
        setLabelTextWithMnemonic(label1, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("missing.values.color"));
        panel2.add(label1, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, new Dimension(0, -1), null, null, 0, false));
        panel2.add(new Spacer(), new GridConstraints(2, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        nullColorButton = new ColorComboBoxPanel();
        panel2.add(nullColorButton, new GridConstraints(2, 1, 1, 1, 0, 0, 3, 3, null, null, null, 1, false));
        resetButton = new JButton();
        resetButton.setText("Reset");
        panel2.add(resetButton, new GridConstraints(2, 3, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Brightness:");
        panel2.add(label2, new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Saturation:");
        panel2.add(label3, new GridConstraints(1, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        saturationSlider.setMaximum(150);
        saturationSlider.setMinimum(-150);
        saturationSlider.setValue(0);
        panel2.add(saturationSlider, new GridConstraints(1, 1, 1, 3, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
        brightnessSlider.setMaximum(150);
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setValue(0);
        panel2.add(brightnessSlider, new GridConstraints(0, 1, 1, 3, 8, 1, 5, 0, new Dimension(0, -1), null, null, 0, false));
    }

    /**
     * Sets the text of a label, parsing ampersands as mnemonic markers.
     * The character after the first single ampersand becomes the mnemonic;
     * a doubled ampersand is converted to one ampersand character.
     */
    private void setLabelTextWithMnemonic(JLabel label, String text) {
        StringBuffer buffer = new StringBuffer();
        boolean hasMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '&') {
                // A trailing single ampersand is dropped: "Save&" becomes "Save" with no mnemonic.
                if (++i == text.length()) {
                    break;
                }
                // Only the first single ampersand sets the mnemonic, and the character after a
                // doubled one is appended as a literal '&'. Tracing "R&&D &Items": the doubled
                // ampersand yields "R&", then "&I" sets mnemonic 'I' at index 4, giving the label
                // "R&D Items".
                if (!hasMnemonic && text.charAt(i) != '&') {
                    hasMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = buffer.length();
                }
            }
            buffer.append(text.charAt(i));
        }
        label.setText(buffer.toString());
        if (hasMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
