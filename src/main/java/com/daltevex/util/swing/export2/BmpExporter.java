/*
 * Exports a component as an image using the shared bmpFormat filter from ImageExporter, which also
 * supplies its file filter and display name. No metadata or write parameter is built, so ImageIO
 * writes with the writer's defaults. Because its filter equals bmpFormat,
 * ImageExporter.renderImage flattens the render onto the component background.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.GifFilter;

import java.awt.Component;
import java.awt.image.RenderedImage;

import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;

public class BmpExporter extends ImageExporter {

    public GifFilter getBmpFormat() {
        return bmpFormat;
    }

    public Component getSettingsPanel() {
        return getSettings().getPanel();
    }

    public String toString() {
        return getBmpFormat().getName();
    }

    /**
     * Returning null leaves the IIOImage without metadata, so the writer uses its default image
     * metadata and the DPI argument is not recorded.
     */
    protected IIOMetadata createMetadata(ImageWriter imageWriter, float outputDpiX, float outputDpiY, RenderedImage renderedImage, ImageWriteParam writeParam) {
        return null;
    }

    protected ImageWriteParam createWriteParam(ImageWriter imageWriter) {
        return null;
    }

    public FormatFileFilter getFileFilter() {
        return getBmpFormat();
    }

}
