/*
 * Exports images as PNG through an Image I/O writer. The writer keeps its default write
 * parameters, and its default image metadata gets pixel sizes derived from the requested output
 * resolution. The inherited PNG format filter serves both as the file filter and as the shown
 * name. The settings panel comes from the inherited settings.
 */
package com.daltevex.util.swing.export.format;

import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.PngFilter;
import com.daltevex.util.swing.export2.ImageExporter;

import java.awt.Component;
import java.awt.image.RenderedImage;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Image exporter for the pngFormat filter of the image exporters, writing the output resolution
 * into the image metadata.
 */
public class PngExporter extends ImageExporter {

    public PngFilter getPngFormat() {
        return pngFormat;
    }

    public Component getSettingsPanel() {
        return getSettings().getPanel();
    }

    /**
     * The exporter is displayed under the PNG filter's name.
     */
    public String toString() {
        return getPngFormat().getName();
    }

    /**
     * Sets the pixel size (millimetres per pixel) of the standard metadata tree from the output
     * resolution.
     */
    protected IIOMetadata createMetadata(ImageWriter imageWriter, float outputDpiX, float outputDpiY, RenderedImage renderedImage, ImageWriteParam writeParam) throws IIOInvalidTreeException {
        final IIOMetadata meta = imageWriter.getDefaultImageMetadata(new ImageTypeSpecifier(renderedImage), writeParam);
        // Metadata that is missing, lacks the standard format or is read-only is returned
        // unchanged, without resolution entries.
        if (meta == null || !meta.isStandardMetadataFormatSupported() || meta.isReadOnly()) {
            return meta;
        }
        // The standard tree gives pixel size in millimetres, so each resolution converts as 25.4 /
        // dpi; for example, 300 dpi gives about 0.0847 mm per pixel.
        final IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
        final IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
        final IIOMetadataNode horizontal = new IIOMetadataNode("HorizontalPixelSize");
        horizontal.setAttribute("value", Float.toString(25.4f / outputDpiX));
        final IIOMetadataNode vertical = new IIOMetadataNode("VerticalPixelSize");
        vertical.setAttribute("value", Float.toString(25.4f / outputDpiY));
        dimension.appendChild(horizontal);
        dimension.appendChild(vertical);
        root.appendChild(dimension);
        // Only the Dimension entries built here are merged into the writer's default metadata; its
        // other default entries are kept.
        meta.mergeTree("javax_imageio_1.0", root);
        return meta;
    }

    protected ImageWriteParam createWriteParam(ImageWriter imageWriter) {
        return imageWriter.getDefaultWriteParam();
    }

    public FormatFileFilter getFileFilter() {
        return getPngFormat();
    }
}
