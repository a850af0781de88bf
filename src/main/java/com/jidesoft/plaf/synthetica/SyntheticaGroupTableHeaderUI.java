/*
 * Synthetica table header UI for JIDE grouped column headers. It supplies a group-aware delegate
 * and overrides the inherited background painting. When column groups exist, the background is
 * split at the group row height. Both bands are painted through Synthetica's TablePainter for the
 * header's table.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.grid.GroupableTableHeader;
import com.jidesoft.plaf.TableHeaderUIDelegate;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.TablePainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;

public class SyntheticaGroupTableHeaderUI extends SyntheticaAutoFilterTableHeaderUI {

    public static ComponentUI createUI(JComponent h) {
        return new SyntheticaGroupTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createUIDelegate() {
        return new SyntheticaGroupTableHeaderUIDelegate(this, this.header, this.rendererPane);
    }

    /**
     * Paints the group rows and the remaining header rows as two separate header backgrounds.
     */
    @Override
    public void paintHeaderBackground(Graphics g, JComponent c) {
        JTableHeader header1 = (JTableHeader) c;
        // The split applies only to a GroupableTableHeader that currently has column groups; any
        // other header gets one band covering its full size.
        if (header1 instanceof GroupableTableHeader && ((GroupableTableHeader) header1).hasColumnGroups()) {
            // With a 60-pixel header and a group row height of 20, the bands are 0 to 20 and 20 to
            // 60, the second having height 60 minus 20, which is 40.
            int rowHeight = ((GroupableTableHeader) header1).getGroupRowHeight();
            // State 0 is passed for both bands, so the group rows and the column rows get the same
            // header background.
            TablePainter.getInstance().paintTableHeaderBackground(header1.getTable(), new SyntheticaState(0), g, 0, 0, c.getWidth(), rowHeight);
            TablePainter.getInstance().paintTableHeaderBackground(header1.getTable(), new SyntheticaState(0), g, 0, rowHeight, c.getWidth(), c.getHeight() - rowHeight);
        }
        else {
            TablePainter.getInstance().paintTableHeaderBackground(header1.getTable(), new SyntheticaState(0), g, 0, 0, c.getWidth(), c.getHeight());
        }
    }
}
