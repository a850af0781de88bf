/*
 * Renders table cells as a centred color swatch icon when the value is a Paint, and as ordinary
 * text otherwise.
 */
package com.daltevex.util.swing.table;

import com.daltevex.util.swing.icon.ColoredIcon;

import java.awt.Component;
import java.awt.Paint;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ColorTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	public ColorTableCellRenderer() {

	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Paint) {
			Paint color = (Paint) value;

			// Null is passed so the default renderer shows no text, only the icon set next.
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);

			setIcon(new ColoredIcon(color, 16, 16, 4, 4, 9, 9));
			setHorizontalAlignment(SwingConstants.CENTER);
		} else {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// One component paints every cell, so an icon left by an earlier Paint cell must be
			// cleared here.
			setIcon(null);
		}

		return this;
	}
}
