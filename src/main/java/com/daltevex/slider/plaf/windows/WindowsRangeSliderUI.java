package com.daltevex.slider.plaf.windows;

import com.daltevex.slider.plaf.basic.BasicRangeSliderUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The range slider delegate under the Windows look and feel; painting is the basic one, with the colors
 * that look and feel puts in the UIManager.
 */
public class WindowsRangeSliderUI extends BasicRangeSliderUI {

    private static final WindowsRangeSliderUI sharedInstance = new WindowsRangeSliderUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
}
