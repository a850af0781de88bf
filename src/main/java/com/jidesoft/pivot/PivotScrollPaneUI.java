package com.jidesoft.pivot;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * A customized ScrollPaneUI that keeps the column header aligned with the viewport in right-to-left orientation.
 */
class PivotScrollPaneUI extends BasicScrollPaneUI {

    public PivotScrollPaneUI() {
    }

    /**
     * Returns a new instance for every component.
     */
    public static ComponentUI createUI(JComponent c) {
        return new PivotScrollPaneUI();
    }

    @Override
    protected void syncScrollPaneWithViewport() {
        if (PivotField.mode==0 ) {
            if (scrollpane.getComponentOrientation().isLeftToRight()) {
                super.syncScrollPaneWithViewport();
                return;
            }
            // right-to-left needs special handling
            JViewport colHeader = scrollpane.getColumnHeader();
            // temporarily set column header to null
            scrollpane.setColumnHeader(null);
            // The base sync runs without a column header, so it adjusts only the viewport. The
            // header is restored and aligned below.
            super.syncScrollPaneWithViewport();

            JViewport viewport = scrollpane.getViewport();
            // restore the column header at proper position
            scrollpane.setColumnHeader(colHeader);

            if (PivotField.mode==0  && viewport != null && colHeader != null) {
                Point p = colHeader.getViewPosition();
                p.x = viewport.getViewPosition().x;
                // The header follows the viewport horizontally only; its vertical position stays
                // 0.
                p.y = 0;
                colHeader.setViewPosition(p);
            }
        }
        else {
            super.syncScrollPaneWithViewport();
        }
    }
}
