/*
 * Saves a picture of a JComponent to a file the user picks in a save dialog. The chooser's
 * selected filter decides both the extension and the writer: PNG, JPEG and GIF go through a raster
 * image and ImageIO, SVG through Batik's SVGGraphics2D, and PDF through FreeHEP's PDFGraphics2D.
 * ExportFileChooserProvider builds the chooser from the static filters declared here, and the
 * export branches match on those same instances. Failures are passed to the shared
 * ExceptionHandler instead of propagating.
 */
package com.daltevex.util.swing.print;

import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.GifFilter;
import com.daltevex.util.fileformat.JpegFilter;
import com.daltevex.util.file.format.PdfFilter;
import com.daltevex.util.fileformat.PngFilter;
import com.daltevex.util.file.format.SvgFilter;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.export2.ImageExporter;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsbase.util.UserProperties;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Export printscreen of a {@link JComponent} to a file.
 *
 */
public class ExportAction extends AbstractAction {

  private JComponent component;
  /**
   * Read by ExportFileChooserProvider to decide whether PDF is offered and preselected.
   */
  final boolean defaultToPdf;

  // File filter
  static final FormatFileFilter pngFilter = new PngFilter();
  /**
   * Shared by all ExportAction instances; the chooser registers these objects and actionPerformed
   * compares the selected filter against them, so a filter outside this set exports nothing.
   */
  static final FormatFileFilter jpegFilter = new JpegFilter();
  static final FormatFileFilter gifFilter = new GifFilter();
  static final FormatFileFilter svgFilter = new SvgFilter();
  static final FormatFileFilter pdfFilter = new PdfFilter();

  /**
   * Supplies the JFileChooser; the provider adds the filters and presets a file name when none is
   * selected.
   */
  private FileChooserManager fileChooserProvider = new ExportFileChooserProvider(this);

  public ExportAction(String name, JComponent component, boolean defaultToPdf) {
    super(name);
    this.defaultToPdf = defaultToPdf;
    setComponent(component);
  }

  public void setComponent(JComponent component) {
    this.component = component;
    setEnabled(component != null);
  }

  public void actionPerformed(ActionEvent evt) {
    JFileChooser fileChooser = fileChooserProvider.getFileChooser();
    // Rescans so that files written since the chooser was last shown appear in its list.
    fileChooser.rescanCurrentDirectory();
    int result = fileChooser.showSaveDialog(component);
    File file = fileChooser.getSelectedFile();
    FileFilter myFileFilter = fileChooser.getFileFilter();
    if (result == JFileChooser.APPROVE_OPTION) {
      // make sure filename has correct extension
      if (!myFileFilter.accept(file)) {
        if (myFileFilter instanceof FormatFileFilter) {
          // A name the selected filter rejects gets that filter's default extension, so the file
          // name matches the format actually written.
          file = FileNameUtil.withExtension(file, ((FormatFileFilter) myFileFilter).getDefaultExtension());
        }
      }
      // Checked after the extension is applied, so the prompt concerns the name that will really
      // be written.
      if (file.exists()) {
        // ask for overwrite
        int choice = JOptionPane.showConfirmDialog(component, "File " + file.getName() + " already exist! Overwrite?",
            "File already exist",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        // Only an explicit Yes overwrites. No, or closing the dialog, cancels.
        if (choice != JOptionPane.YES_OPTION) {
          return;
        }
      }
      
      // export to file based on file format
      if (myFileFilter.equals(pngFilter) || myFileFilter.equals(jpegFilter) || myFileFilter.equals(gifFilter)) {
        // ARGB keeps areas the component leaves unpainted transparent; the image takes the
        // component's current width and height.
        BufferedImage bufferedImage = new BufferedImage(component.getWidth(), component.getHeight(),
            BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferedImage.createGraphics();
        component.print(g2);
        try {
          // The filter's default extension also serves as the ImageIO format name. JPEG has no
          // alpha, so its image is first laid on the component's background.
          ImageIO.write(myFileFilter.equals(jpegFilter) ? ImageExporter.fillBackground(bufferedImage, component.getBackground())
              : bufferedImage, ((FormatFileFilter) myFileFilter).getDefaultExtension(), file);
        } catch (IOException e) {
          // The error is reported and the method carries on to dispose the graphics; nothing is
          // rethrown.
          ExceptionHandler.getInstance().handle(e);
        }
        g2.dispose();
      } else if (myFileFilter.equals(svgFilter)) {

        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        String svgNS = "http://www.w3.org/2000/svg";
        Document document = domImpl.createDocument(svgNS, "svg", null);

        // Create an instance of the SVG Generator
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

        // Render the component into the SVG Graphics2D
        // implementation.
        Object antialias = UIManager.get("Synthetica.text.antialias");
        // The look-and-feel antialias key is turned off only for the SVG render and then reset to
        // its earlier value, which may be null.
        UIManager.put("Synthetica.text.antialias", false);
        component.print(svgGenerator);
        UIManager.put("Synthetica.text.antialias", antialias);

        boolean useCSS = true; // we want to use CSS style attributes
        // try-with-resources closes the writer, and with it the file stream, on both success and
        // failure.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
          svgGenerator.stream(out, useCSS);
        } catch (FileNotFoundException e) {
          ExceptionHandler.getInstance().handle(e);
        } catch (UnsupportedEncodingException e) {
          ExceptionHandler.getInstance().handle(e);
        } catch (SVGGraphics2DIOException e) {
          ExceptionHandler.getInstance().handle(e);
        } catch (IOException e) {
          ExceptionHandler.getInstance().handle(e);
        }
      } else if (myFileFilter.equals(pdfFilter)) {
        try {
          // Opening the stream sits outside the inner try, so a failure to create the file goes
          // straight to the outer catch and nothing is deleted.
          FileOutputStream out = new FileOutputStream(file);
          boolean completed = false;
          try {
            UserProperties pdfProperties = (UserProperties) PDFGraphics2D.getDefaultProperties();
            // Keeps text as PDF text rather than converting it to outlines.
            pdfProperties.setProperty(PDFGraphics2D.TEXT_AS_SHAPES, false);
            // The PDF page takes the component's current size.
            PDFGraphics2D g2 = new PDFGraphics2D(out, component.getSize());
            g2.startExport();
            // paint the component
            component.print(g2);
            g2.endExport();
            g2.dispose();
            // Set only after endExport returns, so any earlier RuntimeException leaves it false
            // and triggers the delete in the finally block.
            completed = true;
          } catch (RuntimeException e) {
            ExceptionHandler.getInstance().handle(e);
          } finally {
            // The stream is flushed and closed even when rendering threw; a partial file is then
            // removed.
            try {
              out.flush();
              out.close();
            } catch (IOException e) {
              ExceptionHandler.getInstance().handle(e);
            }
            if (!completed) {
              file.delete();
            }
          }
        } catch (Exception e) {
          ExceptionHandler.getInstance().handle(e);
        }
      }
    }
  }

}
