// Stand-in for JIDE Grids' com.jidesoft.grid.CellStyle: colours, font style, alignment and border that a table applies to a cell.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CellStyle implements Cloneable {
    /** Markers that stand for "no value" where a saved value must not be null; compared by identity. */
    public static final Color DEFAULT_BACKGROUND = new Color(0, 0, 0, 0);
    public static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    public static final Border DEFAULT_BORDER = new EmptyBorder(0, 0, 0, 0);
    public static final Icon DEFAULT_ICON = new ImageIcon();

    private Icon icon;
    private int verticalAlignment = -1;
    private int horizontalTextPosition = -1;
    private int verticalTextPosition = -1;
    private String text;
    private String toolTipText;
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

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /** -1 leaves the renderer's alignment. */
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public int getHorizontalTextPosition() {
        return horizontalTextPosition;
    }

    public void setHorizontalTextPosition(int horizontalTextPosition) {
        this.horizontalTextPosition = horizontalTextPosition;
    }

    public int getVerticalTextPosition() {
        return verticalTextPosition;
    }

    public void setVerticalTextPosition(int verticalTextPosition) {
        this.verticalTextPosition = verticalTextPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    public Object copy() throws CloneNotSupportedException {
        return clone();
    }

    /** Puts every value that style sets into target, over what target had. */
    public static void merge(CellStyle target, CellStyle style) {
        if (style == null) {
            return;
        }
        if (style.foreground != null) target.foreground = style.foreground;
        if (style.background != null) target.background = style.background;
        if (style.font != null) target.font = style.font;
        if (style.fontStyle != -1) target.fontStyle = style.fontStyle;
        if (style.horizontalAlignment != -1) target.horizontalAlignment = style.horizontalAlignment;
        if (style.verticalAlignment != -1) target.verticalAlignment = style.verticalAlignment;
        if (style.horizontalTextPosition != -1) target.horizontalTextPosition = style.horizontalTextPosition;
        if (style.verticalTextPosition != -1) target.verticalTextPosition = style.verticalTextPosition;
        if (style.border != null) target.border = style.border;
        if (style.icon != null) target.icon = style.icon;
        if (style.text != null) target.text = style.text;
        if (style.toolTipText != null) target.toolTipText = style.toolTipText;
    }
}
