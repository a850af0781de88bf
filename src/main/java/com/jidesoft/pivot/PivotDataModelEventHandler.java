/*
 * Reacts to table model events for a BasePivotDataModel by clearing its cache, telling it which
 * rows or cells changed, and firing model events around that work. The pendingEvent field pairs
 * deliveries. The first time an event arrives, it is processed and then remembered. When the same
 * event object arrives again, the work is skipped and the mark is cleared. Nothing happens at all
 * while the model is not performing.
 */
package com.jidesoft.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Handles table model events for a BasePivotDataModel.
 */
class PivotDataModelEventHandler implements TableModelListener {
	final com.jidesoft.pivot.BasePivotDataModel model;
	TableModelEvent pendingEvent;

	PivotDataModelEventHandler(BasePivotDataModel model) {
		this.model = model;
		this.pendingEvent = null;
	}

	public void tableChanged(final TableModelEvent e) {
		// When the model is not performing, the method returns here, so not even fireTableChanged
		// runs.
		boolean performing = model.isPerforming();
		if (!performing) {
			return;
		}
		switch (e.getType()) {
		case TableModelEvent.INSERT:
			if (pendingEvent == null) {
				// Event 1 is fired before the change, carrying the marker string only when
				// doNotCacheAllValue is on; event 2 or 3 follows, chosen by the boolean that
				// rowsInserted returns.
				model.fireModelEvent(1, model.isDoNotCacheAllValue() ? "doNotCacheAllValue" : null);
				synchronized (model.cache) {
					model.cache.clear();
				}
				// changedItems is cleared first so the follow-up event sends only the items this
				// change collects; with none collected, event 2 carries Integer 1 and event 3
				// carries null.
				model.changedItems = null;
				if (model.rowsInserted(e.getFirstRow(), e.getLastRow())) {
					model.fireModelEvent(2, model.changedItems == null ? Integer.valueOf(1) : model.changedItems.toArray());
				}
				else {
					model.fireModelEvent(3, model.changedItems == null ? null : model.changedItems.toArray());
				}
				// Cleared again so the next event starts from an empty list.
				model.changedItems = null;
			}
			break;
		case TableModelEvent.DELETE:
			if (pendingEvent == null) {
				model.fireModelEvent(1, model.isDoNotCacheAllValue() ? "doNotCacheAllValue" : null);
				model.changedItems = null;
				if (model.rowsDeleted(e.getFirstRow(), e.getLastRow())) {
					model.fireModelEvent(2, model.changedItems == null ? Integer.valueOf(1) : model.changedItems.toArray());
				}
				else {
					model.fireModelEvent(3, model.changedItems == null ? null : model.changedItems.toArray());
				}
				model.changedItems = null;
			}
			break;
		case TableModelEvent.UPDATE:
			if (pendingEvent == null) {
				// A header-row update reruns reset and calculate, and it rebuilds only when auto
				// rebuild is on.
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					model.reset();
					model.calculate();
					if (model.isAutoRebuild()) {
						model.rebuild(true);
					}
				}
				else if (e.getLastRow() == Integer.MAX_VALUE || model.getPivotTableModel().isEmpty()) {
					model.fireModelEvent(1, Boolean.valueOf(false));
					for (int c = 0; c < model.fields.length; c++) {
						model.fields[c].initFromModel(model.getPivotTableModel(), c, true);
					}
					model.fireDataChanged(true);
				}
				else if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
					model.fireModelEvent(1, model.isDoNotCacheAllValue() ? "doNotCacheAllValue" : null);
					synchronized (model.cache) {
						model.cache.clear();
					}
					model.changedItems = null;
					if (model.rowsUpdated(e.getFirstRow(), e.getLastRow())) {
						model.fireModelEvent(2, model.changedItems == null ? Integer.valueOf(1) : model.changedItems.toArray());
					}
					else {
						model.fireModelEvent(3, model.changedItems == null ? null : model.changedItems.toArray());
					}
					model.changedItems = null;
				}
				else {
					model.cellsUpdated(e.getColumn(), e.getFirstRow(), e.getLastRow());
				}
			}
			break;
		default:
			// Any other event type clears the cache and recalculates.
			if (pendingEvent == null) {
				synchronized (model.cache) {
					model.cache.clear();
				}
				model.calculate();
			}
			break;
		}
		// Runs for every event that passes the performing check, even one whose work was skipped.
		model.fireTableChanged();
		// A different event arriving while one is pending is logged at FINE and replaces it, so
		// its own work was skipped.
		if (pendingEvent != e) {
			if (pendingEvent != null) {
				Logger logger = BasePivotDataModel.LOGGER;
				if (logger.isLoggable(Level.FINE)) {
					BasePivotDataModel.LOGGER.fine("PivotDataModel \" lost an event " + pendingEvent + ". Current event is " + e + ".");
				}
			}
			pendingEvent = e;
		}
		else {
			pendingEvent = null;
		}
	}
}
