// Stand-in for JIDE's com.jidesoft.combobox.ListComboBox: a combo box whose popup lists the model's items, with an optional converter for the shown text.
package com.jidesoft.combobox;

import com.jidesoft.converter.ObjectConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.MutableComboBoxModel;

public class ListComboBox extends ComboBoxBase {
    public static final Object[] BOOLEAN_VALUES = {Boolean.TRUE, Boolean.FALSE};

    private boolean stretchToFit;
    private int maximumRowCount = 8;

    public ListComboBox() {
        this(new DefaultComboBoxModel());
    }

    public ListComboBox(Object[] items) {
        this(new DefaultComboBoxModel(items));
    }

    public ListComboBox(ComboBoxModel model) {
        super(DROPDOWN);
        setModel(model);
        setEditable(false);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                ObjectConverter converter = getConverter();
                Object shown = converter != null && converter.supportToString(value, getConverterContext())
                        ? converter.toString(value, getConverterContext()) : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    /** Adds an item to the model, which must be a MutableComboBoxModel. */
    public void addItem(Object item) {
        if (!(dataModel instanceof MutableComboBoxModel)) {
            throw new IllegalStateException("The model of this ListComboBox cannot be changed");
        }
        ((MutableComboBoxModel) dataModel).addElement(item);
    }

    public int getSelectedIndex() {
        Object selected = getSelectedItem();
        for (int i = 0; i < dataModel.getSize(); i++) {
            Object item = dataModel.getElementAt(i);
            if (item == null ? selected == null : item.equals(selected)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        setSelectedItem(index < 0 || index >= dataModel.getSize() ? null : dataModel.getElementAt(index));
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        this.maximumRowCount = maximumRowCount;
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

    /** The popup: a list of the model's items, drawn by this combo box's renderer; a click picks one. */
    @Override
    public PopupComponent createPopupComponent() {
        return new ListPopup();
    }

    private class ListPopup extends PopupComponent {
        private final JList list;

        ListPopup() {
            super(new BorderLayout());
            list = new JList(new AbstractListModel() {
                public int getSize() {
                    return dataModel == null ? 0 : dataModel.getSize();
                }

                public Object getElementAt(int index) {
                    return dataModel.getElementAt(index);
                }
            });
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setVisibleRowCount(maximumRowCount);
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    int index = list.locationToIndex(e.getPoint());
                    if (index >= 0) {
                        setValue(dataModel.getElementAt(index), true);
                    }
                }
            });
            add(new JScrollPane(list), BorderLayout.CENTER);
            setFocusComponent(list);
        }

        @Override
        public void setValue(Object value, boolean fireItemChange) {
            super.setValue(value, fireItemChange);
            list.setCellRenderer(getRenderer());
            if (!fireItemChange) {
                list.setSelectedValue(value, true);
            }
        }
    }
}
