// Stand-in for JIDE's com.jidesoft.combobox.ListComboBox: a combo box whose popup is a list, with an optional converter for the shown text.
package com.jidesoft.combobox;

import com.jidesoft.converter.Converter;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ListComboBox extends JComboBox {
    public static final Object[] BOOLEAN_VALUES = {Boolean.TRUE, Boolean.FALSE};

    private boolean stretchToFit;
    private Converter converter;

    public ListComboBox() {
        super();
        installConvertingRenderer();
    }

    public ListComboBox(ComboBoxModel model) {
        super(model);
        installConvertingRenderer();
    }

    public ListComboBox(Object[] items) {
        super(items);
        installConvertingRenderer();
    }

    private void installConvertingRenderer() {
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object shown = converter != null && converter.supportToString(value, null) ? converter.toString(value, null) : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    public Converter getConverter() {
        return converter;
    }

    /** The converter that turns the values into the text shown; null shows toString. */
    public void setConverter(Converter converter) {
        this.converter = converter;
        repaint();
    }

    public boolean isStretchToFit() {
        return stretchToFit;
    }

    /** With true the combo box may be stretched to any width its layout gives it. */
    public void setStretchToFit(boolean stretchToFit) {
        this.stretchToFit = stretchToFit;
        revalidate();
    }

    @Override
    public Dimension getMaximumSize() {
        if (stretchToFit) {
            return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
        }
        return super.getMaximumSize();
    }
}
