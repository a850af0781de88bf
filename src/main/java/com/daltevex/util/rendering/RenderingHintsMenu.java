/*
 * Builds a menu with one submenu per rendering hint key, each holding radio items for three values
 * of that key. The items start out reflecting the target's current hints, and choosing one writes
 * that value back to the target through an item listener.
 */
package com.daltevex.util.rendering;

import java.awt.RenderingHints;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * RenderingHintsMenu
 */
public class RenderingHintsMenu extends JMenu {

    /**
     * This is package-private so RenderingHintsItemListener can reach the target through the menu.
     */
    RenderingHintsTarget target;

    /**
     * Creates a new RenderingHintsMenu object.
     * @param target The target component that uses the rendering hints.
     */
    public RenderingHintsMenu(final RenderingHintsTarget target) {
        super("Rendering Hints");

        this.target = target;

        // In each group, the first value is preselected when the target has no entry for the key.
        // That is the DEFAULT value everywhere except interpolation, where it is nearest neighbor.
        Object[] values;

        // RENDER
        values = new Object[] {
                RenderingHints.VALUE_RENDER_DEFAULT,
                RenderingHints.VALUE_RENDER_SPEED,
                RenderingHints.VALUE_RENDER_QUALITY
        };
        addHintGroup(RenderingHints.KEY_RENDERING, values);

        // ANTIALIASING
        values = new Object[] {
                RenderingHints.VALUE_ANTIALIAS_DEFAULT,
                RenderingHints.VALUE_ANTIALIAS_ON,
                RenderingHints.VALUE_ANTIALIAS_OFF
        };
        addHintGroup(RenderingHints.KEY_ANTIALIASING, values);

        // TEXT_ANTIALIASING
        values = new Object[] {
                RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
        };
        addHintGroup(RenderingHints.KEY_TEXT_ANTIALIASING, values);

        // FRACTIONALMETRICS
        values = new Object[]{
                RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF
        };
        addHintGroup(RenderingHints.KEY_FRACTIONALMETRICS, values);

        // DITHERING
        values = new Object[]{
                RenderingHints.VALUE_DITHER_DEFAULT,
                RenderingHints.VALUE_DITHER_ENABLE,
                RenderingHints.VALUE_DITHER_DISABLE
        };
        addHintGroup(RenderingHints.KEY_DITHERING, values);

        // INTERPOLATION
        values = new Object[]{
                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC
        };
        addHintGroup(RenderingHints.KEY_INTERPOLATION, values);

        // ALPHA_INTERPOLATION
        values = new Object[]{
                RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY
        };
        addHintGroup(RenderingHints.KEY_ALPHA_INTERPOLATION, values);

        // COLOR_RENDERING
        values = new Object[]{
                RenderingHints.VALUE_COLOR_RENDER_DEFAULT,
                RenderingHints.VALUE_COLOR_RENDER_SPEED,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY
        };
        addHintGroup(RenderingHints.KEY_COLOR_RENDERING, values);

        // STROKE_CONTROL
        values = new Object[]{
                RenderingHints.VALUE_STROKE_DEFAULT,
                RenderingHints.VALUE_STROKE_NORMALIZE,
                RenderingHints.VALUE_STROKE_PURE
        };
        addHintGroup(RenderingHints.KEY_STROKE_CONTROL, values);
    }

    private void addHintGroup(RenderingHints.Key key, Object[] values) {
        // The submenu is titled with the key's string form, and each item is labelled with its
        // value's string form.
        final JMenu submenu = new JMenu(key.toString());
        final JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[values.length];
        final ButtonGroup group = new ButtonGroup();

        for (int i = 0; i < values.length; i++) {
            items[i] = new JRadioButtonMenuItem(values[i].toString());

            // If the key is present with a value not in the array, no item starts selected. If the
            // key is absent, item 0 is selected.
            if (target.getHints().containsKey(key)) {
                if (target.getHints().get(key).equals(values[i])) {
                    // Selection happens before the listener is attached below, so setting up the
                    // initial state does not call setHint on the target.
                    items[i].setSelected(true);
                }
            } else {
                if (i == 0) {
                    items[i].setSelected(true);
                }
            }

            // The ButtonGroup makes picking one item deselect the others in the same submenu.
            group.add(items[i]);

            items[i].addItemListener(new RenderingHintsItemListener(this, key, values, i));

            submenu.add(items[i]);
        }

        add(submenu);
    }

}
