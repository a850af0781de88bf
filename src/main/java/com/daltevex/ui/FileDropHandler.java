/*
 * Opens files that are dragged onto an application frame. canImport accepts only drag-and-drop
 * transfers that carry a file list. importData then passes each dropped entry that exists, one at
 * a time, to the application's openData.
 */
package com.daltevex.ui;

import com.jidesoft.application.DataModelException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

class FileDropHandler extends TransferHandler {
    private final BaseApplication application;

    public FileDropHandler(BaseApplication application) {
        this.application = application;
    }

    public boolean canImport(TransferHandler.TransferSupport support) {
        // Paste and other non-drop transfers are rejected.
        if (!support.isDrop()) {
            return false;
        }

        // Check for FileList flavor
        if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean importData(TransferHandler.TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }

        Transferable t = support.getTransferable();
        try {
            // The file-list flavor delivers a java.util.List of File, hence the unchecked cast.
            List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
            for (File file : files) {
                // Null entries and paths that no longer exist are skipped without notice.
                if (file != null && file.exists()) {
                    // Directories and plain files take the same openData call.
                    if (file.isDirectory()) {
                        try {
                            application.openData(file);
                        } catch (DataModelException e) {
                            // A failure is printed and the loop goes on; for example, if three
                            // files are dropped and the second fails, the first and third still
                            // open and the drop reports true.
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            application.openData(file);
                        } catch (DataModelException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (UnsupportedFlavorException e) {
            // False is returned only when the file list itself cannot be read.
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
