// Stand-in for Synthetica's de.javasoft.synthetica.addons.SyntheticaAddonsUtilities (not served by any registry): UI update, translucent icons and opening links.
package de.javasoft.synthetica.addons;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URI;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class SyntheticaAddonsUtilities {

    private SyntheticaAddonsUtilities() {
    }

    /** Updates the UI of the component and all its children. */
    public static void updateChildrenUI(Component c) {
        if (c != null) {
            SwingUtilities.updateComponentTreeUI(c);
        }
    }

    public static Icon createAlphaIcon(Icon icon, float alpha) {
        return createAlphaIcon(null, icon, alpha);
    }

    /** A copy of the icon, painted for the component, with the given opacity (0..1). */
    public static Icon createAlphaIcon(Component c, Icon icon, float alpha) {
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return icon;
        }
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return new ImageIcon(image);
    }

    /** Opens the URL in the desktop's browser; returns whether that was possible. */
    public static boolean openInBrowser(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
