package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property changes to the BasePivotDataModel.
 */
class PivotPropertyChangeListener implements PropertyChangeListener {
	/**
	 * The BasePivotDataModel to forward changes to.
	 */
	final com.jidesoft.pivot.BasePivotDataModel model;

	PivotPropertyChangeListener(BasePivotDataModel model) {
		this.model = model;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Every event is passed on unfiltered to handlePropertyChange.
		model.handlePropertyChange(evt);
	}
}
