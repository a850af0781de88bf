/*
 * Paints the version string, and a smaller build line under it when a build string exists, over
 * the compact about picture in a fixed grey. The panel reference is stored but not read while
 * painting.
 */
package com.daltevex.util.swing.about;

import com.daltevex.application.ApplicationModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

class ShortVersionLabel extends JLabel {
    final ApplicationModel application;
    final ShortAboutPanel aboutPanel;

    ShortVersionLabel(ShortAboutPanel aboutPanel, Icon image, ApplicationModel application) {
        super(image);
        this.aboutPanel = aboutPanel;
        this.application = application;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // The colour is fixed here instead of coming from the panel or from properties.
        g2.setColor(new Color(65,75,83));
        final String version = application.getVersionModel().getMajorMinorPatchString();
        // Six pixels of padding are added to the measured text width before positioning.
        int width = g.getFontMetrics().stringWidth(version) + 6;
        // With a 400-wide label and a 50-pixel width, x is min(364, 350) = 350, so the text ends
        // at the right edge; wider labels stop at x 364.
        int x = Math.min(364, getWidth() - width);
        int y = 80;
        g.drawString(version, x, y);

        String buildNumber = application.getVersionModel().getBuildString();
        if (buildNumber != null) {
            // The build line uses a 9-point copy of the current font.
            g.setFont(g.getFont().deriveFont(9f));
            // Right-align the build string with the version string
            x = x + width - (g.getFontMetrics().stringWidth("build " + buildNumber) + 6);
            // The build line drops one line height of the smaller font below the version baseline.
            y = y + g.getFontMetrics().getHeight();
            g.drawString("build " + buildNumber, x, y);
        }
    }
}
