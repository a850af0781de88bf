/*
 * Paints a docking button with the Synthetica tab painter as its background and then draws the
 * icon and text on top. The button model's flags are turned into a SyntheticaState, and the anchor
 * is turned into a tab placement and rotation, both handed to paintTab. As with a tab, LEFT and
 * RIGHT buttons lay out their label in a swapped width/height space and rotate the graphics to
 * draw it. Selected buttons use bold text. One shared instance and static scratch rectangles serve
 * every button.
 */
package com.daltevex.docking.swing.plaf.synth;

import com.daltevex.docking.DockingAnchor;
import com.daltevex.docking.swing.DockingButton;
import com.daltevex.docking.swing.plaf.basic.BasicDockingButtonUI;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.TabbedPanePainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class SynthDockingButtonUI extends BasicDockingButtonUI {

    private static final SynthDockingButtonUI sharedInstance = new SynthDockingButtonUI();

    private static final Rectangle iconRect = new Rectangle();
    private static final Rectangle textRect = new Rectangle();
    private static final Rectangle viewRect = new Rectangle();
    private static Insets viewInsets = new Insets(0, 0, 0, 0);

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        DockingButton dockingButton = (DockingButton) c;
        Dimension preferredSize = super.getPreferredSize(dockingButton);
        DockingAnchor anchor = dockingButton.getAnchor();
        if (DockingAnchor.LEFT == anchor || DockingAnchor.RIGHT == anchor) {
            // Both branches add 4 to the width without scaling; a basic size of 50x20 becomes
            // 54x24, and side anchors then swap it to 24x54.
            preferredSize.width = (int) (4 + 1f * preferredSize.width);
        } else {
            preferredSize.width = (int) (4 + 1f * preferredSize.width);
        }
        preferredSize.height += 4;

        if (DockingAnchor.LEFT == anchor || DockingAnchor.RIGHT == anchor) {
            return new Dimension(preferredSize.height, preferredSize.width);
        }

        return preferredSize;
    }

    @Override
    public void paint(final Graphics g, JComponent c) {
        Dimension size = c.getSize();
        DockingButton dockingButton = (DockingButton) c;
        DockingAnchor anchor = dockingButton.getAnchor();
        ButtonModel model = dockingButton.getModel();
        // setState is called for each true flag in turn: pressed, selected, armed, disabled, then
        // rollover.
        SyntheticaState state = new SyntheticaState();
        // *** set the state
        if (model.isPressed()) {
            state.setState(SyntheticaState.State.PRESSED);
        }
        if (model.isSelected()) {
            state.setState(SyntheticaState.State.SELECTED);
        }
        if (model.isArmed()) {
            state.setState(SyntheticaState.State.ACTIVE);
        }
        if (!model.isEnabled()) {
            state.setState(SyntheticaState.State.DISABLED);
        }
        if (model.isRollover()) {
            state.setState(SyntheticaState.State.HOVER);
        }

        final int tabIndex = 0;
        final int tabPlacement;
        final int rotation;
        final int h;
        final int w;
        // LEFT and RIGHT pass the height then the width as the painter's last two arguments; TOP,
        // BOTTOM and any other anchor pass the width then the height, with placement 0 in the last
        // case.
        if (anchor == DockingAnchor.LEFT) {
            tabPlacement = SwingConstants.LEFT;
            rotation = -90;
            h = size.height;
            w = size.width;
        } else if (anchor == DockingAnchor.RIGHT) {
            tabPlacement = SwingConstants.RIGHT;
            rotation = 90;
            h = size.height;
            w = size.width;
        } else if (anchor == DockingAnchor.TOP) {
            tabPlacement = SwingConstants.TOP;
            rotation = 0;
            h = size.width;
            w = size.height;
        } else if (anchor == DockingAnchor.BOTTOM) {
            tabPlacement = SwingConstants.BOTTOM;
            rotation = 0;
            h = size.width;
            w = size.height;
        } else {
            tabPlacement = 0;
            rotation = 0;
            h = size.width;
            w = size.height;
        }
        // The tab background is painted before the early return below, so a button with no icon or
        // text still shows it.
        paintTab(c, state, tabIndex, tabPlacement, 0, rotation, g, 0, 0, h, w);



        // Lays out the icon and text, then paints them over the tab background.


        String text = dockingButton.getText();

        Icon icon = (dockingButton.isEnabled()) ? dockingButton.getIcon() : dockingButton.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        Font f = dockingButton.getFont();
        // The bold font is set on the graphics and also used for the metrics, so the layout
        // measures the text as it will be drawn.
        if(model.isSelected()) {
            f = f.deriveFont(Font.BOLD);
        }
        g.setFont(f);
        FontMetrics fm = dockingButton.getFontMetrics(f);


        viewInsets = c.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;

        // For side anchors the view rectangle takes the component's height as its width, so the
        // label is laid out as if horizontal and rotated later.
        if (DockingAnchor.LEFT == anchor || DockingAnchor.RIGHT == anchor) {
            viewRect.height = c.getWidth() - (viewInsets.left + viewInsets.right);
            viewRect.width = c.getHeight() - (viewInsets.top + viewInsets.bottom);
        } else {
            viewRect.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);
            viewRect.width = c.getWidth() - (viewInsets.left + viewInsets.right);
        }

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        String clippedText =
            SwingUtilities.layoutCompoundLabel(c, fm, text, icon,
                                               dockingButton.getVerticalAlignment(),
                                               dockingButton.getHorizontalAlignment(),
                                               dockingButton.getVerticalTextPosition(),
                                               dockingButton.getHorizontalTextPosition(),
                                               viewRect, iconRect, textRect,
                                               dockingButton.getText() != null ? dockingButton.getIconTextGap() :
                                               0);

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        Color backgroundColor = dockingButton.getBackground();

        AffineTransform oldTransform = null;
        if ((DockingAnchor.LEFT == anchor) || (DockingAnchor.RIGHT == anchor)) {
            oldTransform = g2.getTransform();
            if (DockingAnchor.RIGHT == anchor) {
                if (icon != null) {
                    // The icon is painted before rotating, with layout x used as device y by hand.
                    icon.paintIcon(c, g2, iconRect.y, iconRect.x);
                }
                g2.rotate(Math.PI / 2d);
                // Maps layout (x, y) to device (width - y, x - 2); the extra -2 lifts the rotated
                // text 2 pixels toward the top.
                g2.translate(-2, -c.getWidth());
            } else {
                if (icon != null) {
                    icon.paintIcon(c, g2, iconRect.y, c.getHeight() - iconRect.x - icon.getIconHeight());
                }
                g2.rotate(-Math.PI / 2d);
                // Maps layout (x, y) to device (y, height + 2 - x), so the text reads bottom to
                // top and sits 2 pixels lower.
                g2.translate(-c.getHeight() - 2, 0);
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
                    g.setColor(dockingButton.getForeground());
                }
            } else {
                // *** paint the text disabled
                g.setColor(backgroundColor.darker());
            }
            if (model.isEnabled()) {
                g.setColor(dockingButton.getForeground());
                BasicGraphicsUtils.drawString(g, clippedText, dockingButton.getMnemonicIndex(),
                                              textRect.x,
                        textRect.y + fm.getAscent());
            } else {
                // A disabled, selected button draws its text in the background color; a disabled,
                // unselected one keeps the darker background color set above.
                if (model.isSelected()) {
                    g.setColor(c.getBackground());
                }
                BasicGraphicsUtils.drawString(g, clippedText, dockingButton.getMnemonicIndex(),
                                              textRect.x,
                        textRect.y + fm.getAscent());
            }

        }

        if (((DockingAnchor.LEFT == anchor) || (DockingAnchor.RIGHT == anchor))) {
            // Undoes the rotation so later painting on this graphics is unaffected.
            g2.setTransform(oldTransform);
        }

    }

    /**
     * Passes its arguments straight to the shared TabbedPanePainter; paint supplies tab index 0
     * and x 0, so the button is drawn as a lone tab at the origin.
     */
    public void paintTab(JComponent c, SyntheticaState state, int tabIndex, int tabPlacement, int x, int rotate, Graphics g, int lx, int ly, int lh, int lw) {
        TabbedPanePainter.getInstance().paintTabbedPaneTab(c, state, tabIndex, tabPlacement, x, rotate, g, lx, ly, lh, lw);
    }

}
