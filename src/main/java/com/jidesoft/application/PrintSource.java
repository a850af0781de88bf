package com.jidesoft.application;

import java.awt.print.Pageable;

/**
 * A data model or data view that can be printed: it says whether it is printable now and hands
 * out the pages to print.
 */
public interface PrintSource {

    boolean isPrintable();

    Pageable getPageable();
}
