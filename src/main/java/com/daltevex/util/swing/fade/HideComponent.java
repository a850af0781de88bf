/*
 * Ends a fade by hiding the target's component and removing it from its parent, if it has one;
 * nothing happens when the owner has no target.
 */
package com.daltevex.util.swing.fade;

import java.awt.Container;

class HideComponent implements Runnable {

    final FadeStep step;

    HideComponent(FadeStep step) {
        this.step = step;
    }

    @Override
    public void run() {
        if (step.owner.target != null) {
            step.owner.target.getComponent().setVisible(false);

            final Container parent = step.owner.target.getComponent().getParent();
            if (parent != null) {
                parent.remove(step.owner.target.getComponent());
            }
        }
    }
}
