package com.daltevex.util.swing.wait;

import com.daltevex.util.swing.waitwithstyle.PerformanceInfiniteProgressPanel;

/**
 * The wait pane a frame shows over its content while it is busy.
 */
public class WaitPane extends PerformanceInfiniteProgressPanel {

    /**
     * @param veiled whether the frame's content is dimmed while waiting
     */
    public WaitPane(boolean veiled) {
        super(veiled);
    }
}
