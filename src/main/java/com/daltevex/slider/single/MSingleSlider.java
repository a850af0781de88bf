package com.daltevex.slider.single;

import javax.swing.JComponent;

/**
 * Lightweight GUI component for a single numeric value, the one-thumb counterpart of
 * {@link com.daltevex.slider.range.MRangeSlider}. Only its type is used so far: NumericInputController
 * attaches its value spinner to it.
 */
public class MSingleSlider extends JComponent {
}
