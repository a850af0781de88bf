package com.daltevex.labeling;

/**
 * Common label styles.
 */
public enum LabelStyle {

    /**
     * Simple text label without any border or decoration.
     */
    Plain,

    /**
     * Text label with drop shadow.
     */
    Shadow,

    /**
     * Text label with glow effect.
     */
    Glow,

    /**
     * Text label with outline.
     */
    Outline,

    /**
     * Emphasized text label.
     */
    Emphasize
}
