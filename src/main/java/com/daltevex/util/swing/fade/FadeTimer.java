/*
 * One-shot timer that, after its delay, starts a fade of the target lasting length milliseconds.
 */
package com.daltevex.util.swing.fade;

import com.daltevex.util.swing.AlphaComponent;

import javax.swing.Timer;

public class FadeTimer extends Timer {

    public FadeTimer(final int delay, final long length, AlphaComponent target) {
        super(delay, new DelayedFadeListener(length, target));
        setRepeats(false);
    }

}
