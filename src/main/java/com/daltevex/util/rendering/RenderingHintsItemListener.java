/*
 * Applies one rendering hint value to the menu's target when its radio item becomes selected,
 * looking up the value by index in the shared values array.
 */
package com.daltevex.util.rendering;

import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RenderingHintsItemListener implements ItemListener {
    final RenderingHints.Key key;
    final Object[] values;
    final int i;
    final RenderingHintsMenu menu;

    RenderingHintsItemListener(RenderingHintsMenu menu, RenderingHints.Key key, Object[] values, int i) {
        this.menu = menu;
        this.key = key;
        this.values = values;
        this.i = i;
    }

    public void itemStateChanged(ItemEvent event) {
        // Deselection of the previous item in the group is ignored, so each choice causes one
        // setHint call.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            menu.target.setHint(key, values[i]);
        }
    }

}
