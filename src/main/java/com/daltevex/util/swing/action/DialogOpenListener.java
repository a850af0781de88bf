/*
 * When the AboutPanel's OK listener fires, creates a new FadeTimer over that panel with the
 * arguments 0 and 1000L and starts it at once.
 */
package com.daltevex.util.swing.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.daltevex.util.swing.about.AboutPanel;
import com.daltevex.util.swing.fade.FadeTimer;

class DialogOpenListener implements ActionListener {
    final AboutPanel panel;
    final AboutAction owner;

    DialogOpenListener(AboutAction owner, AboutPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        final FadeTimer timer = new FadeTimer(0, 1000L, panel);
        timer.start();
    }
}
