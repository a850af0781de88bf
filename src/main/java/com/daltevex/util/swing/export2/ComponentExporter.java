/*
 * Provides the shared export steps for Swing components: sizing, painting and clipboard copy.
 * Subclasses supply save and the file filter. copy calls save to write a temporary file, then
 * places that file on the system clipboard. Sizes and painting both treat a JTable as its header
 * stacked above its rows, so the measured area matches what PrintTask draws.
 */
package com.daltevex.util.swing.export2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Exporter for Swing components.
 *
 */
public abstract class ComponentExporter implements ExportFormat {

    public void copy(Component component) throws IOException {

        // The suffix comes from the filter's default extension so that applications receiving the
        // file from the clipboard can recognise its type.
        final File temp = File.createTempFile("export", "." + getFileFilter().getDefaultExtension());
        temp.deleteOnExit();
        save(component, temp);
        final FileTransferable transferable = new FileTransferable(temp);

        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Clipboard clipboard = toolkit.getSystemClipboard();
        // Passing a null owner means this exporter gets no notice when another application
        // replaces the clipboard contents.
        clipboard.setContents(transferable, null);
    }

    public int getExportWidth(Component component) {
        if (component instanceof JTable) {
            final JTable table = (JTable) component;
            // The table and its header can differ in width, so the wider of the two is used so
            // that neither is clipped.
            return Math.max(table.getWidth(), table.getTableHeader().getWidth());
        } else {
            return component.getWidth();
        }
    }

    public int getExportHeight(Component component) {
        if (component instanceof JTable) {
            final JTable table = (JTable) component;
            // The header height is added because PrintTask draws the header above the rows.
            return table.getTableHeader().getHeight() + table.getHeight();
        } else {
            return component.getHeight();
        }
    }

    public void print(Component component, Graphics graphics) {
        try {
            Runnable runnable = new PrintTask(this, component, graphics);
            // Painting must run on the Swing event thread. invokeAndWait blocks until painting
            // ends, so the caller can use the graphics straight afterwards. Calling invokeAndWait
            // from the event thread itself would throw, which is why that case runs the task
            // directly.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeAndWait(runnable);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
