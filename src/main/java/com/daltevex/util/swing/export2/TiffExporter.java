/*
 * Exports a component as a TIFF and records the output DPI in the image metadata. The writer's
 * default metadata is converted to the standard ImageIO tree, and a Dimension node is reused or
 * created. Pixel-size entries are added only when none already exist, then the tree is merged back
 * into the metadata. The default write parameter is created first, so the metadata is built for
 * the same settings the writer then uses.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.TiffFilter;
import com.daltevex.util.fileformat.FormatFileFilter;

import java.awt.Component;
import java.awt.image.RenderedImage;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.NodeList;

public class TiffExporter extends ImageExporter {

    public TiffFilter getTiffFormat() {
        return tiffFormat;
    }

    public Component getSettingsPanel() {
        return getSettings().getPanel();
    }

    public String toString() {
        return getTiffFormat().getName();
    }

    protected IIOMetadata createMetadata(ImageWriter imageWriter, float outputDpiX, float outputDpiY, RenderedImage renderedImage, ImageWriteParam writeParam) throws IIOInvalidTreeException {

        // The default metadata is based on the rendered image's type and the write parameter, so
        // it fits the image actually written.
        final IIOMetadata meta = imageWriter.getDefaultImageMetadata(new ImageTypeSpecifier(renderedImage), writeParam);

        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree("javax_imageio_1.0");
        NodeList dims = root.getElementsByTagName("Dimension"); //Create a Dimension node to insert
        IIOMetadataNode dim;
        // The first existing Dimension node is reused. One is created and appended only when the
        // tree has none.
        if ((dims != null) && (dims.getLength() > 0)) {
            dim = (IIOMetadataNode) dims.item(0);
        } else {
            dim = new IIOMetadataNode("Dimension");
            root.appendChild(dim);
        }
        NodeList nodes = root.getElementsByTagName("HorizontalPixelSize");
        // The search covers the whole tree. If the default metadata already has a
        // HorizontalPixelSize, its value is kept and outputDpiX is not written.
        if (nodes == null || nodes.getLength() == 0) {
            final IIOMetadataNode horiz = new IIOMetadataNode("HorizontalPixelSize");
            dim.appendChild(horiz);
            // The value is millimetres per pixel, 25.4 / outputDpiX, so 300 dpi gives about 0.0847.
            horiz.setAttribute("value", Float.toString(25.4f / outputDpiX));
        }
        nodes = root.getElementsByTagName("VerticalPixelSize");
        if (nodes == null || nodes.getLength() == 0) {
            final IIOMetadataNode vert = new IIOMetadataNode("VerticalPixelSize");
            dim.appendChild(vert);
            // This is the same millimetres-per-pixel conversion as the horizontal size, using the
            // vertical DPI.
            vert.setAttribute("value", Float.toString(25.4f / outputDpiY));
        }
        // setFromTree merges the changed tree into the metadata. A malformed tree throws
        // IIOInvalidTreeException, which writeImage passes on to the caller.
        meta.setFromTree("javax_imageio_1.0", root);

        return meta;

    }

    protected ImageWriteParam createWriteParam(ImageWriter imageWriter) {
        return imageWriter.getDefaultWriteParam();
    }

    public FormatFileFilter getFileFilter() {
        return getTiffFormat();
    }

}
