/*
 * Holds the one file passed to the constructor in a list and advertises only the Java file-list
 * flavor.
 */
package com.daltevex.util.swing.export2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

// Offers a single file as a file list, e.g. for the system clipboard
public class FileTransferable implements Transferable {
    DataFlavor[] flavors = {
            DataFlavor.javaFileListFlavor,
    };

    List files = new LinkedList();

    public FileTransferable(File file) {
        files.add(file);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavors[0].equals(flavor);
    }

    /**
     * The same list is returned for any flavor asked for. The flavor is not checked against
     * isDataFlavorSupported.
     */
    public Object getTransferData(DataFlavor flavor /* unused */) {
        return files;
    }

}
