/*
 * Writes a component to a PDF file through Apache FOP's PDFDocumentGraphics2D. The page is sized
 * to the component's export width and height, and the component is painted through the shared
 * print path. It has no settings and always reports itself valid. Errors during saving are
 * printed, not thrown, so callers, including the inherited copy, carry on after a failed save.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.file.format.PdfFilter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.fop.svg.PDFDocumentGraphics2D;
import org.apache.xmlgraphics.java2d.GraphicContext;

public class PdfExporter extends ComponentExporter {

    public boolean isValid() {
        return true;
    }

    public FormatFileFilter getFileFilter() {
        // A new PdfFilter is created on each call.
        return new PdfFilter();
    }

    public Component getSettingsPanel() {
        return null;
    }

    public void save(Component component, File file) {
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                PDFDocumentGraphics2D g2 = new PDFDocumentGraphics2D(true);
                g2.setDeviceDPI(72);
                g2.setGraphicContext(new GraphicContext());
                // The page is sized with the unscaled export size, because the PDF is vector
                // output and needs no DPI zoom.
                g2.setupDocument(fos, getExportWidth(component), getExportHeight(component));
                print(component, g2);
                // finish completes the PDF before the finally block flushes and closes the stream.
                // Skipping it would leave a truncated file.
                g2.finish();
                g2.dispose();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        return getFileFilter().getName();
    }

}
