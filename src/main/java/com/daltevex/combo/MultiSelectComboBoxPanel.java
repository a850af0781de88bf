/*
 * Hosts a JIDE multi-select list combo box in a panel, falling back to a plain JComboBox when
 * constructing it throws. The useChooser flag, false for the no-argument constructor, is passed
 * through to choose a chooser popup with a Reset button. Each forwarding call tests
 * multiSelectCombo for null to choose its target; popup type, update-on-change and stretch-to-fit
 * have no plain counterpart and are dropped in fallback mode. The panel reports zero minimum width
 * so layouts can narrow it.
 */
package com.daltevex.combo;

import com.jidesoft.combobox.MultiSelectListComboBox;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.OverlayLayout;

public class MultiSelectComboBoxPanel extends JPanel implements SwitchableComboBox {

    private MultiSelectListComboBox multiSelectCombo;
    private JComboBox fallbackCombo;

    public MultiSelectComboBoxPanel() {
        this(false);
    }

    public MultiSelectComboBoxPanel(boolean useChooser) {
        setLayout(new OverlayLayout(this));
        try {
            // Only construction sits in the try, so exactly one of this field and fallbackCombo
            // ends up set.
            multiSelectCombo = new MultiSelectChooserComboBox(useChooser);
        } catch (Exception e) {
            fallbackCombo = new JComboBox();
        }

        if (multiSelectCombo != null) {
            add(multiSelectCombo);
        } else {
            add(fallbackCombo);
        }
    }

    public void setRenderer(ListCellRenderer aRenderer) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setRenderer(aRenderer);
        } else {
            fallbackCombo.setRenderer(aRenderer);
        }
    }

    public void setStretchToFit(boolean stretchToFit) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setStretchToFit(stretchToFit);
        }
    }

    public void setEditable(boolean aFlag) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setEditable(aFlag);
        } else {
            fallbackCombo.setEditable(aFlag);
        }
    }

    public Object getSelectedItem() {
        if (multiSelectCombo != null) {
            return multiSelectCombo.getSelectedItem();
        } else {
            return fallbackCombo.getSelectedItem();
        }
    }

    /**
     * On the fallback path the array holds the one selected item, or is empty when nothing is
     * selected.
     */
    public Object[] getSelectedObjects() {
        if (multiSelectCombo != null) {
            return multiSelectCombo.getSelectedObjects();
        } else {
            return fallbackCombo.getSelectedObjects();
        }
    }

    public void setModel(ComboBoxModel aModel) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setModel(aModel);
        } else {
            fallbackCombo.setModel(aModel);
        }
    }

    public ComboBoxModel getModel() {
        if (multiSelectCombo != null) {
            return multiSelectCombo.getModel();
        } else {
            return fallbackCombo.getModel();
        }
    }

    /**
     * The prototype sets the width used for the preferred size instead of measuring the model's
     * items; both box types accept it.
     */
    public void setPrototypeDisplayValue(Object prototypeDisplayValue) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setPrototypeDisplayValue(prototypeDisplayValue);
        } else {
            fallbackCombo.setPrototypeDisplayValue(prototypeDisplayValue);
        }
    }

    /**
     * The int goes to the JIDE box unchanged; the plain box has no popup types, so fallback mode
     * ignores it.
     */
    public void setPopupType(int popupType) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setPopupType(popupType);
        }
    }

    /**
     * Dropped in fallback mode, where a plain JComboBox has no such setting.
     */
    public void setUpdateOnChange(boolean updateOnChange) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setUpdateOnChange(updateOnChange);
        }
    }

    public void setSelectedItem(Object anObject) {
        if (multiSelectCombo != null) {
            multiSelectCombo.setSelectedItem(anObject);
        } else {
            fallbackCombo.setSelectedItem(anObject);
        }
    }

    public void addActionListener(ActionListener aListener) {
        if (multiSelectCombo != null) {
            multiSelectCombo.addActionListener(aListener);
        } else {
            fallbackCombo.addActionListener(aListener);
        }
    }

    public void removeActionListener(ActionListener aListener) {
        if (multiSelectCombo != null) {
            multiSelectCombo.removeActionListener(aListener);
        } else {
            fallbackCombo.removeActionListener(aListener);
        }
    }

    @Override
    public Dimension getMinimumSize() {
        // Zeroing only the width keeps the inherited height, so layouts can shrink the panel
        // sideways.
        final Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }
}
