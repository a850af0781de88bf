package com.daltevex.palette;

/**
 * Tells a palette listener that its palette changed. Listeners re-read the palette they watch.
 */
public class PaletteEvent {

    public PaletteEvent() {
    }
}
