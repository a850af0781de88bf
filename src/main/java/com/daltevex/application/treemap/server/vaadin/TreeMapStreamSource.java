/*
 * Renders the tree map's current view image as PNG bytes for a Vaadin StreamResource. getStream
 * reads the size from the model settings and passes it to encodeImage. It loops while encodeImage
 * returns null, which happens when the settings size changed before or during encoding. A missing
 * or non-positive size, any exception, or more than 30 seconds of retrying yields null. The whole
 * PNG is built in memory before a stream over its bytes is returned.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.treemap.TreeMap;
import com.objectplanet.image.PngEncoder;
import com.vaadin.server.StreamResource;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TreeMapStreamSource implements StreamResource.StreamSource {
    /**
     * Read afresh on every request, so each stream reflects the model settings and view image at
     * that moment.
     */
    private final TreeMap treeMap;

    public TreeMapStreamSource(TreeMap treeMap) {
        this.treeMap = treeMap;
    }

    @Override
    public InputStream getStream() {
        try {
            long ms = System.currentTimeMillis();
            // Retry until an image matching the current dimension is encoded, giving up after 30 seconds
            while (true) {
                InputStream inputStream;
                Dimension dimension = null;
                int width = -1;
                int height = -1;

                try {
                    dimension = treeMap.getModel().getSettings().getDimension();
                    width = dimension != null ? dimension.width : -1;
                    height = dimension != null ? dimension.height : -1;

                    // A null dimension or a zero or negative side returns null at once instead of
                    // retrying, so a size such as 0 x 400 sends no image at all.
                    if (dimension != null && width > 0 && height > 0) {
                        inputStream = encodeImage(dimension.width, dimension.height);
                    } else {
                        return null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }

                // The deadline is checked only after an attempt, so a slow encode can run past 30
                // seconds; the InterruptedException is caught below and becomes a null stream.
                if (System.currentTimeMillis() - ms > 30000) {
                    throw new InterruptedException();
                }

                if (inputStream != null) {
                    return inputStream;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private InputStream encodeImage(int width, int height) throws IOException {
        // If the size changed since getStream read it, return null so the caller retries with the
        // new size.
        if (width != treeMap.getModel().getSettings().getDimension().width
                || height != treeMap.getModel().getSettings().getDimension().height) {
            TreeMapUI.log("Mismatch " + width + " x " + height + " (" + treeMap.getModel().getSettings().getDimension().width + " x " + treeMap.getModel().getSettings().getDimension().height + ")");
            return null;
        }
        BufferedImage image = treeMap.getView().getImage();
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        if (width == treeMap.getModel().getSettings().getDimension().width
                && height == treeMap.getModel().getSettings().getDimension().height) {
            long ms = System.currentTimeMillis();
            new PngEncoder().encode(image, byteOutputStream);
            TreeMapUI.log("Encoded PNG in " + (System.currentTimeMillis() - ms) + " ms for image size " + image.getWidth() + "x" + image.getHeight());
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteOutputStream.toByteArray());
            // Checked again after encoding because the settings may change while the PNG is
            // written; the stale bytes are dropped and null makes getStream retry.
            if (width != treeMap.getModel().getSettings().getDimension().width
                    || height != treeMap.getModel().getSettings().getDimension().height) {
                TreeMapUI.log("Mismatch " + width + " x " + height + " (" + treeMap.getModel().getSettings().getDimension().width + " x " + treeMap.getModel().getSettings().getDimension().height + ")");
                return null;
            }
            return byteInputStream;
        } else {
            TreeMapUI.log("Mismatch " + width + " x " + height + " (" + treeMap.getModel().getSettings().getDimension().width + " x " + treeMap.getModel().getSettings().getDimension().height + ")");
        }
        return null;
    }
}
