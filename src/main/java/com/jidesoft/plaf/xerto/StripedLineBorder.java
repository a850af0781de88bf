/*
 * Paints a transparent separator: four stripes in the four XertoColors stripe colors on rows 2 to
 * 5 from the top, and stripe colors 2 to 4 mirrored upward from the bottom edge.
 */
package com.jidesoft.plaf.xerto;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class StripedLineBorder implements Border, UIResource {
     public Insets getBorderInsets(Component component) {
          // A fresh Insets on each call: the 6 top rows hold two unpainted rows plus four stripes,
          // and the 3 bottom rows hold three stripes.
          return new Insets(6, 0, 3, 0);
     }

     public boolean isBorderOpaque() {
          // False because top rows 0 and 1 are never painted.
          return false;
     }

     public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
          g.setColor(XertoColors.getStripeColor1());
          g.drawLine(x, y + 2, x + width, y + 2);
          g.setColor(XertoColors.getStripeColor2());
          g.drawLine(x, y + 3, x + width, y + 3);
          g.drawLine(x, y + height - 1, x + width, y + height - 1);
          g.setColor(XertoColors.getStripeColor3());
          g.drawLine(x, y + 4, x + width, y + 4);
          g.drawLine(x, y + height - 2, x + width, y + height - 2);
          g.setColor(XertoColors.getStripeColor4());
          g.drawLine(x, y + 5, x + width, y + 5);
          g.drawLine(x, y + height - 3, x + width, y + height - 3);
     }
}
