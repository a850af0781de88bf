/*
 * Paints a map panel by drawing each model item with its per-item renderer or the panel's default
 * renderer, all under the panel's lock. When the model's bounds are null it prints a message to
 * standard error and draws nothing.
 */
package com.daltevex.geo.map.plaf;

import com.daltevex.geo.map.MapItem;
import com.daltevex.geo.map.MapPanel;
import com.daltevex.geo.map.MapRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class BasicMapUI extends PanelUI {

    @Override
    public void paint(Graphics g, final JComponent c) {
        super.paint(g, c);
        final MapPanel mapPanel = (MapPanel) c;
        final Graphics2D g2 = (Graphics2D) g;

        // Replaces all hints on the graphics with the panel's, so every renderer draws with the
        // same settings.
        g2.setRenderingHints(mapPanel.getRenderingHints().getHints());
        if (mapPanel.getModel().getBounds() != null) {
            // Renderers start with black unless they set their own color.
            g2.setColor(Color.black);
            // Holding the panel's lock while iterating keeps code that changes items under the
            // same lock from running mid-paint.
            synchronized (mapPanel.getLock()) {
                for (final MapItem item : (Iterable<MapItem>) mapPanel.getModel()
                        .getItems()) {
                    // Items with a dedicated renderer use it, all others the default one
                    MapRenderer renderer;
                    if (mapPanel.getRenderers().containsKey(item)) {
                        renderer = (MapRenderer) mapPanel.getRenderers()
                                .get(item);
                    } else {
                        renderer = mapPanel.getRenderer();
                    }
                    renderer.paint(g2, mapPanel.getOrigin(),
                            mapPanel.getExtent(), item);
                }
            }
        } else {
            System.err.println("Empty map " + mapPanel.getModel());
        }
    }

}
