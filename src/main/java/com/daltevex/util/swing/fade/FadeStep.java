/*
 * Computes one fade frame per timer tick, moving alpha linearly from 1 to 0 over the owner's delay
 * in milliseconds since this object was created, then hides the target and stops the timer.
 */
package com.daltevex.util.swing.fade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class FadeStep implements ActionListener {

    float startAlpha;
    float endAlpha;
    long startTime;
    final DelayedFadeListener owner;

    FadeStep(DelayedFadeListener owner) {
        this.owner = owner;

        startAlpha = 1.0f;
        endAlpha = 0.0f;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final long currentTime = System.currentTimeMillis();
        final long elapsedTime = currentTime - startTime;
        // E.g. delay 600 with 150 ms elapsed gives 0.75; with delay 0 the float division throws
        // nothing and the target is hidden at once.
        final float alpha = startAlpha + (endAlpha - startAlpha) * elapsedTime / owner.delay;
        if (elapsedTime < owner.delay) {
            final Runnable update = new AlphaUpdate(this, alpha);
            if (SwingUtilities.isEventDispatchThread()) {
                update.run();
            }
            else {
                SwingUtilities.invokeLater(update);
            }
        }
        else {
            final Runnable update = new HideComponent(this);
            if (SwingUtilities.isEventDispatchThread()) {
                update.run();
            }
            else {
                SwingUtilities.invokeLater(update);
            }
            owner.stopFade();
        }
    }
}
