package com.daltevex.plaf.synth;

import com.daltevex.plaf.basic.BasicTreePlotUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The tree plot delegate under a Synth look and feel; it paints as the basic one does.
 */
public class SynthTreePlotUI extends BasicTreePlotUI {

    public static ComponentUI createUI(JComponent c) {
        return new SynthTreePlotUI();
    }
}
