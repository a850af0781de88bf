package com.daltevex.combo;

import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;

/**
 * A panel holding a combo box, used through the combo box methods that it forwards.
 */
public interface SwitchableComboBox {

    void setEditable(boolean aFlag);

    Object getSelectedItem();

    void setSelectedItem(Object anObject);

    void setModel(ComboBoxModel aModel);

    void addActionListener(ActionListener aListener);

    void removeActionListener(ActionListener aListener);
}
