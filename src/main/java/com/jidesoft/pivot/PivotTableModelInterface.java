package com.jidesoft.pivot;

import java.util.Set;

import javax.swing.event.TableModelListener;

import com.jidesoft.filter.Filter;

/**
 * Interface to access the fields and values of a pivot data source.
 */
public interface PivotTableModelInterface {

	/**
	 * Returns the number of fields in this model.
	 * @return the field count.
	 */
	int getFieldCount();

	/**
	 * Returns the name of the field.
	 *
	 * @param field field index
	 * @return the name
	 */
	String getFieldName(int field);

	/**
	 * Returns the description of the field
	 * @param field the field index
	 * @return the description
	 */
	String getFieldDescription(int field);

	/**
	 * Returns the type of a field.
	 *
	 * @param field field index
	 * @return field class
	 */
	Class getFieldClass(int field);

	/**
	 * Returns the number of rows.
	 *
	 * @return row count
	 */
	int getRowCount();

	/**
	 * Returns a value.
	 *
	 * @param rowIndex the row index
	 * @param fieldIndex the field index
	 * @return the value
	 */
	Object getValueAt(int rowIndex, int fieldIndex);

	/**
	 * Returns the set of values of a field.
	 *
	 * @param field the field
	 * @param filterItems the first flag
	 * @param progress the second flag
	 * @return the set of values
	 */
	Set getNodeKeys(int field, boolean filterItems, boolean progress);

	/**
	 * Reloads the data.
	 */
	void reload();


	/**
	 * Tests whether the model is empty.
	 * @return true if the model is empty
	 */
	boolean isEmpty();

	/**
	 * Insert rows.
	 * @param rows the rows to insert
	 * @param firstColumn the first column
	 * @param ignoreFirstColumn the flag
	 */
	void insertRows(Object[] rows, int firstColumn, boolean ignoreFirstColumn);

	/**
	 * Update rows.
	 * @param rows the rows to update
	 * @param firstColumn the first column
	 * @param ignoreFirstColumn the flag
	 */
	void updateRows(Object[] rows, int firstColumn, boolean ignoreFirstColumn);

	/**
	 * Loads the data.
	 *
	 * @param filter the filter to apply.
	 * @param depth the depth
	 * @param ignoreCachedData the flag
	 */
	public void loadData(Filter filter, int depth, boolean ignoreCachedData);

	/**
	 * Sets the index mappings.
	 *
	 * @param indexMapping the index mapping
	 * @param reversedMapping the reversed mapping
	 * @param stateFlags the state flags
	 * @param filterFlags the filter flags
	 */
	void setIndexMapping(int[] indexMapping, int[] reversedMapping, int[] stateFlags, int[] filterFlags);

	/**
	 * Gets the start of a group that contains this row.
	 *
	 * @param row the index of the row of which the group start is to be returned.
	 * @return the start index of the group.
	 */
	public int getGroupStart(int row);

	/**
	 * Gets the end of a group that contains this row.
	 *
	 * @param row the index of the row of which the group end is to be returned.
	 * @return the end index of the group.
	 */
	public int getGroupEnd(int row);

	/**
	 * Adds an event listener
	 *
	 * @param l the listener
	 */
	void addTableModelListener(TableModelListener l);

	/**
	 * Removes an event listener
	 *
	 * @param l the listener
	 */
	void removeTableModelListener(TableModelListener l);
}
