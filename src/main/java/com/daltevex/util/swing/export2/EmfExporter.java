/*
 * Saves a Swing component as an EMF vector file by painting it, through print, into a FreeHEP
 * EMFGraphics2D written to a file stream. Runtime failures while drawing go to the shared
 * ExceptionHandler, and the stream is flushed and closed in finally.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.EmfFilter;
import com.daltevex.util.fileformat.FormatFileFilter;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsbase.util.UserProperties;

public class EmfExporter extends ComponentExporter {

    public boolean isValid() {
        return true;
    }

    public FormatFileFilter getFileFilter() {
        return new EmfFilter();
    }

    public Component getSettingsPanel() {
        return null;
    }

    /**
     * SneakyThrows lets a FileNotFoundException from opening the file leave save without a throws
     * clause; it happens before the try, so there is no stream to close.
     */
    @SneakyThrows
    public void save(Component component, File file) {
        final FileOutputStream fos = new FileOutputStream(file);
        try {


            UserProperties props = (UserProperties) EMFGraphics2D.getDefaultProperties();
            props.setProperty(EMFGraphics2D.TEXT_AS_SHAPES, false);
            // The canvas is sized by getSize, not by getExportWidth and getExportHeight, so a
            // JTable's header height is not added here.
            EMFGraphics2D g2 = new EMFGraphics2D(fos, component.getSize());
            // Without a display the output is device independent; with one it follows the
            // component's device.
            g2.setDeviceIndependent(GraphicsEnvironment.isHeadless());
            g2.startExport();
            print(component, g2);
            g2.endExport();
            g2.dispose();

        } catch (RuntimeException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        finally {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public String toString() {
        // Each call builds a new EmfFilter just to read its name.
        return getFileFilter().getName();
    }

}
