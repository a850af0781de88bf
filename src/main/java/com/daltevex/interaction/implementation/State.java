package com.daltevex.interaction.implementation;

/**
 * The state of an element in an interaction, by precedence.
 */
public enum State {
    Normal, Probed, Selected, Colored, Filtered
}
