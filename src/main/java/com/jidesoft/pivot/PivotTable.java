package com.jidesoft.pivot;

import java.awt.Dimension;

import javax.swing.table.TableColumn;

import com.jidesoft.grid.GridStyle;

/**
 * A table whose columns may be hidden by its {@link PivotPane}.
 */
public class PivotTable extends GridStyle {

	private PivotPane columnHelper;

	@Override
	protected void configureEnclosingScrollPane() {
		// Without a pane the enclosing scroll pane is left as it is.
		if (columnHelper == null) {
			return;
		}
		columnHelper.configureScrollPane(this);
	}
	/**
	 * Adds a column. A column that the pane reports as hidden gets a width of zero and is passed to the pane.
	 *
	 * @param aColumn additional column
	 */
	public void addColumn(TableColumn aColumn) {
		super.addColumn(aColumn);
		// The pane is asked by view index, converted from the column's model index.
		int columnIndex = convertColumnIndexToView(aColumn.getModelIndex());
		if (columnHelper == null || !columnHelper.isColumnHidden(columnIndex)) {
			return;
		}
		// All three widths go to zero so the column takes no space. The pane keeps the column.
		aColumn.setPreferredWidth(0);
		aColumn.setMinWidth(0);
		aColumn.setWidth(0);
		columnHelper.addHiddenColumn(aColumn);
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension d = super.getPreferredSize();
		if (columnHelper == null) {
			return d;
		}

		// The table is at least as wide as the pane's column header and as tall as its row header.
		d.width = Math.max(d.width, columnHelper.getColumnHeaderComponent().getPreferredSize().width);
		d.height = Math.max(d.height, columnHelper.getRowHeaderComponent().getPreferredSize().height);

		return d;
	}


}
