package com.jidesoft.application;

/**
 * A listener for print notifications from a Printer.
 */
public interface PrintListener {
    /**
     * printStarting comes before the print dialog; printFinished follows every attempted job, even
     * a failed one.
     */
    void printStarting(Flags event);

    void pagePrinting(Flags event);

    void printFinished(Flags event);
}
