package com.daltevex.interaction.implementation;

/**
 * The state of an element in an interaction, telling also whether a colored or selected element
 * is probed.
 */
public enum ExtendedState {
    Normal, Probed, Selected, SelectedProbed, Colored, ColoredProbed, Filtered
}
