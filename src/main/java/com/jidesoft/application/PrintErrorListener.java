package com.jidesoft.application;

import java.awt.print.PrinterException;

/**
 * A listener which allows the consumer to react to error thrown by the printing sub-system.
 */
public interface PrintErrorListener {
    /**
     * Called from Printer.print(String) when the job throws; printFinished still follows.
     */
    public void onError(PrinterException e);
}
