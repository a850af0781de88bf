/*
 * Ends any earlier Animator and builds its replacement, stretching the new duration to cover time
 * the old effect still had left.
 */
package com.daltevex.labeling.effects;

import org.jdesktop.animation.timing.Animator;

/**
 * Stops a previous effect and creates its replacement.
 */
public class LabelEffectFactory {

    public static Animator create(Animator effect, int size, boolean flushCache) {
        if (effect != null) {
            if (effect.isRunning()) {
                final long start = effect.getTotalElapsedTime();
                // Example: a 500 ms effect with 200 elapsed and size 100 gives 300, so the
                // handover keeps the old remaining time.
                if (effect.getDuration() > start) {
                    // take over the part of the previous effect that is left
                    size = (int) Math.max(size, effect.getDuration() - start);
                    effect.stop();
                } else {
                    effect.stop();
                }
            } else if (!flushCache) {
                size = Math.max(size, effect.getDuration());
                effect.stop();
            } else {
                effect.stop();
            }
        }

        // A size of zero or less yields null.
        if (size > 0) {
            final Animator created = new Animator(size, null);
            created.setAcceleration(0.4f);
            created.setDeceleration(0.2f);
            return created;
        }
        return null;
    }

}
