/*
 * Loads the Industry Browser table without blocking the event dispatch thread. A new thread
 * fetches a table model from a YahooIndustryBrowserDataSource. It then passes the source and the
 * model to the shared OpenFileAction under the title "Industry Browser". The parent component
 * shows a wait cursor during the load, and every change to the UI is queued through
 * SwingUtilities.invokeLater.
 */
package com.daltevex.application.treemap.action;

import com.daltevex.application.treemap.v3.action.OpenFileAction;
import com.daltevex.data.source.YahooIndustryBrowserDataSource;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class YahooIndustryBrowserAction extends AbstractAction {
    final OpenFileAction openFileAction;
    final Component parentComponent;

    public YahooIndustryBrowserAction(OpenFileAction openFileAction, Component parentComponent) {
        super("Industry Browser");
        this.openFileAction = openFileAction;
        this.parentComponent = parentComponent;
    }

    /**
     * Each invocation starts its own thread, so repeated clicks can run several loads at once.
     */
    public void actionPerformed(ActionEvent e) {
        new Thread(new Runnable() {
            public void run() {
            	SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
			            parentComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		            }
	            });
		        try {
			        final com.daltevex.data.source.DataSource source = new YahooIndustryBrowserDataSource();
			        // The blocking load runs here on the worker thread. An IOException or
			        // SQLException skips the open step and goes to the shared ExceptionHandler.
			        final TableModel tableModel = source.load(parentComponent);

		           SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
		            	openFileAction.openDataSource(source, null, tableModel, "Industry Browser");
		            }
	            });
		        } catch (IOException e) {
			        ExceptionHandler.getInstance().handle(e);
		        } catch (SQLException e) {
			        ExceptionHandler.getInstance().handle(e);
		        }
            	// This task is queued after the open task when the load succeeds, so the cursor
            	// resets only once the view has been opened. The code also reaches it after either
            	// handled exception.
            	SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
			            parentComponent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		            }
	            });
            }
        }).start();
    }
}
