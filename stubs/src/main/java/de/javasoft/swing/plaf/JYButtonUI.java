// Stand-in for Synthetica's de.javasoft.swing.plaf.JYButtonUI (not served by any registry): Swing's basic button UI; a rotated JYButton is painted turned by a quarter.
package de.javasoft.swing.plaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import de.javasoft.swing.IRotatableComponent;
import de.javasoft.swing.IRotatableComponent.Rotation;

public class JYButtonUI extends BasicButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new JYButtonUI();
    }

    private static Rotation rotation(JComponent c) {
        return c instanceof IRotatableComponent && ((IRotatableComponent) c).getRotation() != null
                ? ((IRotatableComponent) c).getRotation() : Rotation.NONE;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        return d == null || rotation(c) == Rotation.NONE ? d : new Dimension(d.height, d.width);
    }

    /**
     * For a turned button the icon is painted turned; the text is left out, as it has no room
     * along the short side.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        Rotation r = rotation(c);
        AbstractButton b = (AbstractButton) c;
        if (r == Rotation.NONE || b.getIcon() == null) {
            super.paint(g, c);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        int w = c.getWidth();
        int h = c.getHeight();
        if (r == Rotation.CLOCKWISE) {
            g2.translate(w, 0);
            g2.rotate(Math.PI / 2);
        } else {
            g2.translate(0, h);
            g2.rotate(-Math.PI / 2);
        }
        javax.swing.Icon icon = b.getIcon();
        if (!b.isEnabled() && b.getDisabledIcon() != null) {
            icon = b.getDisabledIcon();
        } else if (b.getModel().isPressed() && b.getPressedIcon() != null) {
            icon = b.getPressedIcon();
        } else if (b.getModel().isRollover() && b.getRolloverIcon() != null) {
            icon = b.getRolloverIcon();
        }
        icon.paintIcon(c, g2, (h - icon.getIconWidth()) / 2, (w - icon.getIconHeight()) / 2);
        g2.dispose();
    }
}
