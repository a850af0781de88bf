/*
 * Saves a Swing component as a PostScript file: print paints it on the event dispatch thread into
 * a FreeHEP PSGraphics2D, between startExport and endExport. Runtime failures while drawing go to
 * the shared ExceptionHandler, and the stream is flushed and closed in finally.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.PostscriptFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.freehep.graphicsio.ps.PSGraphics2D;
import org.freehep.graphicsbase.util.UserProperties;

public class PostScriptExporter extends ComponentExporter {

    public boolean isValid() {
        return true;
    }

    public FormatFileFilter getFileFilter() {
        return new PostscriptFilter();
    }

    public Component getSettingsPanel() {
        return null;
    }

    @SneakyThrows
    public void save(Component component, File file) {
        final FileOutputStream fos = new FileOutputStream(file);
        try {
            UserProperties props = (UserProperties) PSGraphics2D.getDefaultProperties();
            // TEXT_AS_SHAPES is set to false on the default properties, so text is written as text
            // rather than turned into outlines.
            props.setProperty(PSGraphics2D.TEXT_AS_SHAPES, false);
            // The page size is exactly the export size, so for a JTable it covers both header and
            // body.
            PSGraphics2D g2 = new PSGraphics2D(fos, new Dimension(getExportWidth(component), getExportHeight(component)));
            g2.startExport();
            print(component, g2);
            g2.endExport();
            g2.dispose();
        } catch (RuntimeException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        finally {
            // An IOException from flushing or closing is only printed and not rethrown, so save
            // returns normally.
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public String toString() {
        return getFileFilter().getName();
    }

}
