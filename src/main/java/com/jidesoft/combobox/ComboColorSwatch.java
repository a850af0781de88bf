package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A color swatch shown inside a color combo box.
 * <p/>
 * The swatch is drawn as a box filled with its color over a checkerboard
 * background, or with a gray cross instead of the checkerboard when the
 * combo box asks for it.
 */
public class ComboColorSwatch extends JComponent {

    /**
     * The color of the swatch.
     */
    private Color color;
    final PopupComboBox owner;

    public ComboColorSwatch(PopupComboBox comboBox) {
        super();
        owner = comboBox;
        setOpaque(false);
    }

    /**
     * Returns the color.
     *
     * @return the color of the swatch.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Sets the color.
     *
     * @param newColor the new color of the swatch.
     */
    public void setColor(Color newColor) {
        color = newColor;
    }

    /**
     * Returns the preferred size, which is calculated from the height of the
     * component, using the golden ratio.
     *
     * @return the preferred size
     */
    @Override
    public Dimension getPreferredSize() {
        // Width follows the current height by the golden ratio, e.g. height 20 gives width 32. The
        // width is 0 before the first layout.
        return new Dimension((int) (getHeight() * 1.618), getHeight());
    }

    /**
     * Paints the swatch frame, then either a gray cross or a checkerboard,
     * and finally the color on top.
     */
    @Override
    protected void paintComponent(Graphics g) {
        final int height = getHeight();
        // In text mode the box keeps the golden-ratio width. Otherwise it fills the whole
        // component.
        final int width = owner.isTextMode() ? (int) (height * 1.618) : getWidth();

        g.setColor(Color.gray);
        g.drawRect(2, 2, width - 4, height - 4 - 1);

        if (owner.isHovered()) {
            g.drawLine(2, 2, width - 2, height - 2 - 1);
            g.drawLine(2, height - 2 - 1, width - 2, 2);
        } else {
            g.setColor(new Color(204, 204, 204));
            int x0 = 3;
            int y0 = 3;
            int w = width - 2 - 1;
            int h = height - 2 - 2;
            int size = 4;
            boolean lightTile = false;
            int y;
            int x;
            // Only every other 4-pixel tile is filled light gray. Each row starts one tile further
            // than the row before, beginning at x = 7. Math.min clips edge tiles to the frame.
            for (y = y0; y <= h; y += size) {
                x = lightTile ? x0 : x0 + size;
                for (; x <= w; x += 2 * size) {
                    g.fillRect(x, y, Math.min(size, w - x + 1), Math.min(size, h - y + 1));
                }
                lightTile = !lightTile;
            }
        }

        // A null color leaves the checkerboard or cross visible. A translucent color lets the
        // checkerboard show through.
        if (getColor() != null) {
            g.setColor(getColor());
            g.fillRect(3, 3, width - 4 - 1, height - 4 - 2);
        }
    }
}
