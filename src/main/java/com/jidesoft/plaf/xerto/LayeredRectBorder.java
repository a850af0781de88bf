/*
 * Paints a border as concentric one-pixel rectangles, one ring per entry of the shared color
 * table, each ring one pixel further inside; the insets reported are the object given to the
 * constructor.
 */
package com.jidesoft.plaf.xerto;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

class LayeredRectBorder implements Border, UIResource {
     private static Color[] borderColors;
     private Insets borderInsets;

     public LayeredRectBorder(Insets borderInsets) {
          this.borderInsets = borderInsets;
     }

     public Insets getBorderInsets(Component component) {
          return this.borderInsets;
     }

     public boolean isBorderOpaque() {
          return true;
     }

     public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
          for(int layer = 0; layer < borderColors.length; ++layer) {
               g.setColor(borderColors[layer]);
               // Ring n is offset by n and shrunk by 2n, and the extra -1 is needed because
               // drawRect covers width+1 pixels; for width 100, ring 0 spans x to x+99 and ring 3
               // spans x+3 to x+96, so four rings exactly fill a 4-pixel inset.
               g.drawRect(x + layer, y + layer, width - layer * 2 - 1, height - layer * 2 - 1);
          }

     }

     static {
          borderColors = new Color[]{new Color(142, 145, 128), new Color(172, 172, 153), new Color(203, 198, 181), new Color(213, 207, 188)};
     }
}
