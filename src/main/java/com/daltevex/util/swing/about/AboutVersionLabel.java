/*
 * Paints the application version, and the build string when there is one, right-aligned near the
 * top of the about picture, in the colour held by the owning AboutPanel.
 */
package com.daltevex.util.swing.about;

import com.daltevex.application.ApplicationModel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

class AboutVersionLabel extends JLabel {
    final ApplicationModel application;
    final AboutPanel aboutPanel;

    AboutVersionLabel(AboutPanel aboutPanel, Icon image, ApplicationModel application) {
        super(image);
        this.aboutPanel = aboutPanel;
        this.application = application;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2.setColor(aboutPanel.versionColor);
        final String version = application.getVersionModel().getMajorMinorPatchString();
        // Six pixels of padding are added to the measured text width.
        int width = g.getFontMetrics().stringWidth(version) + 6;
        // With a 400-pixel label and a 40-pixel version string, width is 46 and x is min(364, 354)
        // = 354, so the text ends at the label edge; wider labels cap x at 364.
        int x = Math.min(364, getWidth() - width);
        int y = 80;
        g.drawString(version, x, y);

        String buildNumber = application.getVersionModel().getBuildString();
        if (buildNumber != null) {
            // A 9-point font is derived for the build line; it keeps the current font's face.
            g.setFont(g.getFont().deriveFont(9f));
            // Right-align the build string with the version string
            x = x + width - (g.getFontMetrics().stringWidth("build " + buildNumber) + 6);
            // The build line sits one line height of the smaller font below the version baseline.
            y = y + g.getFontMetrics().getHeight();
            g.drawString("build " + buildNumber, x, y);
        }
    }
}
