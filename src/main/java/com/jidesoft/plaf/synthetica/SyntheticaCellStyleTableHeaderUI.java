/*
 * Table header UI for cell-styled JIDE headers under Synthetica. paint first fills the whole
 * header with the Synthetica TABLE_HEADER background and only then lets the basic cell-style UI
 * draw on top. Reversing that order would paint the background over the cells.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUI;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.table.JTableHeader;

public class SyntheticaCellStyleTableHeaderUI extends BasicCellStyleTableHeaderUI {
    public static ComponentUI createUI(JComponent x) {
        return new SyntheticaCellStyleTableHeaderUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        paintHeaderBackground(g, c);
        super.paint(g, c);
    }

    void paintHeaderBackground(Graphics g, JComponent c) {
        JTableHeader header = (JTableHeader) c;
        // The style comes from Synthetica's own style factory for this header and region, so the
        // background matches that look and feel's table headers.
        SynthStyle barStyle = SyntheticaLookAndFeel.getStyleFactory().getStyle(header, Region.TABLE_HEADER);
        // The context is built with state 0, meaning no SynthConstants flags are set, and spans
        // the full header from 0,0 to its current width and height.
        SynthContext context = new SynthContext(c, Region.TABLE_HEADER, barStyle, 0);
        barStyle.getPainter(context).paintTableHeaderBackground(context, g, 0, 0, c.getWidth(), c.getHeight());
    }
}
