/*
 * Loads table data from a URL into a new treemap document when the action fires. A new thread
 * posts three tasks to the Swing event thread in order: set the wait cursor, build the data
 * source, table and calculated treemap model and register them as a new document, then restore the
 * default cursor. invokeLater runs tasks in the order they are posted, so the loading itself runs
 * on the event thread, between the two cursor changes.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application.DataModelException;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.TreeMapFilter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Creates a new {@link com.daltevex.data.source.DataSource} based on the
 * parameters specified.
 *
 */
public class URLOpenAction extends DataViewAction {

    final TreeMapGUIApplication application;
    /**
     * Action label, which also names the document file with ".mtm" appended: "Sales" gives
     * "Sales.mtm".
     */
    final String name;
    final URL url;
    /**
     * May be null, in which case both cursor tasks are skipped. It is also passed to
     * DataSource.load.
     */
    final Component component;

    public URLOpenAction(TreeMapGUIApplication application, String name, URL url, Component component) {
        super(name);
        this.application = application;
        this.name = name;
        this.url = url;
        this.component = component;
        install(application);
    }

    @Override
    public GUIApplication getApplication() {
        return application;
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {

        new Thread(new Runnable() {

            public void run() {

                if (component != null)
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        }
                    });

                // The enclosing thread only schedules this task. The event thread runs it after
                // the wait-cursor task.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {


                            // The factory chooses a DataSource for the URL, given a TreeMapFilter.
                            // An IOException or SQLException here or in load skips the document
                            // and goes to ExceptionHandler.
                            DataSource dataSource = DataSourceFactory.getDataSource(url, new TreeMapFilter());
                            TableModel dataTable = dataSource.load(component);
                            CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, dataTable, null);

                            // openData has an empty body and getData returns the model built
                            // above, so the document carries the in-memory model under a file name
                            // made from the label.
                            FileDocument dataFile = new FileDocument(application.getFileFormat(), new File(name + ".mtm")) {
                                public void openData() {
                                }

                                @Override
                                public Object getData() {
                                    return treeMapModel;
                                }
                            };

                            // A DataModelException from registering the document is reported here,
                            // so the outer catches never see it.
                            try {
                                getApplication().newData(dataFile);
                            }
                            catch (DataModelException e) {
                                ExceptionHandler.getInstance().handle(e);
                            }

                        } catch (IOException ex) {
                            ExceptionHandler.getInstance().handle(ex);
                        }
                        catch (SQLException e) {
                            ExceptionHandler.getInstance().handle(e);
                        }
                    }
                });

                // Posted last, so the default cursor comes back after the load task has finished
                // or handled its exceptions.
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
