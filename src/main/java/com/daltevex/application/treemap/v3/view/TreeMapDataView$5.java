package com.daltevex.application.treemap.v3.view;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

class TreeMapDataView$5 implements Pageable {
    final Printable printable;
    final TreeMapDataView view;

    TreeMapDataView$5(final TreeMapDataView view, final Printable printable) {
        this.view = view;
        this.printable = printable;
    }

    /**
     * -1 equals Pageable.UNKNOWN_NUMBER_OF_PAGES. Every index returns the same table printable,
     * which reads the page index itself.
     */
    public int getNumberOfPages() {
        return -1;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return null;
    }

    public Printable getPrintable(int pageIndex) {
        return printable;
    }

}
