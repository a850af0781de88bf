package com.daltevex.application.treemap.v3.view;

import com.daltevex.util.swing.print.PrintableComponent;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Prints the flat treemap view. Every page index returns a fresh printable of the view as it is at
 * print time.
 */
class TreeMapDataView$2 implements Pageable {
    final TreeMapDataView view;

    TreeMapDataView$2(final TreeMapDataView view) {
        this.view = view;
    }

    public int getNumberOfPages() {
        return 0;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return null;
    }

    public Printable getPrintable(int pageIndex) {
        return new PrintableComponent(view.mainPanel.getTreeMapPanel().getTreeMapView(), true);
    }
}
