package com.jidesoft.pivot;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Forwards table model change events to the BasePivotDataModel.
 */
class PivotTableModelForwarder implements TableModelListener {
	/**
	 * The BasePivotDataModel to forward changes to.
	 */
	final com.jidesoft.pivot.BasePivotDataModel model;

	PivotTableModelForwarder(BasePivotDataModel model) {
		this.model = model;
	}

	public void tableChanged(TableModelEvent evt) {
		// Every event is passed on unchanged to the model.
		model.tableChanged(evt);
	}
}
