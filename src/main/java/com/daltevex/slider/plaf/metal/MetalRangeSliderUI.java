package com.daltevex.slider.plaf.metal;

import com.daltevex.slider.plaf.basic.BasicRangeSliderUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The range slider delegate under the Metal look and feel; painting is the basic one, with the colors
 * that look and feel puts in the UIManager.
 */
public class MetalRangeSliderUI extends BasicRangeSliderUI {

    private static final MetalRangeSliderUI sharedInstance = new MetalRangeSliderUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
}
