/*
 * Paints a docking button in the Metal style. It draws a rounded background whose fill depends on
 * the pressed, selected and rollover flags, then places the icon and text with
 * SwingUtilities.layoutCompoundLabel. For LEFT and RIGHT anchors the layout is computed with width
 * and height swapped, and the graphics is rotated a quarter turn so the text runs along the edge;
 * getPreferredSize swaps its result the same way. One shared instance serves every button, and
 * static scratch rectangles are rewritten on each paint.
 */
package com.daltevex.docking.swing.plaf.metal;

import com.daltevex.docking.DockingAnchor;
import com.daltevex.docking.swing.DockingButton;
import com.daltevex.docking.swing.plaf.basic.BasicDockingButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class MetalDockingButtonUI extends BasicDockingButtonUI {

    /**
     * createUI hands out this single object, so the colors loaded into its fields are shared by
     * every button using this UI.
     */
    private static final MetalDockingButtonUI sharedInstance = new MetalDockingButtonUI();

    protected Color focusColor;
    protected Color selectColor;
    protected Color disabledTextColor;
    /**
     * Keeps installDefaults from repeating the UIManager lookups until uninstallDefaults clears
     * it.
     */
    private boolean colorsLoaded = false;

    /**
     * Scratch rectangles filled during paint; each call resets or overwrites them before use, so
     * nothing carries over between calls.
     */
    private static final Rectangle iconRect = new Rectangle();
    private static final Rectangle textRect = new Rectangle();
    private static final Rectangle viewRect = new Rectangle();
    /**
     * Reassigned from getInsets on each paint, which may fill and return this object.
     */
    private static Insets viewInsets = new Insets(0, 0, 0, 0);

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    /**
     * Loads the focus, select and disabled text colors once.
     */
    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        if (!colorsLoaded) {
            focusColor = UIManager.getColor(getPropertyPrefix() + "focus");
            selectColor = UIManager.getColor(getPropertyPrefix() + "select");
            disabledTextColor =
                    UIManager.getColor(getPropertyPrefix() + "disabledText");
            colorsLoaded = true;
        }
    }


    @Override
    protected void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
        // Clearing the flag makes the next installDefaults read the three colors from UIManager
        // again.
        colorsLoaded = false;
    }

    protected Color getDisabledTextColor() {
        return disabledTextColor;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        DockingButton dockingButton = (DockingButton) c;

        Dimension preferredSize = super.getPreferredSize(dockingButton);
        // Example: a basic size of 50x20 becomes 4 + 1.1 * 50 = 59 wide and 24 high.
        preferredSize.width = (int) (4 + 1.1f * preferredSize.width);
        preferredSize.height += 4;

        DockingAnchor anchor = dockingButton.getAnchor();
        if (DockingAnchor.LEFT == anchor || DockingAnchor.RIGHT == anchor) {
            // Side anchors get a tall, narrow button: the 59x24 from the example becomes 24 wide
            // and 59 high.
            return new Dimension(preferredSize.height, preferredSize.width);
        }

        return preferredSize;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Lays out the icon and text, then paints them over a custom background.

        DockingButton b = (DockingButton) c;

        String text = b.getText();

        Icon icon = (b.isEnabled()) ? b.getIcon() : b.getDisabledIcon();

        // With nothing to lay out, the method returns before the background is drawn, so the
        // button paints nothing at all.
        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = b.getFontMetrics(b.getFont());


        viewInsets = c.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;

        DockingAnchor anchor = b.getAnchor();
        if (DockingAnchor.LEFT == anchor || DockingAnchor.RIGHT == anchor) {
            // For side anchors the view rectangle uses the component's height as its width, so the
            // label is laid out as if horizontal; the rotation below maps it back.
            viewRect.height = c.getWidth() - (viewInsets.left + viewInsets.right);
            viewRect.width = c.getHeight() - (viewInsets.top + viewInsets.bottom);
        } else {
            viewRect.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);
            viewRect.width = c.getWidth() - (viewInsets.left + viewInsets.right);
        }

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        // Fills iconRect and textRect inside viewRect and returns the text, possibly clipped to
        // fit; the icon-text gap applies only when there is text.
        String clippedText =
            SwingUtilities.layoutCompoundLabel(c, fm, text, icon,
                                               b.getVerticalAlignment(),
                                               b.getHorizontalAlignment(),
                                               b.getVerticalTextPosition(),
                                               b.getHorizontalTextPosition(),
                                               viewRect, iconRect, textRect,
                                               b.getText() != null ? b.getIconTextGap() :
                                               0);

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        ButtonModel model = b.getModel();
        Color backgroundColor = b.getBackground();

        // Gradients are replaced by a plain color when painting for print
        boolean printing = false;
        // The catch leaves printing false if the running JComponent has no isPaintingForPrint
        // method.
        try {
            printing = c.isPaintingForPrint();
        } catch (NoSuchMethodError e) {}

        // Pressed-while-armed or selected gets a darker-to-brighter gradient along the button's
        // long axis with a black outline, inset 3 pixels; an 80x24 button is filled at (3,3) with
        // size 74x18 and arc 5.
        if ((model.isArmed() && model.isPressed())
                || model.isSelected()) {
            Graphics2D g2d = (Graphics2D)g;
            int width = b.getWidth() - 6;
            int height = b.getHeight() - 6;

            Paint paint;
            if (!printing) {
                if ((DockingAnchor.TOP == anchor) || (DockingAnchor.BOTTOM == anchor)) {
                    paint = new GradientPaint(0, 0, backgroundColor.darker(),
                            0, b.getHeight(), backgroundColor.brighter());
                } else {
                    paint = new GradientPaint(0, 0, backgroundColor.darker(),
                            b.getWidth(), 0, backgroundColor.brighter());
                }
            } else {
                paint = backgroundColor.darker();
            }
            g2d.setPaint(paint);
            g2d.fillRoundRect(3, 3, width, height, 5, 5);
            g.setColor(Color.black);
            g.drawRoundRect(3, 3, b.getWidth() - 6, b.getHeight() - 6, 5, 5);
        } else {
            // Idle look: a flat background fill and a gray outline in the same inset rectangle.
            g.setColor(backgroundColor);
            g.fillRoundRect(3, 3, b.getWidth() - 6, b.getHeight() - 6, 5, 5);

            g.setColor(Color.GRAY);
            g.drawRoundRect(3, 3, b.getWidth() - 6, b.getHeight() - 6, 5, 5);
        }



        // Rollover highlight
        if (model.isRollover()) {
            // The rollover gradient is drawn only when no pressed or selected fill is showing; the
            // dark gray outline is drawn on any rollover and covers the outline drawn above.
            if (!model.isArmed() && !model.isPressed()
                    && !model.isSelected()) {
                Graphics2D g2d = (Graphics2D)g;
                Paint paint;
                if (!printing) {
                    if ((DockingAnchor.TOP == anchor) || (DockingAnchor.BOTTOM == anchor)) {
                        paint = new GradientPaint(0, 0, backgroundColor,
                                0, b.getHeight(), Color.white);
                    } else {
                        paint = new GradientPaint(0, 0, backgroundColor,
                                b.getWidth(), 0, Color.white);
                    }
                } else {
                    paint = backgroundColor.darker();
                }
                g2d.setPaint(paint);
                g2d.fillRoundRect(3, 3, b.getWidth() - 6, b.getHeight() - 6, 5, 5);
            }
            g.setColor(Color.darkGray);
            g.drawRoundRect(3, 3, b.getWidth() - 6, b.getHeight() - 6, 5, 5);
        }


        AffineTransform oldTransform = null;
        if ((DockingAnchor.LEFT == anchor) || (DockingAnchor.RIGHT == anchor)) {
            oldTransform = g2.getTransform();
            if (DockingAnchor.RIGHT == anchor) {
                if (icon != null) {
                    // The icon is painted before rotating, so the swapped layout is swapped back
                    // by hand: layout x becomes device y.
                    icon.paintIcon(c, g2, iconRect.y, iconRect.x);
                }
                // Rotating +90 degrees and translating by minus the width maps layout point (x, y)
                // to device (width - y, x), so the text reads top to bottom inside the bounds.
                g2.rotate(Math.PI / 2d);
                g2.translate(0, -c.getWidth());
            } else {
                if (icon != null) {
                    // For LEFT the icon's position is mirrored from the bottom: with height 80,
                    // iconRect.x 4 and a 16-pixel icon, the icon's top sits at 80 - 4 - 16 = 60.
                    icon.paintIcon(c, g2, iconRect.y, c.getHeight() - iconRect.x - icon.getIconHeight());
                }
                // Rotating -90 degrees and translating by minus the height maps (x, y) to (y,
                // height - x), so the text reads bottom to top, matching the mirrored icon.
                g2.rotate(-Math.PI / 2d);
                g2.translate(-c.getHeight(), 0);
            }
        } else {
            if (icon != null) {
                icon.paintIcon(c, g2, iconRect.x, iconRect.y);
            }
        }

        if (text != null) {
            if (model.isEnabled()) {
                // *** paint the text normaly
                if ((model.isArmed() && model.isPressed()) ||
                        model.isSelected()) {
                    g.setColor(backgroundColor);
                } else {
                    g.setColor(b.getForeground());
                }
            } else {
                // *** paint the text disabled
                g.setColor(backgroundColor.darker());
            }
            // Enabled text is drawn in the foreground color; disabled text uses the background
            // when selected, otherwise the UIManager disabledText color.
            if (model.isEnabled()) {
                g.setColor(b.getForeground());
                // The baseline is textRect.y plus the font ascent, and the mnemonic character is
                // underlined.
                BasicGraphicsUtils.drawString(g, clippedText, b.getMnemonicIndex(),
                                              textRect.x,
                        textRect.y + fm.getAscent());
            } else {
                if (model.isSelected()) {
                    g.setColor(c.getBackground());
                } else {
                    g.setColor(getDisabledTextColor());
                }
                BasicGraphicsUtils.drawString(g, clippedText, b.getMnemonicIndex(),
                                              textRect.x,
                        textRect.y + fm.getAscent());
            }

        }

        if (((DockingAnchor.LEFT == anchor) || (DockingAnchor.RIGHT == anchor))) {
            // Restores the transform saved before rotating; TOP and BOTTOM never changed it.
            g2.setTransform(oldTransform);
        }

    }

}
