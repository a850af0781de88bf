package com.daltevex.visual;

/**
 * Told when what a visual layer holds has changed.
 */
public interface VisualListener {

    void visualChanged();
}
