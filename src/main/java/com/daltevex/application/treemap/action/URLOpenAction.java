/*
 * Fetches a data set from a fixed URL each time the action fires: a worker thread asks
 * DataSourceFactory for a source matched with a tree map file filter, loads it into a table model
 * and hands both to openFileAction. Cursor changes are posted to the event thread before and after
 * the load, and IOException or SQLException go to the shared ExceptionHandler.
 */
package com.daltevex.application.treemap.action;

import com.daltevex.application.treemap.v3.action.OpenFileAction;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.TreeMapFilter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Loads a tree map file from a URL and opens it through the open action. The action name serves
 * both as the menu label and as the title passed to openDataSource.
 */
public class URLOpenAction extends AbstractAction {

    final OpenFileAction openFileAction;
    final String name;
    final URL url;
    final Component component;

    public URLOpenAction(OpenFileAction openFileAction, String name, URL url, Component component) {
        super(name);
        this.openFileAction = openFileAction;
        this.name = name;
        this.url = url;
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        // The download runs off the event thread, with a wait cursor on the component meanwhile.
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                // With a null component the cursor changes are skipped on both sides, but the load
                // still runs.
                if (component != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        }
                    });
                }

                try {
                    final DataSource dataSource = DataSourceFactory.getDataSource(url, new TreeMapFilter());
                    final TableModel tableModel = dataSource.load(component);
                    // Called on the worker thread, not through invokeLater.
                    openFileAction.openDataSource(dataSource, null, tableModel, name);
                } catch (IOException e1) {
                    ExceptionHandler.getInstance().handle(e1);
                } catch (SQLException e1) {
                    ExceptionHandler.getInstance().handle(e1);
                } finally {
                    // Being in finally, this restores the cursor after success, after a handled
                    // exception and also when an unchecked exception escapes the load.
                    if (component != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                    }
                }
            }
        });
        // Each invocation starts its own thread, so repeated triggers can run several loads at
        // once.
        thread.start();
    }
}
