// Stand-in for JIDE's com.jidesoft.combobox.ColorExComboBox (and ColorComboBox): a combo box for choosing a colour, shown as a swatch and optionally its RGB value; its popup (the colour popup of the JYComboBox stand-in) offers a palette and a colour chooser dialog, whatever colours the model lists.
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.ColorPopupPanel;

public class ColorExComboBox extends JYComboBox {
    private boolean colorIconVisible = true;
    private boolean colorValueVisible = true;
    private boolean buttonVisible = true;
    private boolean buttonOnly;

    public ColorExComboBox() {
        ColorPopupPanel popup = new ColorPopupPanel(this);
        popup.setNonColorButtonVisible(false);
        setPopupComponent(popup);
        setRenderer(new ColorRenderer());
        // updateUI ran in the super constructor, before buttonVisible was set
        setButtonVisible(buttonVisible);
    }

    public Color getSelectedColor() {
        Object item = getSelectedItem();
        return item instanceof Color ? (Color) item : null;
    }

    public void setSelectedColor(Color color) {
        setSelectedItem(color);
    }

    /** Selects the colour, whether or not the model lists it. */
    @Override
    public void setSelectedItem(Object item) {
        setItem(item);
    }

    public boolean isColorIconVisible() {
        return colorIconVisible;
    }

    public void setColorIconVisible(boolean colorIconVisible) {
        this.colorIconVisible = colorIconVisible;
        repaint();
    }

    public boolean isColorValueVisible() {
        return colorValueVisible;
    }

    public void setColorValueVisible(boolean colorValueVisible) {
        this.colorValueVisible = colorValueVisible;
        repaint();
    }

    /** Shows or hides the arrow button beside the colour; a hidden one adds no width to the chooser's size. */
    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton) {
                c.setVisible(buttonVisible);
                c.setPreferredSize(buttonVisible ? null : new Dimension());
            }
        }
        revalidate();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setButtonVisible(buttonVisible);
    }

    /** Without its arrow button the colour takes the button's room too. */
    @Override
    public void doLayout() {
        super.doLayout();
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton && !buttonVisible) {
                c.setSize(0, c.getHeight());
            }
        }
    }

    /** With true only the arrow button shows; the colour itself is not drawn. */
    public void setButtonOnly(boolean buttonOnly) {
        this.buttonOnly = buttonOnly;
        repaint();
    }

    /** Nothing to commit on a focus loss: a colour is taken when it is picked. */
    public void setFocusLostBehavior(int focusLostBehavior) {
    }

    /** The text shown for a colour: its red, green and blue values. */
    public static String toText(Color color) {
        return color == null ? "" : color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
    }

    private class ColorRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
            final Color color = value instanceof Color && !(buttonOnly && index < 0) ? (Color) value : null;
            setIcon(colorIconVisible && color != null ? new SwatchIcon(color, !colorValueVisible) : null);
            setText(colorValueVisible || color == null ? (color == null ? " " : toText(color)) : "");
            if (!colorValueVisible) {
                // no margins about a swatch that spans the chooser, which may be as narrow as 20 pixels
                setBorder(null);
            }
            return this;
        }
    }

    /** A swatch of the colour; with no text beside it, as wide as its label. */
    static class SwatchIcon implements Icon {
        private final Color color;
        private final boolean fill;

        SwatchIcon(Color color, boolean fill) {
            this.color = color;
            this.fill = fill;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            int width = fill ? c.getWidth() - 2 * x : getIconWidth();
            g.setColor(color);
            g.fillRect(x, y, width, getIconHeight());
            g.setColor(Color.GRAY);
            g.drawRect(x, y, width - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return 24;
        }

        public int getIconHeight() {
            return 12;
        }
    }
}
