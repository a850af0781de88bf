package com.daltevex.palette;

import java.util.EventListener;

/**
 * Listens for changes of a palette's colors, color count, cycle or mode.
 */
public interface PaletteListener extends EventListener {

    /**
     * @param e the palette change
     */
    public void paletteChanged(PaletteEvent e);
}
