/*
 * A renderer pane that holds the component it renders and a border-visibility flag, and can paint
 * a cell border over its full area.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.border.Border;

public class BorderedCellRendererPane extends CellRendererPane implements ComponentProvider {
    private boolean borderVisible;
    protected Component renderComponent;

    public BorderedCellRendererPane() {
        borderVisible = true;
    }

    /**
     * Paints the getCellBorder border across the pane's whole bounds, starting at 0,0; it paints
     * nothing while that method returns null, as this class's own version always does.
     */
    protected void paintCellBorder(Graphics g) {
        Border cellBorder = getCellBorder();
        if (cellBorder == null) {
            return;
        }
        cellBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
    }

    public Border getCellBorder() {
        return null;
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    public void setBorderVisible(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    public Component getComponent() {
        // Null until setRenderComponent is called.
        return renderComponent;
    }

    public void setRenderComponent(Component renderComponent) {
        this.renderComponent = renderComponent;
    }
}
