// Stand-in for the JIDE combo box of Localizable items (com.jidesoft.filter.LocalizedComboBox), which no registry serves: a panel around a JComboBox that shows each item's display text in the panel's locale.
package com.jidesoft.filter;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class LocalizedComboBox extends JPanel {
    final JComboBox comboBox;
    private Object selectedItem;

    public LocalizedComboBox(Object[] items) {
        super(new BorderLayout());
        comboBox = new JComboBox(items);
        comboBox.setRenderer(new DefaultLocalizedListCellRenderer(this));
        comboBox.addItemListener(new SelectionTooltipListener(this));
        new LocalizedComboConverter(this, comboBox);
        add(comboBox, BorderLayout.CENTER);
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    /** Remembers the newly selected item and tells listeners of "selectedItem". */
    void localizedTooltip(Object item) {
        Object old = selectedItem;
        selectedItem = item;
        firePropertyChange("selectedItem", old, item);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
}
