// Stand-in for Synthetica's de.javasoft.swing.jycombobox.ColorComboBoxRenderer (not served by any registry): shows a Color value as a swatch with its hex code.
package de.javasoft.swing.jycombobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ColorComboBoxRenderer implements ListCellRenderer<Object> {

    private final ListCellRenderer<Object> delegate;

    @SuppressWarnings("unchecked")
    public ColorComboBoxRenderer(ListCellRenderer<?> delegate) {
        this.delegate = (ListCellRenderer<Object>) delegate;
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof Color ? toText((Color) value, false) : value;
        Component c = delegate.getListCellRendererComponent((JList<Object>) list, shown, index, isSelected, cellHasFocus);
        if (c instanceof JLabel) {
            ((JLabel) c).setIcon(value instanceof Color ? new Swatch((Color) value, 16, 12) : null);
        }
        return c;
    }

    /** "#RRGGBB", or "#AARRGGBB" with alpha. */
    static String toText(Color c, boolean alpha) {
        return alpha ? String.format("#%08X", c.getRGB()) : String.format("#%06X", c.getRGB() & 0xFFFFFF);
    }

    /** A filled rectangle of the colour with a dark frame. */
    static class Swatch implements Icon {
        private final Color color;
        private final int width;
        private final int height;

        Swatch(Color color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, width - 1, height - 1);
            g.setColor(Color.DARK_GRAY);
            g.drawRect(x, y, width - 1, height - 1);
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }
    }
}
