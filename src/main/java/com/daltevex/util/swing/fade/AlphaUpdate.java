/*
 * Applies one precomputed alpha to the fade target, skipping the update when the owning listener
 * has no target.
 */
package com.daltevex.util.swing.fade;

class AlphaUpdate implements Runnable {

    final float alpha;
    final FadeStep step;

    AlphaUpdate(FadeStep step, final float alpha) {
        this.step = step;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        if (step.owner.target != null) {
            step.owner.target.setAlpha(alpha);
        }
    }
}
