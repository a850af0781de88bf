/*
 * Saves a Swing component as an SVG file: Batik's SVGGraphics2D records the drawing into a DOM
 * document sized to the export size, and stream then writes it out as UTF-8 text.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.file.format.SvgFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import lombok.SneakyThrows;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class SvgExporter extends ComponentExporter {

    public boolean isValid() {
        return true;
    }

    public FormatFileFilter getFileFilter() {
        return new SvgFilter();
    }

    public Component getSettingsPanel() {
        return null;
    }

    @SneakyThrows
    public void save(Component component, File file) {

        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        String svgNS = "http://www.w3.org/2000/svg";
        Document document = domImpl.createDocument(svgNS, "svg", null);

        SVGGraphics2D g2 = new SVGGraphics2D(document);
        // Using the export size makes the canvas hold both the header and the body of a JTable.
        g2.setSVGCanvasSize(new Dimension(getExportWidth(component), getExportHeight(component)));


        // Painting must finish before stream, because only what is already drawn into g2 gets
        // written.
        print(component, g2);
        boolean useCSS = true; // we want to use CSS style attributes


        // Try-with-resources closes the writer and the stream even if streaming fails; errors here
        // are not caught and leave save through SneakyThrows.
        try (FileOutputStream out = new FileOutputStream(file);
             OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8")) {
            g2.stream(writer, useCSS);
        }
    }

    public String toString() {
        return getFileFilter().getName();
    }

}
