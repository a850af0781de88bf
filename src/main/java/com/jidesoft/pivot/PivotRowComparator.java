/*
 * Orders PivotRow objects by delegating to compareColumns with the stored model, fields and
 * indices.
 */
package com.jidesoft.pivot;

import java.util.Comparator;

class PivotRowComparator implements Comparator {
	/**
	 * The fields.
	 */
	final PivotField[] fields;

	/**
	 * The indices of the fields.
	 */
	final int[] i;

	/**
	 * The model.
	 */
	final com.jidesoft.pivot.BasePivotDataModel model;

	PivotRowComparator(BasePivotDataModel model, PivotField[] fields, int[] i) {
		this.model = model;
		this.fields = fields;
		this.i = i;
	}

	/**
	 * Compares two values.
	 */
	public int compare(Object o1, Object o2) {
		PivotRow c1 = (PivotRow) o1;
		PivotRow c2 = (PivotRow) o2;
		// Any exception from the comparison makes the two rows compare equal instead of failing
		// the sort.
		try {
			return c1.compareColumns(c2, model, fields, i);
		}
		catch (Exception e) {
			return 0;
		}
	}
}
