/*
 * Holds the color count and cycle mode of an editable palette, notifying listeners only when a
 * setter changes a value.
 */
package com.daltevex.palette;

abstract public class AbstractMutablePalette extends AbstractPalette implements MutablePalette {

    /**
     * Subclasses may assign this directly, which skips the notification.
     */
    protected int colorCount;
    private Palette.Cycle cycle = Palette.Cycle.NONE;

    public void setColorCount(final int value) {
        if (colorCount != value) {
            colorCount = value;
            notifyPaletteChanged(new PaletteEvent());
        }
    }

    public Palette.Cycle getCycle() {
        return cycle;
    }

    public void setCycle(Palette.Cycle value) {
        if (cycle != value) {
            cycle = value;
            notifyPaletteChanged(new PaletteEvent());
        }
    }


}
