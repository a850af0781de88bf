// Stand-in for JIDE Grids' com.jidesoft.grid.CellStyle: colours, font style, alignment and border that a table applies to a cell.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class CellStyle {
    private Color foreground;
    private Color background;
    private Font font;
    private int fontStyle = -1;
    private int horizontalAlignment = -1;
    private Border border;

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /** Font.PLAIN, BOLD, ITALIC or a mix; -1 leaves the renderer's style. */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    /** Puts what this style sets on a renderer component; background is left to selected cells' own colour. */
    public void applyTo(Component c, boolean isSelected) {
        if (foreground != null && !isSelected) {
            c.setForeground(foreground);
        }
        if (background != null && !isSelected) {
            c.setBackground(background);
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(true);
            }
        }
        if (font != null) {
            c.setFont(font);
        }
        if (fontStyle != -1 && c.getFont() != null) {
            c.setFont(c.getFont().deriveFont(fontStyle));
        }
        if (horizontalAlignment != -1 && c instanceof JLabel) {
            ((JLabel) c).setHorizontalAlignment(horizontalAlignment);
        }
        if (border != null && c instanceof JComponent) {
            ((JComponent) c).setBorder(border);
        }
    }
}
