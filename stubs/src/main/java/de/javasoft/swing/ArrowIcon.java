// Stand-in for Synthetica's de.javasoft.swing.ArrowIcon (not served by any registry): a small downward triangle in the component's foreground colour.
package de.javasoft.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class ArrowIcon implements Icon {

    private final int width;
    private final int height;

    /**
     * @param c the component the icon is made for, may be null
     */
    public ArrowIcon(JComponent c, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color fg = c == null ? UIManager.getColor("Label.foreground") : c.isEnabled() ? c.getForeground()
                : UIManager.getColor("Label.disabledForeground");
        g2.setColor(fg == null ? Color.BLACK : fg);
        Path2D.Float path = new Path2D.Float();
        path.moveTo(x, y);
        path.lineTo(x + width, y);
        path.lineTo(x + width / 2f, y + height);
        path.closePath();
        g2.fill(path);
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
