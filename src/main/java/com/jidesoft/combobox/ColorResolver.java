package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;

/**
 * The ColorResolver is to resolve color from String.
 */

public interface ColorResolver {
    /**
     * ColorDialogAction passes a dialog title as s and treats null as no change.
     */
    Color resolveColor(Component component, String s, Color color);
}
