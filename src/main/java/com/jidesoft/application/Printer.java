/*
 * Runs a java.awt.print job over a supplied Pageable, acting as the job's Printable and delegating
 * each page to the Pageable's own printable while notifying print listeners. print(String) needs
 * setPageable first; it reuses one lazily created PrinterJob, optionally shows the print dialog,
 * then runs the job, which calls back print(Graphics, PageFormat, int) for each page. Failures go
 * to the error listener or the log.
 */
package com.jidesoft.application;

import com.jidesoft.utils.Lm;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer implements Printable {

    static {
        // Class loading ends the JVM with status -1 when Lm does not declare exactly the expected
        // number of methods, or when reflecting on it throws; the license check that follows only
        // shows a message.
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }
        if (!com.jidesoft.utils.ProductLicense.isLicensed(512)) {
            Lm.showInvalidProductMessage(Application2.class.getName(), 512);
        }
    }

    private PrinterJob printerJob;

    private PageFormat pageFormat;

    private boolean promptDialog = true;

    private Pageable pageable;

    private boolean enabled = true;

    private List listeners = Collections.synchronizedList(new ArrayList());

    private PropertyChangeSupport propertyChangeSupport;

    private PrintErrorListener errorListener;

    public Printer() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Returns an array of all the print listeners of this printer.
     * @return all PrintListeners or an empty array if there are none.
     */
    public PrintListener[] getListeners() {
        return (PrintListener[]) listeners.toArray(new PrintListener[listeners.size()]);
    }

    /**
     * Notifies the listeners: type 0 means the job starts, 2 means it finished, anything else means a page is printed.
     */
    protected void notifyListeners(double x, double y, int type) {
        Flags event = new Flags(this, x, y);
        // Dispatch loops over a copied array, so listeners that change during a callback do not
        // disturb the loop.
        PrintListener[] listeners = getListeners();
        for (PrintListener listener : listeners) {
            switch (type) {
                case 0:
                    listener.printStarting(event);
                    break;
                case 2:
                    listener.printFinished(event);
                    break;
                default:
                    listener.pagePrinting(event);
                    break;
            }
        }
    }

    public void print(String title) {
        if (!enabled) {
            return;
        }
        if (pageable == null) {
            return;
        }
        getPrinterJob();
        printerJob.setJobName(title);
        
        // The start event carries the page count as x and 0 as y. It fires before the dialog, so
        // cancelling the dialog returns without any finish event.
        notifyListeners(pageable.getNumberOfPages(), 0, 0);
        if (promptDialog && !showPrintDialog()) {
            return;
        }

        // A format set by setPageFormat or pageDialog, or cached by an earlier defaultPageFormat
        // call, is passed to the job; otherwise the job uses its own default.
        if (pageFormat != null) {
            printerJob.setPrintable(this, pageFormat);
        } else {
            printerJob.setPrintable(this);
        }

        try {
            // Kick off the printing job
            printerJob.print();
        } catch (PrinterException e) {
            // Printing failures are reported through the error listener; without one they are
            // logged.
            if (errorListener != null) {
                errorListener.onError(e);
            } else {
                Application2.logError("Error printing.", e);
            }
        } finally {
            // Runs on success and on failure alike, with both x and y set to the page count.
            notifyListeners(pageable.getNumberOfPages(), pageable.getNumberOfPages(), 2);
        }
    }

    /*
     * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Only a positive page count bounds the index; with 0 or an unknown count (-1) the page's
        // printable decides when the pages end.
        if (pageable.getNumberOfPages() > 0 && pageIndex >= pageable.getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }
        // With a page count of 0 no page events fire; with -1 (unknown) they do fire, and each
        // event's positive flag is set.
        if (pageable.getNumberOfPages() != 0) {
        	notifyListeners(pageable.getNumberOfPages(), pageIndex, 1);
        }
        // The pageFormat argument supplied by the job is ignored; the Pageable's per-page format
        // wins, falling back to the cached default.
        PageFormat pf = pageable.getPageFormat(pageIndex);
        if (pf == null) {
            pf = defaultPageFormat();
        }
        // The delegate's return value, PAGE_EXISTS or NO_SUCH_PAGE, is what ends a job with no
        // page bound.
        return pageable.getPrintable(pageIndex).print(g, pf, pageIndex);
    }

    /**
     * Lazily creates a PageFormat and caches it in the field, so later print calls pass it to
     * setPrintable.
     */
    public PageFormat defaultPageFormat() {
        if (pageFormat != null) {
            return pageFormat;
        }
        pageFormat = new PageFormat();
        return pageFormat;
    }

    /**
     * One job is reused across dialogs and prints, which keeps the settings chosen in printDialog
     * or pageDialog.
     */
    public PrinterJob getPrinterJob() {
        if (printerJob != null) {
            return printerJob;
        }
        printerJob = PrinterJob.getPrinterJob();
        return printerJob;
    }

    public void pageDialog() {
        PageFormat resultPageFormat = getPrinterJob().pageDialog(defaultPageFormat());
        if (resultPageFormat != null) {
            pageFormat = resultPageFormat;
        }
    }

    /**
     * False means the user cancelled the dialog; without prompting this always reports true.
     */
    public boolean showPrintDialog() {
        if (promptDialog) {
            return getPrinterJob().printDialog();
        } else {
            return true;
        }
    }

    public void setPageable(Pageable pageable) {
        this.pageable = pageable;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public void setErrorListener(PrintErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        // PropertyChangeSupport notifies listeners only when the value actually changes.
        propertyChangeSupport.firePropertyChange("Enabled", old, enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }
}
