/*
 * Flat, borderless button that paints one color as a gray-outlined square inset from its edges and
 * carries an index into its palette.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;

public class ColorSwatch extends JideButton {

    private Color color;
    /**
     * Position of this swatch in the palette; PresetColorButton, for example, uses it to look up a
     * tooltip.
     */
    private int index;
    final ColorPalette owner;

    public ColorSwatch(ColorPalette owner, Color color, int index) {
        this.owner = owner;
        setColor(color);
        setIndex(index);
        setBorder(BorderFactory.createEmptyBorder());
        setMargin(new Insets(0, 0, 0, 0));
        // Non-opaque, so the component does not fill its own background around the inset square.
        setOpaque(false);
    }

    /**
     * Returns this <code>ColorSwatch</code>'s color.
     */
    public Color getColor() {
        return this.color;
    }

    /**
     * Sets this <code>ColorSwatch</code>'s color.
     * @param c The color to be set.
     */
    public void setColor(Color c) {
        this.color = c;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Worked example: on a 20 by 20 button, width and height become 19, the gray outline
        // covers pixels 3 to 16, and the fill covers 4 to 15, just inside the outline.
        int iWidth  = getWidth()  - 1;
        int iHeight = getHeight() - 1;
        g.setColor(Color.gray);
        g.drawRect(3, 3, iWidth - 6, iHeight - 6);
        g.setColor(this.color);
        g.fillRect(4, 4, iWidth - 6 - 1, iHeight - 6 - 1);
    }

    /**
     * Returns this <code>ColorSwatch</code>'s index field.
     */
    int getIndex() {
        return this.index;
    }

    /**
     * Sets this <code>ColorSwatch</code>'s index field.
     */
    void setIndex(int index) {
        this.index = index;
    }
}
