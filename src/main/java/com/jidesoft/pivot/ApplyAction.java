/*
 * Swing action that, when triggered, calls apply on the PivotSettings it was built with, using the
 * given name as its label.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction {
    final PivotSettings pivotView;

    ApplyAction(PivotSettings pivotView, String name) {
        super(name);
        this.pivotView = pivotView;
    }

    public void actionPerformed(ActionEvent e) {
        pivotView.apply();
    }
}
