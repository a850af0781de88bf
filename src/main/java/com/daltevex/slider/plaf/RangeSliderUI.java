package com.daltevex.slider.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The look-and-feel delegate of a range slider.
 */
public abstract class RangeSliderUI extends ComponentUI {
}
