/*
 * Writes an HTML page whose script draws the treemap onto a canvas as filled rectangles, one per
 * node, sized from the model's settings. Nodes are emitted in two breadth-first passes from the
 * current root: non-leaf nodes first, then leaves, so leaves are painted over their parents. Only
 * a TreeMapView component produces output. The format is always valid and offers no settings
 * panel, so the chooser shows no accessory for it.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.file.filter.HtmlFilter;
import com.daltevex.util.swing.export2.ComponentExporter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class HTMLExportFormat extends ComponentExporter {
    public boolean isValid() {
        return true;
    }

    public FormatFileFilter getFileFilter() {
        // A new filter instance is returned on each call.
        return new HtmlFilter();
    }

    public Component getSettingsPanel() {
        return null;
    }

    @Override
    public void save(Component component, File file) throws FileNotFoundException {
        // Any other component is ignored and no file is created.
        if (component instanceof TreeMapView) {
            TreeMapView treeMapView = (TreeMapView) component;
            TreeMapModel treeMapModel = treeMapView.getModel();

            PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file)));
            try {
            out.println("<html>");
            out.println(" <head> ");
            out.println("   <script type=\"application/javascript\">  ");
            out.println("    function draw() {  ");
            out.println("      var canvas = document.getElementById(\"canvas\"); ");
            out.println("      if (canvas.getContext) {  ");
            out.println("        var ctx = canvas.getContext(\"2d\");  ");
            // Each node is drawn as the bounding rectangle of its shape, so non-rectangular shapes
            // come out as boxes.
            for (Object node : treeMapModel.breadthFirstIterator(treeMapModel.getCurrentRoot())) {
                if (!treeMapModel.isLeaf(node)) {
                    Color color = treeMapModel.getColor(node);
                    if (color == null) {
                        // Parents without a color fall back to gray.
                        color = Color.gray;
                    }
                    Rectangle rectangle = treeMapModel.getShape(node).getBounds();
                    // A color of (255, 128, 0) emits ctx.fillStyle = "rgb(255,128,0)" before the
                    // rectangle's fillRect.
                    out.println("        ctx.fillStyle = \"rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")\"; ");
                    out.println("        ctx.fillRect (" + rectangle.x + "," + rectangle.y + "," + rectangle.width + "," + rectangle.height + ");  ");
                }
            }
            for (Object node : treeMapModel.breadthFirstIterator(treeMapModel.getCurrentRoot())) {
                if (treeMapModel.isLeaf(node)) {
                    Color color = treeMapModel.getColor(node);
                    Rectangle rectangle = treeMapModel.getShape(node).getBounds();
                    out.println("        ctx.fillStyle = \"rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")\"; ");
                    out.println("        ctx.fillRect (" + rectangle.x + "," + rectangle.y + "," + rectangle.width + "," + rectangle.height + ");  ");
                }
            }
            out.println("");
            out.println("      }  ");
            out.println("    }  ");
            out.println("  </script>");
            out.println("</head>  ");
            out.println(" <body onload=\"draw();\">  ");
            // The canvas size comes from the settings dimension, not from the component's current
            // size.
            out.println("   <canvas id=\"canvas\" width=\"" + treeMapModel.getSettings().getDimension().width + "\" height=\"" + treeMapModel.getSettings().getDimension().height + "\"></canvas>  ");
            out.println(" </body>  ");
            out.println("");
            out.println("");
            out.println("");
            out.println("");
            out.println("");
            out.println("</html>");
            out.flush();
            } finally {
                out.close();
            }
        }
    }
}
