/*
 * Shows an AWT Image cell as a centred icon with no text, while keeping the default selection and
 * focus look.
 */
package com.daltevex.util.swing.renderer;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an image cell as the image itself, centered.
 */
public class GridFlagHolder extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Passing null instead of the value keeps the label text empty.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        // One label serves every cell, so a non-Image value must clear the previous icon.
        setIcon(value instanceof Image ? new ImageIcon((Image) value) : null);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
