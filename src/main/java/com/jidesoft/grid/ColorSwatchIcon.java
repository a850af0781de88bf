/*
 * Paints a color swatch for a ColorCellRenderer, which decides whether the swatch appears, its
 * background style, and whether it is golden-ratio wide or spans the full component width. When
 * shown, the swatch fills an inset rectangle with the current color over a crossed or checkerboard
 * background, then outlines it in gray. The reported icon size follows the owner's height.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

public class ColorSwatchIcon
        implements Icon {
    private int inset;
    private Color color;
    final ColorCellRenderer owner;

    public ColorSwatchIcon(ColorCellRenderer renderer) {
        this.owner = renderer;
        this.inset = 1;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        int height = component.getHeight();
        // Each paint sets the inset to 2, replacing the constructor's value of 1.
        this.inset = 2;
        if (!this.owner.isColorIconVisible()) {
            return;
        }
        int width;
        if (this.owner.isColorValueVisible()) {
            // When the value is also shown, the width is the height times 1.618, truncated, so a
            // height of 20 gives 32.
            width = (int) (height * 1.618D);
        } else {
            width = component.getWidth();
        }

        // The last term evaluates to 1 here. With a height of 20 and a width of 32, the rectangle
        // sits at 2,2 and is 28 by 15.
        Rectangle rect = new Rectangle(this.inset, this.inset, width - 2 * this.inset, height - 2 * this.inset - (component.getHeight() - height + 1) % 2);
        if (this.owner.isCrossBackGroundStyle()) {
            graphics.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
            graphics.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y);
        } else {
            // checkerboard background
            graphics.setColor(new Color(204, 204, 204));
            int right = rect.x + rect.width;
            int bottom = rect.y + rect.height;
            int cellWidth = 4;
            int cellHeight = 4;
            boolean alignLeft = false;
            // Each row of 4-pixel cells shifts its starting offset by one cell to form a
            // checkerboard, and Math.min clips the last row and column.
            for (int top = rect.y + 1; top <= bottom; top += cellHeight) {
                int left = alignLeft ? rect.x + 1 : rect.x + 1 + cellWidth;
                alignLeft = !alignLeft;
                while (left <= right) {
                    graphics.fillRect(left, top, Math.min(cellWidth, right - left + 1), Math.min(cellHeight, bottom - top + 1));
                    left += 2 * cellWidth;
                }
            }
        }
        if (getColor() != null) {
            graphics.setColor(getColor());
            graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        graphics.setColor(Color.gray);
        graphics.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    public int getIconWidth() {
        // Keeps the same 1.618 ratio to the height as the painted swatch.
        return (int) (getIconHeight() * 1.618D);
    }

    public int getIconHeight() {
        // The owner's height less 4, matching two 2-pixel insets.
        return this.owner.getHeight() - 4;
    }
}
