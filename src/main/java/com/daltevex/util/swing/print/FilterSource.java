/*
 * Wraps an image as a clipboard transfer that offers only the image flavour. The static helper
 * places such a transfer on the system clipboard with a null owner, so no callback is made when
 * other contents replace it.
 */
package com.daltevex.util.swing.print;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Hands an image to the clipboard.
 */
public class FilterSource implements Transferable {

    private final Image image;

    public FilterSource(Image image) {
        this.image = image;
    }

    /**
     * Puts the image on the system clipboard.
     */
    public static void copyToClipboard(Image image) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new FilterSource(image), null);
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A new array is built on each call, so callers cannot change the flavours that are
        // offered.
        return new DataFlavor[]{DataFlavor.imageFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavour, including null, is rejected with UnsupportedFlavorException.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // The image given to the constructor is returned as is.
        return image;
    }
}
