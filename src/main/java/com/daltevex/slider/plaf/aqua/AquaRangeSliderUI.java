/*
 * Swing look-and-feel delegate that reuses the basic range slider painting unchanged, returning
 * one shared instance for every component.
 */
package com.daltevex.slider.plaf.aqua;

import com.daltevex.slider.plaf.basic.BasicRangeSliderUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AquaRangeSliderUI extends BasicRangeSliderUI {
    private static final AquaRangeSliderUI sharedInstance = new AquaRangeSliderUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

}
