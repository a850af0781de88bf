/*
 * Builds a treemap document from a Yahoo Finance table model for the given symbol string. When the
 * action fires, a progress monitor is created on the calling thread. A new thread then sets the
 * wait cursor and builds the table model with that monitor. It wraps the table with a matching
 * data source in a calculated treemap model and registers the result as a new document before it
 * restores the cursor. Only the cursor changes go to the event thread; model building and newData
 * run on the background thread.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application.DataModelException;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.YahooFinanceDataSource;
import com.daltevex.data.table.YahooFinanceTableModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Gets data from Yahoo! Finance
 *
 */
public class YahooFinanceAction extends DataViewAction {

    final TreeMapGUIApplication application;
    final String name;
    final String[] symbols;
    final Component component;

    public YahooFinanceAction(TreeMapGUIApplication application, String name, String symbols, Component component) {
        super(name);
        this.application = application;
        this.name = name;
        // The whole string becomes a single array element and is not split here, so "A,B" gives
        // {"A,B"}.
        this.symbols = new String[]{symbols};
        this.component = component;
        install(application);
    }

    @Override
    public GUIApplication getApplication() {
        return application;
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {

        // Created before the thread starts, with a range of 0 to Integer.MAX_VALUE, and handed to
        // the table model. Both 50 ms delays let the dialog appear almost at once.
        final ProgressMonitor monitor = new ProgressMonitor(component, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
        monitor.setMillisToDecideToPopup(50);
        monitor.setMillisToPopup(50);

        new Thread(new Runnable() {

            public void run() {

                if (component != null)
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        }
                    });

                // Built directly on this background thread, not queued to the event thread.
                YahooFinanceTableModel model = new YahooFinanceTableModel(symbols, monitor);

                final CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(new YahooFinanceDataSource(symbols), model, null);
                FileDocument dataFile = new FileDocument(application.getFileFormat(), new File(name + ".mtm")) {
                    public void openData() {
                    }

                    @Override
                    public Object getData() {
                        return treeMapModel;
                    }
                };

                // A DataModelException is only printed, and the flow goes on to the cursor reset.
                try {
                    getApplication().newData(dataFile);
                }
                catch (DataModelException e) {
                    e.printStackTrace();
                }

                // Queued only if the steps above return or end in the caught DataModelException;
                // an unchecked exception leaves the wait cursor set.
                if (component != null)
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
            }
        }).start();
    }
}
