package com.daltevex.labeling.effects;

import org.jdesktop.a.a.a_2;

/**
 * Stops a previous effect and creates its replacement.
 */
public class LabelEffectFactory {

    public static a_2 create(a_2 effect, int size, boolean flushCache) {
        if (effect != null) {
            if (effect.d()) {
                final long start = effect.g();
                if (effect.a() > start) {
                    // take over the part of the previous effect that is left
                    size = (int) Math.max(size, effect.a() - start);
                    effect.f();
                } else {
                    effect.f();
                }
            } else if (!flushCache) {
                size = Math.max(size, effect.a());
                effect.f();
            } else {
                effect.f();
            }
        }

        if (size > 0) {
            final a_2 created = new a_2(size, null);
            created.a(0.4f);
            created.b(0.2f);
            return created;
        }
        return null;
    }

}
