/*
 * Wraps a JIDE list combo box in a panel and exposes a few combo-box calls that forward to it when
 * it is non-null, else to fallbackCombo. The constructor creates the combo box and adds it as the
 * only child under an overlay layout. The panel reports zero minimum width.
 */
package com.daltevex.combo;

import com.jidesoft.combobox.ListComboBox;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class ComboBoxPanel extends JPanel implements SwitchableComboBox {

    private ListComboBox comboBox;
    private JComboBox fallbackCombo;

    public ComboBoxPanel() {
        setLayout(new OverlayLayout(this));
        // Unlike ListComboBoxPanel, no editable flag, stretch setting or prototype value is set
        // here, so the library defaults apply.
        comboBox = new ListComboBox();

        if (comboBox != null) {
            add(comboBox);
        } else {
            add(fallbackCombo);
        }
    }

    public void setEditable(boolean aFlag) {
        if (comboBox != null) {
            comboBox.setEditable(aFlag);
        } else {
            fallbackCombo.setEditable(aFlag);
        }
    }

    public Object getSelectedItem() {
        if (comboBox != null) {
            return comboBox.getSelectedItem();
        } else {
            return fallbackCombo.getSelectedItem();
        }
    }

    public void setModel(ComboBoxModel aModel) {
        if (comboBox != null) {
            comboBox.setModel(aModel);
        } else {
            fallbackCombo.setModel(aModel);
        }
    }

    public void setSelectedItem(Object anObject) {
        if (comboBox != null) {
            comboBox.setSelectedItem(anObject);
        } else {
            fallbackCombo.setSelectedItem(anObject);
        }
    }

    public void addActionListener(ActionListener aListener) {
        if (comboBox != null) {
            comboBox.addActionListener(aListener);
        } else {
            fallbackCombo.addActionListener(aListener);
        }
    }

    public void removeActionListener(ActionListener aListener) {
        if (comboBox != null) {
            comboBox.removeActionListener(aListener);
        } else {
            fallbackCombo.removeActionListener(aListener);
        }
    }
    
    @Override
    public Dimension getMinimumSize() {
        // Zero width with the inherited height lets a horizontal layout shrink this panel to
        // nothing without cutting its height.
        final Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }
}
