/*
 * Supplies getColor to Properties2 models by casting getValue's result, so a non-Color value
 * throws ClassCastException.
 */
package com.daltevex.properties2;

import java.awt.Color;

/**
 * Skeletal implementation of {@link Properties2}.
 */
public abstract class AbstractProperties implements Properties2 {

    public Color getColor(String propertyKey) {
        return (Color) getValue(propertyKey);
    }
}
