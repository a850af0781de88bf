/*
 * Holds a BasePivotDataModel and builds a new DefaultGrandTotalTypes each time createCell is
 * called.
 */
package com.jidesoft.pivot;

class PivotCellFactory implements PivotFilterType {
	/**
	 * The BasePivotDataModel.
	 */
	final com.jidesoft.pivot.BasePivotDataModel model;

	PivotCellFactory(BasePivotDataModel model) {
		this.model = model;
	}

	public GrandTotalTypes createCell() {
		DefaultGrandTotalTypes cell = new DefaultGrandTotalTypes();
		return cell;
	}
}
