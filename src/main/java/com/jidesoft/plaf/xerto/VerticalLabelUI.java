/*
 * Lays out icon and text in a space whose width and height are swapped, rotates the Graphics2D a
 * quarter turn, paints, then restores the original transform. getPreferredSize swaps the inherited
 * size to match. By default the icon is painted after rotation; with iconAfterText false it is
 * painted unrotated at the laid-out position.
 */
package com.jidesoft.plaf.xerto;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A {@link javax.swing.plaf.basic.BasicLabelUI} implementation that renders text vertically instead
 * of the usual horizontal. Supports both clockwise and counter clockwise
 * rotations.
 */
public class VerticalLabelUI extends BasicLabelUI {

  static {
    labelUI = new VerticalLabelUI(false);
  }

  protected boolean clockwise;
  /**
   * When true, the icon is painted inside the rotated space together with the text.
   */
  private boolean iconAfterText = true;

  public VerticalLabelUI(boolean clockwise) {
    super();
    this.clockwise = clockwise;
  }

  public Dimension getPreferredSize(JComponent c) {
    Dimension pref = super.getPreferredSize(c);
    // A label that would be 80 by 16 laid out horizontally asks for 16 by 80.
    return new Dimension(pref.height, pref.width);
  }

  /**
   * Scratch rectangles shared by every instance and reused on every paint; paint resets the icon
   * and text bounds before each layout.
   */
  private static Rectangle iconBounds = new Rectangle();

  private static Rectangle textBounds = new Rectangle();

  private static Rectangle viewBounds = new Rectangle();

  private static Insets labelInsets = new Insets(0, 0, 0, 0);

  public void paint(Graphics g, JComponent c) {
    JLabel label = (JLabel) c;
    String text = label.getText();
    Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

    if ((icon == null) && (text == null)) {
      return;
    }

    FontMetrics fm = g.getFontMetrics();
    labelInsets = c.getInsets(labelInsets);

    viewBounds.x = labelInsets.left;
    viewBounds.y = labelInsets.top;
    // The view is measured in rotated space, so its height comes from the component width and its
    // width from the component height.
    viewBounds.height = c.getWidth() - (labelInsets.left + labelInsets.right);
    viewBounds.width = c.getHeight() - (labelInsets.top + labelInsets.bottom);

    iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
    textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;

    // BasicLabelUI.layoutCL fills iconBounds and textBounds inside viewBounds and returns the
    // text, shortened if it does not fit.
    String clippedText = layoutCL(label, fm, text, icon, viewBounds, iconBounds, textBounds);

    Graphics2D g2 = (Graphics2D) g;
    AffineTransform tr = g2.getTransform();

    // Paint icon before rotating
    if (!getIconAfterText() && icon != null) {
      icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
    }

    // Clockwise maps a rotated point (u, v) to device (width - v, u), so text runs downward from
    // the top-right; for a 20 by 100 label the rotated origin lands at (20, 0). Counter-clockwise
    // maps it to (v, height - u), so text runs upward from the bottom-left.
    if (clockwise) {
      g2.rotate(Math.PI / 2);
      g2.translate(0, -c.getWidth());
    }
    else {
      g2.rotate(-Math.PI / 2);
      g2.translate(-c.getHeight(), 0);
    }

    if (getIconAfterText() && icon != null) {
      icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
    }

    if (text != null) {
      int textX = textBounds.x;
      // Text is drawn at its baseline, so the ascent is added to the top of the text box.
      int textY = textBounds.y + fm.getAscent();

      if (label.isEnabled()) {
        paintEnabledText(label, g, clippedText, textX, textY);
      }
      else {
        paintDisabledText(label, g, clippedText, textX, textY);
      }
    }
    // Restores the saved transform so later painting on this Graphics is not rotated.
    g2.setTransform(tr);
  }

  public boolean getIconAfterText() {
    return iconAfterText;
  }

  public void setIconAfterText(boolean iconAfterText) {
    this.iconAfterText = iconAfterText;
  }

}
