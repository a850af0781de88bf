/*
 * Accepts drops of file lists that allow copying, and opens the dropped files through the feature.
 * importData checks canImport first, then passes the files through the feature chooser's
 * filterFiles. Only the files it keeps are opened, with one openFiles call each.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.DataModelException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Transfer handler that opens the files dropped onto a component.
 */
public class FileDropHandler extends TransferHandler {

    /**
     * Supplies both the chooser used for filtering and the openFiles target.
     */
    FileActionFeature feature;

    public FileDropHandler(FileActionFeature feature) {
        this.feature = feature;
    }

    /**
     * Checks whether there is a data flavor we can handle
     */
    @Override
    public boolean canImport(TransferSupport support) {
        boolean isDrop = support.isDrop();
        if (!isDrop) {
            return false;
        }

        boolean supported = support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
        if (!supported) {
            return false;
        }

        // Copy must be among the source's drop actions, e.g. COPY_OR_MOVE passes while MOVE alone
        // fails; the drop is then set to copy.
        boolean allowed = (COPY & support.getSourceDropActions()) == COPY;
        if (allowed) {
            support.setDropAction(COPY);
            return true;
        }
        return false;
    }

    @Override
    public boolean importData(TransferSupport support) {
        // The check is repeated here, so a paste that is not a drop is rejected too.
        if (!canImport(support)) {
            return false;
        }

        // Fetch the Transferable and its data
        Transferable t = support.getTransferable();
        try {
            // Fetch the data -- bail if this fails
            List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
            // The list is copied into an array because filterFiles takes File[]; each element is
            // cast to File.
            File[] fileArray = new File[files.size()];
            int i = 0;
            for (Iterator iterator = files.iterator(); iterator.hasNext();) {
                fileArray[i++] = (File) iterator.next();
            }

            File[] filteredFiles = feature.getChooser().filterFiles(fileArray);
            for (int j = 0; j < filteredFiles.length; j++) {
                File file = filteredFiles[j];
                // A file that fails to open is skipped so the rest still open, and the method
                // still returns true.
                try {
                    feature.openFiles(file);
                }
                catch (DataModelException ex) {
                }
            }
            return true;
        }
        catch (UnsupportedFlavorException e) {
            return false;
        }
        catch (IOException e) {
            return false;
        }
    }
}
