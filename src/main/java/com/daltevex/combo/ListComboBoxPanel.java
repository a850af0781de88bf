/*
 * Hosts a JIDE list combo box in a panel and forwards renderer, model, selection, listener and
 * enable calls to it, or to a plain JComboBox when building the JIDE box throws. The constructor
 * decides once which of the two exists, and every forwarding call tests listCombo for null to pick
 * its target, so that choice never changes. Calls with no JComboBox counterpart, stretch-to-fit
 * and the converter, do nothing in fallback mode. The panel reports zero minimum width so layouts
 * can narrow it.
 */
package com.daltevex.combo;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.converter.ObjectConverter;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.OverlayLayout;

public class ListComboBoxPanel extends JPanel implements SwitchableComboBox {

    private ListComboBox listCombo;
    private JComboBox fallbackCombo;

    public ListComboBoxPanel() {
        setLayout(new OverlayLayout(this));
        try {
            // listCombo is assigned before the setup calls, so if one of them throws, the catch
            // still creates fallbackCombo but the null test below picks listCombo.
            listCombo = new ListComboBox();
            listCombo.setEditable(false);
            listCombo.setStretchToFit(true);
            // Sizes the box from this prototype value instead of measuring the model's items.
            listCombo.setPrototypeDisplayValue("Dummy");
        } catch (Exception e) {
            fallbackCombo = new JComboBox();
        }

        if (listCombo != null) {
            add(listCombo);
        } else {
            add(fallbackCombo);
        }
    }

    public void setRenderer(ListCellRenderer aRenderer) {
        if (listCombo != null) {
            listCombo.setRenderer(aRenderer);
        } else {
            fallbackCombo.setRenderer(aRenderer);
        }
    }

    /**
     * No JComboBox counterpart exists, so in fallback mode the flag is dropped.
     */
    public void setStretchToFit(boolean stretchToFit) {
        if (listCombo != null) {
            listCombo.setStretchToFit(stretchToFit);
        }
    }

    public void setEditable(boolean aFlag) {
        if (listCombo != null) {
            listCombo.setEditable(aFlag);
        } else {
            fallbackCombo.setEditable(aFlag);
        }
    }

    public void addItemListener(ItemListener aListener) {
        if (listCombo != null) {
            listCombo.addItemListener(aListener);
        } else {
            fallbackCombo.addItemListener(aListener);
        }
    }

    public void removeItemListener(ItemListener aListener) {
        if (listCombo != null) {
            listCombo.removeItemListener(aListener);
        } else {
            fallbackCombo.removeItemListener(aListener);
        }
    }

    public Object getSelectedItem() {
        if (listCombo != null) {
            return listCombo.getSelectedItem();
        } else {
            return fallbackCombo.getSelectedItem();
        }
    }

    public void setModel(ComboBoxModel aModel) {
        if (listCombo != null) {
            listCombo.setModel(aModel);
        } else {
            fallbackCombo.setModel(aModel);
        }
    }

    public ComboBoxModel getModel() {
        if (listCombo != null) {
            return listCombo.getModel();
        } else {
            return fallbackCombo.getModel();
        }
    }

    public void addItem(Object item) {
        if (listCombo != null) {
            listCombo.addItem(item);
        } else {
            fallbackCombo.addItem(item);
        }
    }

    /**
     * On the JComboBox path, -1 clears the selection and any other index outside the model's range
     * throws IllegalArgumentException.
     */
    public void setSelectedIndex(int index) {
        if (listCombo != null) {
            listCombo.setSelectedIndex(index);
        } else {
            fallbackCombo.setSelectedIndex(index);
        }
    }

    public void setSelectedItem(Object anObject) {
        if (listCombo != null) {
            listCombo.setSelectedItem(anObject);
        } else {
            fallbackCombo.setSelectedItem(anObject);
        }
    }

    public void addActionListener(ActionListener aListener) {
        if (listCombo != null) {
            listCombo.addActionListener(aListener);
        } else {
            fallbackCombo.addActionListener(aListener);
        }
    }

    public void removeActionListener(ActionListener aListener) {
        if (listCombo != null) {
            listCombo.removeActionListener(aListener);
        } else {
            fallbackCombo.removeActionListener(aListener);
        }
    }

    @Override
    public Dimension getMinimumSize() {
        final Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }

    /**
     * Ignored in fallback mode, since the plain combo box has no converter.
     */
    public void setConverter(ObjectConverter converter) {
        if (listCombo != null) {
            listCombo.setConverter(converter);
        }
    }

    @Override
    public void setEnabled(boolean aFlag) {
        if (listCombo != null) {
            listCombo.setEnabled(aFlag);
        } else {
            fallbackCombo.setEnabled(aFlag);
        }
        // Children are not enabled along with their container, so the inner box is set before the
        // panel.
        super.setEnabled(aFlag);
    }
}
