package com.daltevex.geo.map.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The map delegate under a Synth look and feel; it paints the map as the basic delegate does.
 */
public class SynthMapUI extends MapUI {

    private final BasicMapUI basic = new BasicMapUI();

    public static ComponentUI createUI(JComponent c) {
        return new SynthMapUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        basic.paint(g, c);
    }
}
