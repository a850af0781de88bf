package com.daltevex.util.swing.colormap;

import javax.swing.plaf.ComponentUI;

/**
 * The look-and-feel delegate of the colormap legends (ColormapComponent, ColormapView).
 */
public abstract class ColormapUI extends ComponentUI {
}
