/*
 * Wraps a JIDE color combo box in a panel so callers can use plain combo-box calls plus color
 * getters and setters. The constructor builds the color combo box and adds it as the panel's only
 * child. Each method then forwards to colorCombo when it is non-null and to fallbackCombo
 * otherwise. The panel reports a zero minimum width and passes its enable state down to the child.
 */
package com.daltevex.combo;

import com.jidesoft.combobox.ColorExComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class ColorComboBoxPanel extends JPanel implements SwitchableComboBox {

    /**
     * Set in the constructor; whether it is null decides the target of every forwarding method.
     */
    private ColorExComboBox colorCombo;
    private JComboBox fallbackCombo;

    public ColorComboBoxPanel() {
        // OverlayLayout stacks children on one another, so the single combo box fills the panel's
        // area within its own size limits.
        setLayout(new OverlayLayout(this));
        colorCombo = new ColorExComboBox();
        colorCombo.setFocusLostBehavior(0);

        if (colorCombo != null) {
            add(colorCombo);
        } else {
            add(fallbackCombo);
        }
    }

    public void setEditable(boolean aFlag) {
        if (colorCombo != null) {
            colorCombo.setEditable(aFlag);
        } else {
            fallbackCombo.setEditable(aFlag);
        }
    }

    public void addItemListener(ItemListener aListener) {
        if (colorCombo != null) {
            colorCombo.addItemListener(aListener);
        } else {
            fallbackCombo.addItemListener(aListener);
        }
    }

    public Object getSelectedItem() {
        if (colorCombo != null) {
            return colorCombo.getSelectedItem();
        } else {
            return fallbackCombo.getSelectedItem();
        }
    }

    public Color getSelectedColor() {
        if (colorCombo != null) {
            return colorCombo.getSelectedColor();
        } else {
            // This path casts the selected item, so its model must hold Color objects or null.
            return (Color) fallbackCombo.getSelectedItem();
        }
    }

    public void setModel(ComboBoxModel aModel) {
        if (colorCombo != null) {
            colorCombo.setModel(aModel);
        } else {
            fallbackCombo.setModel(aModel);
        }
    }

    public void setSelectedItem(Object anObject) {
        if (colorCombo != null) {
            colorCombo.setSelectedItem(anObject);
        } else {
            fallbackCombo.setSelectedItem(anObject);
        }
    }

    public void setSelectedColor(Color color) {
        if (colorCombo != null) {
            colorCombo.setSelectedColor(color);
        } else {
            fallbackCombo.setSelectedItem(color);
        }
    }

    public void addActionListener(ActionListener aListener) {
        if (colorCombo != null) {
            colorCombo.addActionListener(aListener);
        } else {
            fallbackCombo.addActionListener(aListener);
        }
    }

    public void removeActionListener(ActionListener aListener) {
        if (colorCombo != null) {
            colorCombo.removeActionListener(aListener);
        } else {
            fallbackCombo.removeActionListener(aListener);
        }
    }
    
    @Override
    public Dimension getMinimumSize() {
        // Only the width is zeroed and the height stays what the superclass computes, so layouts
        // that honour minimum sizes can squeeze the panel sideways but not vertically.
        final Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }

    @Override
    public void setEnabled(boolean aFlag) {
        if (colorCombo != null) {
            colorCombo.setEnabled(aFlag);
        } else {
            fallbackCombo.setEnabled(aFlag);
        }
        // Enabling a container does not cascade to its children in Swing, so the child is set
        // first and then the panel itself.
        super.setEnabled(aFlag);
    }
}
