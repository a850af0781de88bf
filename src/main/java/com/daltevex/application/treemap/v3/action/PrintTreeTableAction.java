/*
 * Prints a tree table after letting the user adjust the page and confirm the print dialog. The
 * table is supplied through setComponent, which also enables the action only while a table is
 * present. The label follows the properties model, while the icon and the Ctrl/Command+P shortcut
 * are set once.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.grid.TreeTable;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class PrintTreeTableAction extends AbstractAction {

    private TreeTable table;

    /**
     * The Properties might be null.
     *
     * @param resources source of the icon and the properties model
     */
    public PrintTreeTableAction(ResourcesProvider resources) {
        URL url = resources.getUrl("Print16.gif");
        if (url != null) {
            putValue(SMALL_ICON, new ImageIcon(url));
        }

        final Properties2 propertiesModel = resources.getPropertiesModel();
        updateName(propertiesModel);
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    updateName(propertiesModel);
                }
            });
        }
        putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));

    }

    /**
     * Does nothing without a table. Otherwise it proposes a landscape default page and shows the
     * page setup dialog, then the print dialog. Nothing is printed if the print dialog is
     * cancelled.
     */
    public void actionPerformed(ActionEvent event) {
        if (table != null) {
            try {
                PrinterJob job = PrinterJob.getPrinterJob();
                PageFormat pf = job.defaultPage();
                pf.setOrientation(PageFormat.LANDSCAPE);
                PageFormat selected = job.pageDialog(pf);
                // PageFormat does not override equals, so this compares identity. pageDialog
                // returns pf itself only when cancelled. In that case the landscape page is kept,
                // and printing still goes on to the print dialog.
                if (!selected.equals(pf)) {
                    job.setPrintable(getPrintable(), selected);
                }
                else {
                    job.setPrintable(getPrintable(), pf);
                }
                boolean ok = job.printDialog();
                if (ok) {
                    job.print();
                }
            }
            catch (PrinterException ex) {
                // Printer errors are only written to standard error; no message is shown to the
                // user.
                ex.printStackTrace();
            }
            finally {
            }
        }
    }

    public void setComponent(TreeTable treeTable) {
        this.table = treeTable;
        setEnabled(table != null);
    }

    /**
     * Same labelling as the other print action: the properties label plus "...", or "Print..."
     * when the key is unavailable.
     */
    final void updateName(Properties2 model) {
        String text = "Print...";
        if (model != null && model.isAvailable("action.print.label")) {
            text = (String) model.getValue("action.print.label") + "...";
        }
        putValue(Action.NAME, text);
    }

    /**
     * Scales the table to fit the page width, prints no header and prints a footer with the page
     * number, so the first page shows "Page - 1". The table must be set; actionPerformed checks
     * this before calling.
     */
    public Printable getPrintable() {
        return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat("Page - {0}"));
    }


}
