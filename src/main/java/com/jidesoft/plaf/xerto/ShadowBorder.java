/*
 * Paints a drop-shadow frame around a component. For each side whose inset is at least 10 pixels,
 * it outlines the content area, draws four one-pixel stripes just outside it and fills the rest of
 * that inset with a fading black gradient from paintShadow. Top and left gradients start at alpha
 * 40, and bottom and right gradients start at 100. The insets given to the constructor are
 * returned as is and also decide where every stripe lands; sides below 10 are not painted.
 */
package com.jidesoft.plaf.xerto;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class ShadowBorder implements Border, UIResource {
     protected Color lightColor;
     protected Color mediumColor;
     protected Color darkColor;
     protected Color darkestColor;
     protected Insets shadowInsets;
     /**
      * Lets paintShadow turn the natural log into a base-10 log.
      */
     private static double logTen = Math.log(10.0D);

     public ShadowBorder(Color lightColor, Color mediumColor, Color darkColor, Color darkestColor, Insets shadowInsets) {
          this.lightColor = lightColor;
          this.mediumColor = mediumColor;
          this.darkColor = darkColor;
          this.darkestColor = darkestColor;
          this.shadowInsets = shadowInsets;
     }

     public Insets getBorderInsets(Component component) {
          return this.shadowInsets;
     }

     public boolean isBorderOpaque() {
          return true;
     }

     public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
          // With a top inset of 10, the outline runs along y+9, the stripes fill rows y+5 to y+8,
          // and paintShadow shades rows y+4 up to y+1, darkest next to the stripes because forward
          // is false.
          if (this.shadowInsets.top >= 10) {
               g.setColor(XertoColors.getOutlineColor());
               g.drawRect(x, y + this.shadowInsets.top - 1, width, height - this.shadowInsets.top + 1);
               g.setColor(this.lightColor);
               g.drawLine(x, y + this.shadowInsets.top - 5, x + width, y + this.shadowInsets.top - 5);
               g.setColor(this.mediumColor);
               g.drawLine(x, y + this.shadowInsets.top - 4, x + width, y + this.shadowInsets.top - 4);
               g.setColor(this.lightColor);
               g.drawLine(x, y + this.shadowInsets.top - 3, x + width, y + this.shadowInsets.top - 3);
               g.drawLine(x, y + this.shadowInsets.top - 2, x + width, y + this.shadowInsets.top - 2);
               paintShadow(g, new Rectangle(x, y, width, this.shadowInsets.top - 5), true, 40, false);
          }

          // The left side mirrors the top on columns: stripes at left-5 to left-2, and the shadow
          // fades toward x starting from column left-6.
          if (this.shadowInsets.left >= 10) {
               g.setColor(XertoColors.getOutlineColor());
               g.drawRect(x + this.shadowInsets.left - 1, y, width - this.shadowInsets.left, height);
               g.setColor(this.lightColor);
               g.drawLine(x + this.shadowInsets.left - 5, y, x + this.shadowInsets.left - 5, y + height);
               g.setColor(this.mediumColor);
               g.drawLine(x + this.shadowInsets.left - 4, y, x + this.shadowInsets.left - 4, y + height);
               g.setColor(this.lightColor);
               g.drawLine(x + this.shadowInsets.left - 3, y, x + this.shadowInsets.left - 3, y + height);
               g.drawLine(x + this.shadowInsets.left - 2, y, x + this.shadowInsets.left - 2, y + height);
               paintShadow(g, new Rectangle(x, y, this.shadowInsets.left - 5, height), false, 40, false);
          }

          // With a bottom inset of 10, the outline's lower edge is row height-10 and the stripes
          // fill rows height-9 to height-6. The shadow region starts on the darkest stripe row and
          // fades downward because forward is true, covering rows height-5 to height-2.
          if (this.shadowInsets.bottom >= 10) {
               g.setColor(XertoColors.getOutlineColor());
               g.drawRect(x, y, width, height - this.shadowInsets.bottom);
               g.setColor(this.lightColor);
               g.drawLine(x, y + height - this.shadowInsets.bottom + 1, x + width, y + height - this.shadowInsets.bottom + 1);
               g.drawLine(x, y + height - this.shadowInsets.bottom + 2, x + width, y + height - this.shadowInsets.bottom + 2);
               g.setColor(this.darkColor);
               g.drawLine(x, y + height - this.shadowInsets.bottom + 3, x + width, y + height - this.shadowInsets.bottom + 3);
               g.setColor(this.darkestColor);
               g.drawLine(x, y + height - this.shadowInsets.bottom + 4, x + width, y + height - this.shadowInsets.bottom + 4);
               paintShadow(g, new Rectangle(x, y + height - this.shadowInsets.bottom + 4, width, this.shadowInsets.bottom - 5), true, 100, true);
          }

          // The right side mirrors the bottom on columns, and its shadow fades rightward from
          // column width-right+5.
          if (this.shadowInsets.right >= 10) {
               g.setColor(XertoColors.getOutlineColor());
               g.drawRect(x, y, width - this.shadowInsets.right, height);
               g.setColor(this.lightColor);
               g.drawLine(x + width - this.shadowInsets.right + 1, y, x + width - this.shadowInsets.right + 1, y + height);
               g.drawLine(x + width - this.shadowInsets.right + 2, y, x + width - this.shadowInsets.right + 2, y + height);
               g.setColor(this.darkColor);
               g.drawLine(x + width - this.shadowInsets.right + 3, y, x + width - this.shadowInsets.right + 3, y + height);
               g.setColor(this.darkestColor);
               g.drawLine(x + width - this.shadowInsets.right + 4, y, x + width - this.shadowInsets.right + 4, y + height);
               paintShadow(g, new Rectangle(x + width - this.shadowInsets.right + 4, y, this.shadowInsets.right - 5, height), false, 100, true);
          }

     }

     /**
      * Draws full-length black lines whose alpha is (1 - log10(offset)) * maxAlpha, counted from
      * the start edge. With maxAlpha 40, offsets 1, 2 and 5 give 40, 27 and 12, and offset 10
      * gives 0. Offset 0 is skipped because log(0) is negative infinity. Offsets above 10 give a
      * negative alpha, which the Color constructor rejects, so the extent must be at most 11
      * pixels; paintBorder passes inset minus 5, so insets from 10 to 16 work. vertical walks rows
      * of the height rather than columns of the width; forward starts at the top or left edge,
      * otherwise at the bottom or right.
      */
     public static void paintShadow(Graphics g, Rectangle bounds, boolean vertical, int maxAlpha, boolean forward) {
          int offset;
          int alpha;
          if (vertical) {
               for(offset = 1; offset < bounds.height; ++offset) {
                    alpha = (int)((1.0D - Math.log((double)offset) / logTen) * (double)maxAlpha);
                    g.setColor(new Color(0, 0, 0, alpha));
                    if (forward) {
                         g.drawLine(bounds.x, bounds.y + offset, bounds.x + bounds.width, bounds.y + offset);
                    } else {
                         g.drawLine(bounds.x, bounds.y + bounds.height - offset, bounds.x + bounds.width, bounds.y + bounds.height - offset);
                    }
               }
          } else {
               for(offset = 1; offset < bounds.width; ++offset) {
                    alpha = (int)((1.0D - Math.log((double)offset) / logTen) * (double)maxAlpha);
                    g.setColor(new Color(0, 0, 0, alpha));
                    if (forward) {
                         g.drawLine(bounds.x + offset, bounds.y, bounds.x + offset, bounds.y + bounds.height);
                    } else {
                         g.drawLine(bounds.x + bounds.width - offset, bounds.y, bounds.x + bounds.width - offset, bounds.y + bounds.height);
                    }
               }
          }

     }
}
