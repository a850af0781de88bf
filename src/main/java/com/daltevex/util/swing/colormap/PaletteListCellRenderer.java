/*
 * Draws each Palette entry of a JList as a color bar, reusing this one component for every cell.
 * On each call it loads the palette, takes the list's selection colors or normal colors, and picks
 * a border from the focus state. Because the same instance is only stamped onto cells, the layout,
 * repaint and most property-change hooks are overridden, and so avoid work on every row painted.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.Palette;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import sun.swing.DefaultLookup;

class PaletteListCellRenderer extends ColormapBar implements ListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The list's values must be Palette instances, or this cast throws.
        setPalette((Palette) value);

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Opaque, so the background chosen above is filled behind the bar.
        setOpaque(true);

        // With focus, the look-and-feel's focused-and-selected border is tried first, and the
        // plain focus border is the fallback when that is absent or the cell is unselected;
        // without focus, the inherited emptyBorder is used.
        Border border = null;
        if (cellHasFocus) {
            if (isSelected) {
                border = DefaultLookup.getBorder(this, ui, "List.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = DefaultLookup.getBorder(this, ui, "List.focusCellHighlightBorder");
            }
        } else {
            border = emptyBorder;
        }
        setBorder(border);

        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        // A fixed preferred size of 240 by 24 pixels, whatever palette is loaded.
        return new Dimension(240, 24);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, 16);
    }

    /**
     * The list paints this component through its renderer, so layout and repaint requests on it
     * are dropped.
     */
    @Override
    public void validate() {
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void repaint() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    // Only text changes, and font or foreground changes of HTML content, are forwarded.
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (propertyName == "text" ||
                ((propertyName == "font" || propertyName == "foreground")
                        && oldValue != newValue
                        && getClientProperty("html") != null)) {

            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Property changes with primitive values are never forwarded.
     */
    @Override
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, char oldValue, char newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, short oldValue, short newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, long oldValue, long newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, float oldValue, float newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, double oldValue, double newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
