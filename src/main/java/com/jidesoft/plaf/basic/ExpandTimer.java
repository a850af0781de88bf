/*
 * A one-shot Swing timer that listens to its own tick: 500 ms after start it expands the pane
 * through setCollapsedSafely(false), then stops itself.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class ExpandTimer
    extends Timer
    implements ActionListener {

    public ExpandTimer(BlankComponent blankComponent) {
        super(500, null);
        ui = blankComponent;
        addActionListener(this);
        setRepeats(false);
    }

    public void actionPerformed(ActionEvent e) {
        ui.pane.setCollapsedSafely(false);
        stop();
    }

    final BlankComponent ui;
}
