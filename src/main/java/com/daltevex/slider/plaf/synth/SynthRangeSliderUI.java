package com.daltevex.slider.plaf.synth;

import com.daltevex.slider.plaf.basic.BasicRangeSliderUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The range slider delegate under the Synth look and feel; painting is the basic one, with the colors
 * that look and feel puts in the UIManager.
 */
public class SynthRangeSliderUI extends BasicRangeSliderUI {

    private static final SynthRangeSliderUI sharedInstance = new SynthRangeSliderUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
}
