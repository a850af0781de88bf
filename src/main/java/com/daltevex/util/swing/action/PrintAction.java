/*
 * Print action for one Swing component: it wraps the component in a PrintableComponent, offers an
 * A4 landscape page and then a printer choice, and prints with double buffering switched off
 * meanwhile. It is enabled only when a component is given and any installed security manager
 * allows print jobs. The label comes from "action.print.label" plus "...", refreshed by
 * PrintActionListener through updateNameOf.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.swing.print.A4Paper;
import com.daltevex.util.swing.print.PrintableComponent;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

public class PrintAction extends AbstractAction {
    private Component component;

    public PrintAction(Component c) {
        this(c, (Properties2) null);
    }

    public PrintAction(Component c, Properties2 propertiesModel) {
        updateName(propertiesModel);
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PrintActionListener(this, propertiesModel));
        }

        this.component = c;

        // Must run after component is assigned, since a null component disables the action.
        updateEnabled();

        // The menu shortcut mask is the platform's usual menu modifier, so the accelerator is
        // Ctrl+P or Command+P.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
    }

    public void actionPerformed(ActionEvent evt) {
        final PrinterJob printerJob = PrinterJob.getPrinterJob();
        final PrintableComponent printable = new PrintableComponent(component, false);
        // Double buffering is switched off so the component paints straight into the printer
        // graphics rather than through an offscreen buffer; it is switched back on at the end of
        // this method.
        disableDoubleBuffering(component);

        printerJob.setPrintable(printable);
        // The default page is turned to landscape and given A4 paper before it is offered in the
        // page dialog.
        PageFormat pageFormat = printerJob.defaultPage();
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        final A4Paper a4Paper;

        a4Paper = new com.daltevex.util.swing.print.A4Paper();
        pageFormat.setPaper(a4Paper);

        // pageDialog returns the unchanged original when the user cancels, so the equality test
        // picks the user's format only when a new one was chosen; either way printing continues to
        // the print dialog.
        final PageFormat selectedFormat = printerJob.pageDialog(pageFormat);

        if (!selectedFormat.equals(pageFormat)) {
            printerJob.setPrintable(printable, selectedFormat);
        } else {
            printerJob.setPrintable(printable, pageFormat);
        }

        // Printing happens only if the user confirms the print dialog; a PrinterException is
        // passed to the shared ExceptionHandler.
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException exception) {
                ExceptionHandler.getInstance().handle(exception);
            }
        }

        enableDoubleBuffering(component);
    }

    /**
     * A SecurityException from checkPrintJobAccess, or any other exception here, leaves the action
     * disabled.
     */
    private void updateEnabled() {
        boolean enablePrint = true;

        if (component == null) {
            enablePrint = false;
        }

        try {
            final SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkPrintJobAccess();
            }
            setEnabled(enablePrint);
        } catch (Exception e) {
            setEnabled(false);
        }
    }

    /**
     * Example: a label of "Drucken" gives "Drucken..."; without the key or the model the name
     * stays "Print...".
     */
    private void updateName(Properties2 propertiesModel) {
        String name = "Print...";

        if (propertiesModel != null && propertiesModel.isAvailable("action.print.label")) {
            name = ((String) propertiesModel.getValue("action.print.label")) + "...";
        }

        putValue(NAME, name);
    }

    /**
     * RepaintManager.currentManager returns a shared manager, so this setting applies to every
     * component it paints, not only c.
     */
    public static void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    public static void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }

    // Lets the properties listener refresh the private name.
    static void updateNameOf(PrintAction action, Properties2 propertiesModel) {
        action.updateName(propertiesModel);
    }

}
