package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;

/**
 * A selection model that is kept in sync with other selection models through {@link SelectionModelAwareSupport}.
 */
public interface SelectionModelAware extends PropertyChangeListener, Serializable, TableColumnModelListener, TableModelListener {

    void adjustSelection(int maxSelectionIndex, int length);

    void insertRows(int length, int length2);

    void removeRows(int length, int length2);

    void insertColumns(int length, int length2);

    void removeColumns(int length, int length2);

    void moveColumn(int length, int length2);

    /**
     * Clear the selection in the selection model.
     */
    void clearSelection();

    boolean isCellSelected(int row, int column);

    int getRowAnchorIndex();

    int getRowLeadIndex();

    int getColumnAnchorIndex();

    int getColumnLeadIndex();

    /**
     * Add a SelectionHandler to listen to the selection change event.
     *
     * @param selectionHandler
     */
    void addSelectionHandler(SelectionHandler selectionHandler);

    /**
     * Remove a SelectionHandler.
     *
     * @param selectionHandler
     */
    void removeSelectionHandler(SelectionHandler selectionHandler);

    void setSelectionInterval(int minIndex, int maxIndex);

    int[] getSelectedRows();

    int getSelectedRowCount();

    int[] getSelectedColumns();

    int getSelectedColumnCount();

    boolean isColumnSelected(int column);

    boolean isRowSelected(int row);

    int getMinSelectedRow();

    int getMaxSelectedRow();

    int getMinSelectedColumn();

    int getMaxSelectedColumn();

    void setDragMode(int dragMode);

    void setTracking(boolean tracking);

    /**
     * SupportSelectionHandler leaves the other models alone while the source of a selection event
     * reports true here.
     */
    boolean isAdjusting();
}
