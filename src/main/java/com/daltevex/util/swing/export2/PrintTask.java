/*
 * Paints a component onto a given graphics context. A JTable is painted with its header first,
 * then its rows just below, matching the size from ComponentExporter.
 */
package com.daltevex.util.swing.export2;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

class PrintTask implements Runnable {
    final Component component;
    final Graphics graphics;
    final ComponentExporter exporter;

    PrintTask(ComponentExporter exporter, Component component, Graphics graphics) {
        this.exporter = exporter;
        this.component = component;
        this.graphics = graphics;
    }

    public void run() {
        if (component instanceof JTable) {
            final JTable table = (JTable) component;
            table.getTableHeader().print(graphics);
            // The translation shifts every later drawing on this graphics context down by the
            // header height, so the rows do not overlap the header.
            graphics.translate(0, table.getTableHeader().getHeight());
            component.print(graphics);
        } else {
            component.print(graphics);
        }
    }
}
