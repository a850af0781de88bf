/*
 * Loads market data for one ticker symbol and opens it as a data set named after the action. Each
 * invocation starts a worker thread that shows a wait cursor, loads the table through
 * YahooFinanceDataSource, and hands it to openFileAction.openDataSource. Checked load errors go to
 * the shared ExceptionHandler, and the cursor is then reset.
 */
package com.daltevex.application.treemap.action;

import com.daltevex.application.treemap.v3.action.OpenFileAction;
import com.daltevex.data.source.YahooFinanceDataSource;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class YahooFinanceAction extends AbstractAction {

    final OpenFileAction openFileAction;
    final String name;
    final String[] symbols;
    final Component component;

    public YahooFinanceAction(OpenFileAction openFileAction, String name, String symbol, Component component) {
        super(name);
        this.openFileAction = openFileAction;
        this.name = name;
        // The data source takes an array, so the single symbol is wrapped in a one-element array.
        this.symbols = new String[] { symbol };
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        // A new thread per invocation keeps the network load off the event thread; overlapping
        // invocations run independently.
        final Thread thread = new Thread(new Runnable() {
            public void run() {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    }
                });

                final com.daltevex.data.source.DataSource dataSource = new YahooFinanceDataSource(symbols);
                try {
                    final TableModel tableModel = dataSource.load(component);
                    // The action's name becomes the display name of the opened data.
                    openFileAction.openDataSource(dataSource, null, tableModel, name);
                } catch (IOException e1) {
                    ExceptionHandler.getInstance().handle(e1);
                } catch (SQLException e1) {
                    ExceptionHandler.getInstance().handle(e1);
                }

                // Posted after the checked exceptions have been handled, so the cursor returns to
                // normal on success and after IOException or SQLException.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                });

            }
        });
        thread.start();

    }
}
