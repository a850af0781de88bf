package com.daltevex.util.swing.fade;

import com.daltevex.util.swing.AlphaComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class DelayedFadeListener implements ActionListener {

    private Timer timer;
    final long delay;
    final AlphaComponent target;

    DelayedFadeListener(final long length, AlphaComponent target) {
        // The fade length in ms is kept as delay, which FadeStep divides by.
        this.delay = length;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each firing replaces the 30 ms repeating timer, stopping the previous one first, since
        // stopFade stops only the latest one.
        if (timer != null) {
            timer.stop();
        }
        timer = new Timer(30, new FadeStep(this));
        timer.setRepeats(true);
        timer.setCoalesce(true);
        timer.start();
    }

    /**
     * Requires actionPerformed to have run first, since timer is only set there.
     */
    public void stopFade() {
        timer.setRepeats(false);
        timer.stop();
    }
}
