/*
 * Renders a list entry for a tree-map field as a label whose icon reflects the field's value type
 * and whose text is the field's name. A cell value may also be an array of fields: the first one
 * is shown, a trailing ", ..." marks that more follow, and an empty array is shown as a
 * NoTreeMapField, which gets the auto icon and blank text. Values that are not fields after this
 * unwrapping are drawn as a new empty JLabel.
 */
package com.daltevex.application.treemap.v3.presentation.implementation;

import com.jidesoft.utils.TypeUtils;
import com.daltevex.data.type.HierarchyElement;
import com.daltevex.data.type.series.Series;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * The attribute cell renderer.
 */
public class AttributeCellRenderer extends DefaultListCellRenderer {
    /**
     * Icons are loaded once per class from resources beside this class and are shared by every
     * renderer instance.
     */
    private static final Icon autoIcon = new ImageIcon(AttributeCellRenderer.class.getResource("auto.png"));
    private static final Icon textIcon = new ImageIcon(AttributeCellRenderer.class.getResource("stock_form-text-box-16.png"));
    private static final Icon numberIcon = new ImageIcon(AttributeCellRenderer.class.getResource("stock_form-numerical-field-16.png"));
    private static final Icon dateIcon = new ImageIcon(AttributeCellRenderer.class.getResource("stock_form-date-field-16.png"));
    private static final Icon colorIcon = new ImageIcon(AttributeCellRenderer.class.getResource("stock_filters-pop-art-16.png"));
    private static final Icon seriesIcon = new ImageIcon(AttributeCellRenderer.class.getResource("stock_chart-toggle-title-16.png"));
    private static final Icon imageIcon = new ImageIcon(AttributeCellRenderer.class.getResource("stock_help-chat.png"));
    private static final Icon hierarchyIcon = new ImageIcon(AttributeCellRenderer.class.getResource("sc_dbreportopen.png"));

    public AttributeCellRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Set only when an array holds two or more fields; a one-element array renders exactly
        // like the bare field.
        boolean multiple = false;
        if (value instanceof Object[]) {
            Object[] objects = (Object[]) value;
            if (objects.length > 0) {
                multiple = objects.length > 1;
                value = objects[0];
            } else {
                value = new NoTreeMapField();
            }
        }

        if (value instanceof TreeMapField) {
            TreeMapField attribute = (TreeMapField) value;
            // The superclass applies selection colours, font and border and sets text from
            // toString; text and icon are both replaced below, and this same component is returned
            // for every row.
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            JLabel label = (JLabel) component;

            String text = "";
            if (attribute instanceof NoTreeMapField) {
                text = " ";
                label.setIcon(autoIcon);
            } else if (TypeUtils.isNumericType(attribute.getType())) {
                label.setIcon(numberIcon);
                text = attribute.getName();
            } else if (Color.class.isAssignableFrom(attribute.getType())) {
                label.setIcon(colorIcon);
                text = attribute.getName();
            } else if (Date.class.isAssignableFrom(attribute.getType())) {
                label.setIcon(dateIcon);
                text = attribute.getName();
            } else if (Series.class.isAssignableFrom(attribute.getType())) {
                label.setIcon(seriesIcon);
                text = attribute.getName();
            } else if (Icon.class.isAssignableFrom(attribute.getType()) || Image.class.isAssignableFrom(attribute.getType())) {
                label.setIcon(imageIcon);
                text = attribute.getName();
            } else if (HierarchyElement.class.isAssignableFrom(attribute.getType())) {
                label.setIcon(hierarchyIcon);
                text = attribute.getName();
            } else {
                label.setIcon(textIcon);
                text = attribute.getName();
            }

            // For example, a selection of fields named Size and Price renders as "Size, ..." with
            // the icon for Size.
            if (multiple) {
                text += ", ...";
            }

            label.setText(text);

            return component;
        } else {
            // This label gets no styling from the superclass, so it shows no selection highlight
            // and no text.
            return new JLabel();
        }
    }

}
