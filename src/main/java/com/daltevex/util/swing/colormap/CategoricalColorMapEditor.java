/*
 * Builds a panel for editing a categorical color map. The panel holds a sortable two-column legend
 * table of assigned values and their colors, brightness and saturation sliders, a missing-values
 * color chooser and a reset button. The constructor lays out the components and wires each control
 * to write into the current map, but nothing is edited until setColorMap supplies one, and every
 * listener checks the shared colorMap field first. setColorMap copies the map's brightness,
 * saturation and null color into the controls and installs a new ColorMapTableModel, which reads
 * rows straight from the map and rebuilds the table when the map's listener fires. Color cells
 * render and edit through JIDE renderers and editors registered under one static EditorContext,
 * which the model hands back for every cell.
 */
package com.daltevex.util.swing.colormap;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.TableCellRendererManager;
import com.jidesoft.grid.ColorCellEditor;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;
import com.daltevex.util.swing.spinner.EnhancedSlider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Wraps the form rather than extending a component: callers place getMainPanel() in their own
 * container and pass maps in through setColorMap.
 */
public class CategoricalColorMapEditor {
    /**
     * Shared by every editor instance: createComponents registers the Color renderer and editor
     * under this context, and ColorMapTableModel returns it for every cell, which is how the table
     * reaches them.
     */
    private static EditorContext editorContext = new EditorContext("CategoricalColorMapEditor");

    private JPanel mainPanel;
    private JButton generateColorsButton;
    private JTable legend;
    private ColorComboBoxPanel nullColorComboBox;
    private JButton resetButton;
    private EnhancedSlider brightnessSlider;
    private EnhancedSlider saturationSlider;
    /**
     * The map every control writes to; it stays null until setColorMap gets a non-null map, so
     * each listener checks it before writing.
     */
    private MutableColorMap colorMap;

    /**
     * Writes to whichever map is current; does nothing while no map is set.
     */
    final ItemListener nullColorListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (colorMap != null) colorMap.setNullColor(new SwingColor(nullColorComboBox.getSelectedColor()));
        }
    };

    public CategoricalColorMapEditor(Action[] actions, boolean animating) {
        // Must run first, because it creates the sliders, combo box, reset button and legend table
        // that the following lines attach listeners and menus to.
        $$$setupUI$$$();

        brightnessSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Slider values go to the map as they are, within the -150 to 150 range set in
                // createComponents.
                if (colorMap != null) colorMap.setBrightness(brightnessSlider.getValue());
            }
        });
        saturationSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (colorMap != null) colorMap.setSaturation(saturationSlider.getValue());
            }
        });
        nullColorComboBox.addItemListener(nullColorListener);

        // Popup order is the caller's actions, a separator, then Copy, Export and Print for the
        // legend table. A non-null but empty actions array still adds the separator, while a null
        // one skips both.
        JPopupMenu popupMenu = new JPopupMenu();
        if (actions != null) {
            for (Action action : actions) {
                popupMenu.add(action);
            }
            popupMenu.add(new JSeparator());
        }
        popupMenu.add(new CopyAction("Copy Graphics", legend));

        // If a class ExportAction needs can't be loaded, the error is swallowed and the menu has
        // no export item; copy and print still appear.
        try {
            popupMenu.add(new ExportAction("Export Graphics...", legend, animating));
        } catch (NoClassDefFoundError e) {
            // ignore
        }
        popupMenu.add(new PrintAction("Print...", legend));
        legend.setComponentPopupMenu(popupMenu);

        // Replaces the plain button set up in $$$setupUI$$$ with this action; reset goes to the
        // current map and does nothing while none is set.
        resetButton.setAction(new AbstractAction("Reset") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (colorMap != null) colorMap.resetAssignedValues();
            }
        });
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public JTable getLegend() {
        return legend;
    }

    /**
     * valueClass becomes the class of the Value column, so the table can pick a renderer for the
     * map's keys; the color column is always Color.
     */
    public void setColorMap(MutableColorMap<Color> colorMap, Class valueClass) {
        this.colorMap= colorMap;
        brightnessSlider.setEnabled(colorMap != null);
        saturationSlider.setEnabled(colorMap != null);
        nullColorComboBox.setEnabled(colorMap != null);
        resetButton.setEnabled(colorMap != null);
        // A null map disables the controls; they and the table keep the previous map's state.
        if (colorMap != null) {
            // this.colorMap is already assigned at this point, so any change events these setters
            // fire write their values to the new map rather than the old one.
            brightnessSlider.setValue(colorMap.getBrightness());
            saturationSlider.setValue(colorMap.getSaturation());
            nullColorComboBox.setSelectedColor(colorMap.getNullColor().getNativeColor());

            // Each call builds a fresh model bound to this map; the table then reads its rows and
            // columns from that model.
            legend.setModel(new ColorMapTableModel(colorMap, valueClass));
        }
    }

    private void createComponents() {
        // A JIDE SortableTable rather than a plain JTable, so the legend rows can be sorted.
        legend = new SortableTable();

        // Register Color Renderer and Editor
        final ColorCellRenderer cellRenderer = new ColorCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                // Lets JIDE build the component, then, when it is a ColorExComboBox, makes the
                // rendered cell show only a swatch icon, with no color text and no typing.
                Component cellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                if (cellRendererComponent instanceof ColorExComboBox) {
                    ((ColorExComboBox) cellRendererComponent).setEditable(false);
                    ((ColorExComboBox) cellRendererComponent).setColorIconVisible(true);
                    ((ColorExComboBox) cellRendererComponent).setColorValueVisible(false);
                }
                return cellRendererComponent;
            }
        };
        cellRenderer.setColorIconVisible(true);
        cellRenderer.setColorValueVisible(false);
        // Registered for Color.class only within editorContext, so it serves cells whose model
        // reports that context.
        TableCellRendererManager.registerRenderer(Color.class, cellRenderer, editorContext);

        // Each edit gets a new ColorCellEditor whose combo box matches the renderer: swatch icon,
        // no text value, not typeable.
        CellEditorManager.register(java.awt.Color.class, new CellEditorFactory() {
            public CellEditor create() {
                return new ColorCellEditor() {
                    protected void customizeExComboBox() {
                        super.customizeExComboBox();
                        ((ColorExComboBox) getComboBox()).setEditable(false);
                        ((ColorExComboBox) getComboBox()).setColorIconVisible(true);
                        ((ColorExComboBox) getComboBox()).setColorValueVisible(false);
                    }
                };
            }
        }, editorContext);
        
        brightnessSlider = new EnhancedSlider();
        // Brightness and saturation both span -150 to 150; $$$setupUI$$$ sets the same bounds
        // again and starts both at 0.
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setMaximum(150);
        saturationSlider = new EnhancedSlider();
        saturationSlider.setMinimum(-150);
        saturationSlider.setMaximum(150);
    }

    /**
     * Builds the form's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // createComponents runs before layout because the legend table and both sliders must exist
        // before they are added to panels below.
        createComponents();
        mainPanel = new JPanel();
        // Three stacked rows: row 0 holds the button bar in panel1, row 1 the scrolling legend,
        // the only row that wants to grow, and row 2 the slider and color controls in panel2.
        mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.setOpaque(false);
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(0, -1), null, null, 0, false));
        // Gives the scroll pane a preferred viewport of 450 by 150 pixels for the legend.
        legend.setPreferredScrollableViewportSize(new Dimension(450, 150));
        scrollPane1.setViewportView(legend);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        generateColorsButton = new JButton();
        generateColorsButton.setEnabled(false);
        generateColorsButton.setText("Generate Colors...");
        generateColorsButton.setVisible(false);
        panel1.add(generateColorsButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        // Three rows by four columns: the brightness and saturation labels sit in column 0 with
        // their sliders spanning columns 1 to 3, and the missing-values row holds the label, color
        // box, spacer and Reset in columns 0 to 3.
        panel2.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setOpaque(false);
        mainPanel.add(panel2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        // The missing-values label text comes from the ColorMapEditor bundle and may carry an
        // ampersand marking its mnemonic.
        final ResourceBundle resourceBundle = ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor");
        setMnemonicText(label1, resourceBundle.getString("missing.values.color"));
        panel2.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        nullColorComboBox = new ColorComboBoxPanel();
        panel2.add(nullColorComboBox, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 1, false));
        resetButton = new JButton();
        resetButton.setText("Reset");
        panel2.add(resetButton, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Brightness:");
        panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Saturation:");
        panel2.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        saturationSlider.setMaximum(150);
        saturationSlider.setMinimum(-150);
        saturationSlider.setValue(0);
        panel2.add(saturationSlider, new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        brightnessSlider.setMaximum(150);
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setValue(0);
        panel2.add(brightnessSlider, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    private void setMnemonicText(JLabel label, String bundleValue) {
        // Strips ampersands from the bundle text and records the first marked character as the
        // mnemonic. For "Missing &Values" the '&' at index 8 moves i to 'V', and mnemonicIndex
        // takes sb.length(), which is 8. The label then shows "Missing Values" with V as its
        // mnemonic at index 8.
        StringBuffer sb = new StringBuffer();
        boolean mnemonicFound = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        for (int i = 0; i < bundleValue.length(); i++) {
            if (bundleValue.charAt(i) == '&') {
                // Skips the '&' itself; the character after it is appended below whether or not it
                // becomes the mnemonic.
                i++;
                if (i == bundleValue.length()) { // single trailing '&'
                    break;
                }
                // A doubled "&&" yields one literal '&' and no mnemonic. Only the first marked
                // character counts, and later ones stay as plain text.
                if (!mnemonicFound && bundleValue.charAt(i) != '&') {
                    mnemonic = bundleValue.charAt(i);
                    mnemonicIndex = sb.length();
                    mnemonicFound = true;
                }
            }
            sb.append(bundleValue.charAt(i));
        }

        label.setText(sb.toString());

        // Without a marker the label's mnemonic settings are left untouched.
        if (mnemonicFound) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * The table model.
     */
    private static class ColorMapTableModel extends AbstractTableModel implements ContextSensitiveTableModel {
        /**
         * The Value column's class as given to setColorMap, so it can differ from one map to the
         * next.
         */
        private final Class valueClass;
        private MutableColorMap colorMap;

        /**
         * Any map change fires a structure change, so the table rereads rows and columns in full,
         * covering values added or removed.
         */
        final ColorMapListener colorMapListener = new ColorMapListener() {
            @Override
            public void colorMapChanged(ColorMapEvent event) {
                fireTableStructureChanged();
            }
        };


        private ColorMapTableModel(MutableColorMap colorMap, Class valueClass) {
            this.colorMap = colorMap;
            this.valueClass = valueClass;
            // The model keeps the listener in its own field, so the listener stays reachable for
            // as long as the model does.
            colorMap.addWeakColorMapListener(colorMapListener);
        }

        @Override
        public int getRowCount() {
            // One row per assigned value, in the collection's iteration order.
            return colorMap.getAssignedValues().size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "Value";
                case 1:
                    return "Color";
            }
            return null;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            switch (column) {
                case 0:
                    return valueClass;
                case 1:
                    return Color.class;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only colors are editable; values are the map's keys and stay fixed.
            return column == 1;
        }

        @Override
        public Object getValueAt(int row, int column) {
            switch (column) {
                case 0:
                    // Row n is the n-th element of getAssignedValues() in iteration order, rebuilt
                    // as an array on every call, so values and colors line up only while that
                    // order stays the same between calls.
                    return colorMap.getAssignedValues().toArray()[row];
                case 1:
                    return colorMap.getColor(colorMap.getAssignedValues().toArray()[row]).getNativeColor();
            }
            return null;
        }

        @Override
        public void setValueAt(Object o, int row, int column) {
            switch (column) {
                case 1:
                    // Only column 1 is written, matching isCellEditable; the chosen AWT color is
                    // wrapped in a SwingColor for the map.
                    colorMap.setColor(colorMap.getAssignedValues().toArray()[row], new SwingColor((java.awt.Color) o));
            }
        }

        @Override
        public ConverterContext getConverterContextAt(int row, int column) {
            return null;
        }

        @Override
        public EditorContext getEditorContextAt(int row, int column) {
            // Every cell reports the shared context, which leads JIDE to the Color renderer and
            // editor registered in createComponents.
            return editorContext;
        }

        @Override
        public Class<?> getCellClassAt(int row, int column) {
            // Each cell's class is just its column class, so every cell in a column uses the same
            // renderer and editor.
            return getColumnClass(column);
        }
    }

}
