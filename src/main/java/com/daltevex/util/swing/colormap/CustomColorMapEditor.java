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
import com.jidesoft.grid.SortableTableModel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.palette.InterpolatedPalette;
import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;
import com.daltevex.util.swing.spinner.EnhancedSlider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Format;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
* Editor for color map customization.
 */
public class CustomColorMapEditor {

    private EditorContext editorContext;

    private JPanel mainPanel;
    private JButton generateButton;
    private JRadioButton stepsRadio;
    private JRadioButton rampsRadio;
    private ColorComboBoxPanel underflowColorBox;
    private ColorComboBoxPanel overflowColorBox;
    private ColorComboBoxPanel nullColorBox;
    private JTable colorMapTable;
    private JPanel overlayPanel;
    private EnhancedSlider brightnessSlider;
    private EnhancedSlider saturationSlider;
    private JCheckBox overflowCheckBox;
    private JCheckBox underflowCheckBox;

    private MutableColorMap<Color> colorMap;

    private Number lowerBound;
    private Number upperBound;
    private final ColormapView legend;
    private ColorMapTableModel colorMapTableModel;
    final ItemListener underflowListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (underflowColorBox.getSelectedColor() != null)
                colorMap.setUnderColor(new SwingColor(underflowColorBox.getSelectedColor()));
            else colorMap.setUnderColor(null);
        }
    };
    final ItemListener overflowListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (overflowColorBox.getSelectedColor() != null)
                colorMap.setOverColor(new SwingColor(overflowColorBox.getSelectedColor()));
            else colorMap.setOverColor(null);
        }
    };
    final ItemListener nullListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (nullColorBox.getSelectedColor() != null)
                colorMap.setNullColor(new SwingColor(nullColorBox.getSelectedColor()));
            else colorMap.setNullColor(null);
        }
    };
    final PaletteListener paletteListener = new PaletteListener() {
        public void paletteChanged(PaletteEvent e) {
            refreshColorControls();
        }
    };

    public CustomColorMapEditor(boolean withColorBar, boolean withColorBarValues) {
        editorContext = new EditorContext("CustomColorMapEditor");
        $$$setupUI$$$();

        underflowColorBox.addItemListener(underflowListener);
        overflowColorBox.addItemListener(overflowListener);
        nullColorBox.addItemListener(nullListener);

        underflowCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!underflowCheckBox.isSelected()) colorMap.setUnderColor(null);
                underflowColorBox.setEnabled(underflowCheckBox.isSelected());

            }
        });
        overflowCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!overflowCheckBox.isSelected()) colorMap.setOverColor(null);
                overflowColorBox.setEnabled(overflowCheckBox.isSelected());
            }
        });

        stepsRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                final InterpolatedPalette pal = (InterpolatedPalette) colorMap.getPalette();
                pal.setMode(InterpolatedPalette.Mode.Bands);
            }
        });
        rampsRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                final InterpolatedPalette pal = (InterpolatedPalette) colorMap.getPalette();
                pal.setMode(InterpolatedPalette.Mode.Ramps);
            }
        });
        brightnessSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                colorMap.setBrightness(brightnessSlider.getValue());
            }
        });
        saturationSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                colorMap.setSaturation(saturationSlider.getValue());
            }
        });

        overlayPanel.setLayout(new OverlayLayout(overlayPanel));
        legend = new ColormapView(withColorBarValues);
        if (withColorBar) overlayPanel.add(legend);
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public void setColorMap(MutableColorMap<Color> colorMap, Class columnClass, Number lowerBound, Number upperBound, Format format) {
        if (this.colorMap != null)
            this.colorMap.getPalette().removePaletteListener(paletteListener);
        this.colorMap = colorMap;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;

        if (columnClass != null && Number.class.isAssignableFrom(columnClass)) columnClass = Double.class;

        if (this.colorMap != null) {
            this.colorMap.getPalette().addPaletteListener(paletteListener);
            refreshColorControls();

            underflowCheckBox.setSelected(colorMap.isUnderflowColorSet());
            overflowCheckBox.setSelected(colorMap.isOverflowColorSet());
            underflowColorBox.setSelectedColor(colorMap.getUnderflowColor() != null ? colorMap.getUnderflowColor().getNativeColor() : null);
            overflowColorBox.setSelectedColor(colorMap.getOverflowColor() != null ? colorMap.getOverflowColor().getNativeColor() : null);
            underflowColorBox.setEnabled(colorMap.isUnderflowColorSet());
            overflowColorBox.setEnabled(colorMap.isOverflowColorSet());
            nullColorBox.setSelectedColor(colorMap.getNullColor() != null ? colorMap.getNullColor().getNativeColor() : null);
            stepsRadio.setSelected(((InterpolatedPalette) colorMap.getPalette()).getMode() == InterpolatedPalette.Mode.Bands);
            rampsRadio.setSelected(((InterpolatedPalette) colorMap.getPalette()).getMode() == InterpolatedPalette.Mode.Ramps);
            brightnessSlider.setValue(colorMap.getBrightness());
            saturationSlider.setValue(colorMap.getSaturation());

            if (colorMapTableModel != null)
                colorMapTableModel.palette.removePaletteListener(colorMapTableModel.tableListener);
            colorMapTableModel = new ColorMapTableModel((InterpolatedPalette) colorMap.getPalette(), columnClass, lowerBound, upperBound);
            colorMapTable.setModel(colorMapTableModel);

            ((SortableTableModel) ((SortableTable) colorMapTable).getModel()).setAutoResort(true);
            ((SortableTableModel) ((SortableTable) colorMapTable).getModel()).setMultiColumnSortable(false);
            ((SortableTableModel) ((SortableTable) colorMapTable).getModel()).sortColumn(0, true, false);

            // legend (color bar)
            legend.setColorMap(colorMap, lowerBound, upperBound, format);
        }
    }

    private void createComponents() {
        colorMapTable = new SortableTable();

        ColorCellRenderer renderer = new ColorCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (value != null) {
                    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    if (component instanceof ColorExComboBox) {
                        ((ColorExComboBox) component).setColorValueVisible(false);
                    }
                    return component;
                } else {
                    return null;
                }
            }
        };
        renderer.setColorValueVisible(false);
        TableCellRendererManager.registerRenderer(Color.class, renderer, editorContext);

        CellEditorManager.register(Color.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new ColorCellEditor() {
                    @Override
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
        brightnessSlider.setMinimum(-150);
        brightnessSlider.setMaximum(150);
        saturationSlider = new EnhancedSlider();
        saturationSlider.setMinimum(-150);
        saturationSlider.setMaximum(150);
    }

    private void refreshColorControls() {
        final Palette palette = colorMap.getPalette();
        final TreeSet<InterpolatedPalette.Entry<Color>> entries =
                (TreeSet<InterpolatedPalette.Entry<Color>>) ((InterpolatedPalette) palette).getEntries();
        underflowCheckBox.setEnabled(lowerBound != null && (entries.isEmpty() || entries.first().getFraction() > 0.0));
        overflowCheckBox.setEnabled(upperBound != null && (entries.isEmpty() || entries.last().getFraction() < 1.0));
        underflowColorBox.setEnabled(underflowCheckBox.isEnabled());
        overflowColorBox.setEnabled(overflowCheckBox.isEnabled());
        underflowColorBox.setSelectedColor(colorMap.getUnderflowColor() != null ? colorMap.getUnderflowColor().getNativeColor() : null);
        overflowColorBox.setSelectedColor(colorMap.getOverflowColor() != null ? colorMap.getOverflowColor().getNativeColor() : null);
    }

    public ColormapView getLegend() {
        return legend;
    }

    private class ColorMapTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

        private final InterpolatedPalette<Color> palette;
        private final Class columnClass;
        private Number minValue, maxValue;
        private final PaletteListener tableListener = new PaletteListener() {
            public void paletteChanged(PaletteEvent e) {
                fireTableDataChanged();
            }
        };

        private ColorMapTableModel(InterpolatedPalette<Color> palette, final Class columnClass, final Number minValue, final Number maxValue) {
            this.palette = palette;
            this.columnClass = columnClass;
            this.minValue = minValue;
            this.maxValue = maxValue;
            palette.addPaletteListener(tableListener);
        }

        public int getRowCount() {
            return getPalette().getEntries().size() + 1;
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return "Threshold";
                case 1:
                    return "Color";
            }
            return null;
        }

        public Class<?> getColumnClass(int column) {
            switch (column) {
                case 0:
                    return columnClass;
                case 1:
                    return Color.class;
            }
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 1 &&
                    getPalette().getMode() ==
                            InterpolatedPalette.Mode.Bands &&
                    rowIndex == getPalette().getEntries().size() - 1) {
                return false;
            } else {
                return rowIndex < getPalette().getEntries().size() || columnIndex == 0;
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0: {
                    final double fraction = getEntry(rowIndex).getFraction();
                    if (!Double.isNaN(fraction))
                        return columnClass != null && Date.class.isAssignableFrom(columnClass) ? new Date(Math.round(toValue(fraction))) : toValue(fraction);
                    else return null;
                }
                case 1: {
                    if (getPalette().getMode() == InterpolatedPalette.Mode.Bands && rowIndex == getPalette().getEntries().size() - 1) {
                        return new Color(255, 255, 255, 0);
                    } else {
                        return getEntry(rowIndex).getColor().getNativeColor();
                    }
                }
            }
            return null;
        }

        private double toValue(double fraction) {
            if (minValue != null && maxValue != null) {
                return minValue.doubleValue() + fraction * (maxValue.doubleValue() - minValue.doubleValue());
            } else return fraction;
        }

        private InterpolatedPalette.Entry<Color> getEntry(int row) {
            if (row < getPalette().getEntries().size())
                return (InterpolatedPalette.Entry) getPalette().getEntries().toArray()[row];
            else
                return new InterpolatedPalette.Entry(Double.NaN, SwingFactory.getInstance().createColor(255, 255, 255, 0));
        }

        private InterpolatedPalette<Color> getPalette() {
            return palette;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0: {
                    final InterpolatedPalette.Entry<Color> entry = getEntry(rowIndex);
                    getPalette().setColor(entry.getFraction(), null);
                    if (aValue != null && (aValue instanceof Number || aValue instanceof Date)) {
                        final double value;
                        if (aValue instanceof Date) {
                            value = ((Date) aValue).getTime();
                        } else value = ((Number) aValue).doubleValue();
                        final double fraction = minValue != null && maxValue != null ? (value - minValue.doubleValue()) / (maxValue.doubleValue() - minValue.doubleValue()) : value;
                        if (!Double.isNaN(entry.getFraction())) {
                            getPalette().setColor(fraction, entry.getColor());
                        } else {
                            final CPColor color = (CPColor) getPalette().getColor(fraction);
                            if (color != null)
                                getPalette().setColor(fraction, color);
                            else getPalette().setColor(fraction, entry.getColor());
                        }
                    }
                    break;
                }
                case 1: {
                    getPalette().setColor(getEntry(rowIndex).getFraction(), new SwingColor((Color) aValue));
                    break;
                }
            }
        }

        public ConverterContext getConverterContextAt(int row, int column) {
            return null;
        }

        public EditorContext getEditorContextAt(int row, int column) {
            return editorContext;
        }

        public Class<?> getCellClassAt(int row, int column) {
            return getColumnClass(column);
        }
    }


    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createComponents();
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(10, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.setOpaque(false);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        panel1.setVisible(false);
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        generateButton = new JButton();
        generateButton.setEnabled(false);
        generateButton.setText("Generate Colors...");
        generateButton.setVisible(false);
        panel1.add(generateButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
        colorMapTable.setPreferredScrollableViewportSize(new Dimension(450, 150));
        scrollPane1.setViewportView(colorMapTable);
        underflowCheckBox = new JCheckBox();
        underflowCheckBox.setText("Underflow Color:");
        mainPanel.add(underflowCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        underflowColorBox = new ColorComboBoxPanel();
        mainPanel.add(underflowColorBox, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
        final JLabel label1 = new JLabel();
        label1.setText("Missing Value Color: ");
        mainPanel.add(label1, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        nullColorBox = new ColorComboBoxPanel();
        mainPanel.add(nullColorBox, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
        overflowCheckBox = new JCheckBox();
        overflowCheckBox.setText("Overflow Color: ");
        mainPanel.add(overflowCheckBox, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        overflowColorBox = new ColorComboBoxPanel();
        mainPanel.add(overflowColorBox, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setOpaque(false);
        mainPanel.add(panel2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
        final Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel3.setOpaque(false);
        panel2.add(panel3, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
        stepsRadio = new JRadioButton();
        stepsRadio.setText("Steps");
        panel3.add(stepsRadio, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rampsRadio = new JRadioButton();
        rampsRadio.setText("Ramps");
        panel3.add(rampsRadio, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Brightness:");
        mainPanel.add(label2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        mainPanel.add(brightnessSlider, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Saturation:");
        mainPanel.add(label3, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        saturationSlider.setMaximum(150);
        saturationSlider.setMinimum(-150);
        saturationSlider.setValue(0);
        mainPanel.add(saturationSlider, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        final Spacer spacer3 = new Spacer();
        mainPanel.add(spacer3, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        overlayPanel = new JPanel();
        overlayPanel.setLayout(new GridLayoutManager(1, 1, new Insets(2, 5, 3, 5), -1, -1));
        overlayPanel.setOpaque(false);
        mainPanel.add(overlayPanel, new GridConstraints(9, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(stepsRadio);
        buttonGroup.add(rampsRadio);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
