/*
 * Builds a treemap document from an industry browser table model without any user input, so the
 * action label and document name are fixed. It follows the same flow as the other data actions. A
 * progress monitor is made on the calling thread. A new thread sets the wait cursor, builds the
 * table model and data source, and registers them through newData, then restores the cursor.
 * IOException and ParsingException from that work go to ExceptionHandler, while a
 * DataModelException from newData is only printed.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application.DataModelException;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.YahooIndustryBrowserDataSource;
import com.daltevex.data.table.YahooIndustryBrowserTableModel;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import nu.xom.ParsingException;

/**
 * Gets data from Yahoo! Finance
 *
 */
public class YahooIndustryBrowserAction extends DataViewAction {

    final TreeMapGUIApplication application;
    /**
     * May be null; it parents the progress monitor and, when present, gets the cursor changes.
     */
    final Component component;

    public YahooIndustryBrowserAction(TreeMapGUIApplication application, Component component) {
        super("Industry Browser");
        this.application = application;
        this.component = component;
        install(application);
    }

    @Override
    public GUIApplication getApplication() {
        return application;
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {

        // Range 0 to Integer.MAX_VALUE, with a 50 ms decide and popup delay. The table model
        // receives it.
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

                // The try covers model construction as well as registration, so a failure in
                // either creates no document.
                try {
                    YahooIndustryBrowserTableModel model = new YahooIndustryBrowserTableModel(monitor);

                    final CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(new YahooIndustryBrowserDataSource(), model, null);
                    // Every run gives a document named "Industry Browser.mtm". openData is empty
                    // and getData returns the model above.
                    FileDocument dataFile = new FileDocument(application.getFileFormat(), new File("Industry Browser.mtm")) {
                        public void openData() {
                        }

                        @Override
                        public Object getData() {
                            return treeMapModel;
                        }
                    };

                    try {
                        getApplication().newData(dataFile);
                    }
                    catch (DataModelException e) {
                        e.printStackTrace();
                    }
                }
                catch (IOException e1) {
                    ExceptionHandler.getInstance().handle(e1);
                }
                catch (ParsingException e1) {
                    ExceptionHandler.getInstance().handle(e1);
                }
                finally {
                    // Placed in finally so that the cursor reset is queued on every exit from the
                    // try, including handled and unchecked exceptions.
                    if (component != null)
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                }
            }
        }).start();
    }
}
