/*
 * Renders a component into a raster image and writes it with ImageIO. Subclasses choose the format
 * filter, the write parameter and the metadata. save calls renderImage, which scales drawing by
 * output DPI over screen DPI, and then writeImage, which uses the filter's default extension as
 * the ImageIO format name. Both DPI values come from a DpiSettingsPanel that is created on first
 * use and kept per exporter. The format filters are static, so every exporter shares the same
 * filter instances, and renderImage compares against them to decide on background filling.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.GifFilter;
import com.daltevex.util.fileformat.JpegFilter;
import com.daltevex.util.fileformat.PngFilter;
import com.daltevex.util.fileformat.TiffFilter;
import com.daltevex.util.swing.print.FilterSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.FileImageOutputStream;

/**
 * Super class for image exporters.
 *
 */
public abstract class ImageExporter extends ComponentExporter {


    protected static final TiffFilter tiffFormat = new TiffFilter();

    public abstract FormatFileFilter getFileFilter();


    protected static final JpegFilter jpegFormat = new JpegFilter();

    protected static final GifFilter bmpFormat = new GifFilter();

    protected static final PngFilter pngFormat = new PngFilter();

    private DpiSettingsPanel settings;

    public boolean isValid() {
        // Reports true when ImageIO has at least one writer registered under the filter's default
        // extension. writeImage relies on this, because next() throws when no writer exists.
        return ImageIO.getImageWritersByFormatName(getFileFilter().getDefaultExtension()).hasNext();
    }

    /**
     * Unlike the inherited copy, no file is written: the rendered image is passed straight to
     * FilterSource.
     */
    public void copy(Component component) {
        FilterSource.copyToClipboard(renderImage(component));
    }

    public void save(Component component, File file) throws IOException {
        writeImage(renderImage(component), getFileFilter().getDefaultExtension(), getOutputDpi(), file);

    }

    protected void writeImage(BufferedImage renderedImage, String formatName, float dpi, File file) throws IOException {
        // The first writer found for the format is used.
        ImageWriter imageWriter = ImageIO.getImageWritersByFormatName(formatName).next();
        FileImageOutputStream fileStream = new FileImageOutputStream(file);
        try {
            imageWriter.setOutput(fileStream);
            // The write parameter is created before the metadata because createMetadata may base
            // the metadata on it, as TiffExporter does.
            ImageWriteParam writeParam = createWriteParam(imageWriter);
            IIOMetadata metadata = createMetadata(imageWriter, dpi, dpi, renderedImage, writeParam);
            imageWriter.write(null, new IIOImage(renderedImage, null, metadata), writeParam);
        } finally {
            // In finally, the writer is disposed and the file stream closed even when writing
            // fails. The exception still reaches the caller.
            imageWriter.dispose();
            fileStream.close();
        }
    }

    protected abstract IIOMetadata createMetadata(ImageWriter imageWriter, float dpi1, float dpi2, RenderedImage renderedImage, ImageWriteParam writeParam) throws IIOInvalidTreeException;

    protected abstract ImageWriteParam createWriteParam(ImageWriter imageWriter);

    protected BufferedImage renderImage(Component component) {

        // Zoom is output DPI over screen DPI. For example, screen 96 and output 300 give 3.125, so
        // a 200 by 100 pixel component becomes a 625 by 312 image after flooring.
        final double zoom = getOutputDpi() / getScreenDpi();

        final int w = (int) Math.floor(getExportWidth(component) * zoom);
        final int h = (int) Math.floor(getExportHeight(component) * zoom);

        // A component with zero width or height gives a zero dimension here, and the BufferedImage
        // constructor throws IllegalArgumentException.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        // Scaling the graphics before painting lets the component draw at its normal size while
        // filling the larger image.
        g.scale(zoom, zoom);

        print(component, g);

        // The render has an alpha channel. For JPEG and the bmpFormat filter it is flattened onto
        // an opaque image filled with the component's background, so transparent areas get that
        // colour.
        if (getFileFilter().equals(jpegFormat) || getFileFilter().equals(bmpFormat)) {
            image = fillBackground(image, component.getBackground());
        }

        image.flush();
        g.dispose();

        return image;
    }

    /**
     * Returns a new opaque RGB image of the same size. It is filled with the colour, and the
     * source is drawn over it so that its alpha blends with that colour. The source image is left
     * unchanged.
     */
    public static BufferedImage fillBackground(BufferedImage image, Color color) {

        final int w = image.getWidth();
        final int h = image.getHeight();

        final BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

        final Graphics2D g = newImage.createGraphics();

        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.drawRenderedImage(image, null);
        g.dispose();
        return newImage;
    }

    protected DpiSettingsPanel getSettings() {
        if (settings == null) {
            settings = new DpiSettingsPanel();
        }
        return settings;
    }

    public float getScreenDpi() {
        return getSettings().getScreenDpi().getDpi();
    }

    public float getOutputDpi() {
        return getSettings().getOutputDpi().getDpi();
    }

    public void setOutputDpi(float dpi) {
        getSettings().setOutputDpi(new Resolution(dpi));
    }

}
