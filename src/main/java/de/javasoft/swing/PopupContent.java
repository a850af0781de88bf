/*
 * Component inside the map popup that draws the snapshot and marks the visible region, reading
 * previewImage and previewRect directly from the map. Until showPopup has set both fields, it
 * reports a zero preferred size and paints nothing.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.UIManager;

class PopupContent extends JComponent {
    final JYScrollPaneMap map;

    PopupContent(JYScrollPaneMap map) {
        this.map = map;
    }

    @Override
    public Dimension getPreferredSize() {
        if (map.previewImage == null || map.previewRect == null) {
            return new Dimension();
        }

        final Insets insets = getInsets();
        // The size is the snapshot plus insets, which matches the inset offset that showPopup adds
        // to previewRect.
        return new Dimension(
                map.previewImage.getWidth(null) + insets.left + insets.right,
                map.previewImage.getHeight(null) + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (map.previewImage == null || map.previewRect == null) {
            // Not ready yet
            return;
        }

        // Works on a copy of the Graphics so color changes do not leak, and disposes it at the
        // end.
        Graphics2D g2d = (Graphics2D) g.create();
        final Insets insets = getInsets();
        final int left = insets.left;
        final int top = insets.top;
        final int width = getWidth() - insets.left - insets.right;
        final int height = getHeight() - insets.top - insets.bottom;

        g2d.drawImage(map.previewImage, left, top, null);

        // Everything in the content box outside previewRect gets a translucent fill, so the
        // visible region shows at full strength and is then outlined.
        Area area = new Area(new Rectangle(left, top, width, height));
        area.subtract(new Area(map.previewRect));

        final Color rectBackground = SyntheticaLookAndFeel.getColor(
                "JYScrollPaneMap.previewRect.background", map, new Color(0x80cccccc, true));
        final Color rectForeground = SyntheticaLookAndFeel.getColor(
                "JYScrollPaneMap.previewRect.foreground", map, UIManager.getColor("Label.foreground"));

        g2d.setColor(rectBackground);
        g2d.fill(area);
        g2d.setColor(rectForeground);
        g2d.draw(map.previewRect);

        g2d.dispose();
    }
}
