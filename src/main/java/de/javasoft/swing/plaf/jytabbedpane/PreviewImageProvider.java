package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.swing.JYTabbedPane;

import java.awt.image.BufferedImage;

/**
 * Receives thumbnails from PreviewThread. init runs at the start of every refresh cycle, and
 * provide runs once for each rendered tab.
 */
interface PreviewImageProvider
{
    /**
     * Called on every cycle. Can initialize some objects.
     */
    public void init(JYTabbedPane tabPane);

    /**
     * Called after an image was created for a tab.
     */
    public void provide(JYTabbedPane tabPane, int tabIndex, BufferedImage image, int previewWidth, int previewHeight);
}
