/*
 * Two layouts for drawing a palette: continuous ramps or discrete per-color bands.
 */
package com.daltevex.util.swing.colormap;

public enum PaletteMode {
    Ramps, Bands
}
