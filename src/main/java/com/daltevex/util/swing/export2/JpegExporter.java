/*
 * Exports a component as a JPEG using the shared jpegFormat filter, with ImageIO defaults for
 * metadata and write parameters. Because its filter equals jpegFormat, renderImage flattens the
 * render onto the component background.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.JpegFilter;

import java.awt.Component;
import java.awt.image.RenderedImage;

import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;

public class JpegExporter extends ImageExporter {

    public JpegFilter getJpegFormat() {
        return jpegFormat;
    }

    public Component getSettingsPanel() {
        return getSettings().getPanel();
    }

    public String toString() {
        return getJpegFormat().getName();
    }

    /**
     * No metadata is built, so the chosen output DPI is only used for image size and is not
     * recorded in the file.
     */
    protected IIOMetadata createMetadata(ImageWriter imageWriter, float dpi1, float dpi2, RenderedImage renderedImage, ImageWriteParam writeParam) {
        return null;
    }

    protected ImageWriteParam createWriteParam(ImageWriter imageWriter) {
        return null;
    }

    public FormatFileFilter getFileFilter() {
        return getJpegFormat();
    }

}
