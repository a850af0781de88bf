/*
 * Encodes the image the view builds for the node under the current tooltip as PNG and returns it
 * as an in-memory stream for a Vaadin StreamResource; when the view gives no image, or encoding
 * fails, it returns null.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.treemap.TreeMap;
import com.objectplanet.image.PngEncoder;
import com.vaadin.server.StreamResource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class TreeMapTooltipStreamSource implements StreamResource.StreamSource {
    private final TreeMap treeMap;

    public TreeMapTooltipStreamSource(TreeMap treeMap) {
        this.treeMap = treeMap;
    }

    @Override
    public InputStream getStream() {
        BufferedImage bufferedImage = treeMap.getView().getToolTipImage(treeMap.getView().getToolTip().getNode());
        if (bufferedImage != null) {
            try {
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                long ms = System.currentTimeMillis();
                PngEncoder encoder = new PngEncoder();
                // PNG colour type 6 is RGB with an alpha channel, so the tooltip keeps its
                // transparency.
                encoder.setColorType(6);
                encoder.encode(bufferedImage, byteOutputStream);
                return new ByteArrayInputStream(byteOutputStream.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
