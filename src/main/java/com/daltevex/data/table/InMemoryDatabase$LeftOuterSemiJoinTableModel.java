package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * View that keeps every row of primaryModel. Columns from other tables are fetched through the
 * relation whose primary column belongs to that table.
 */
class InMemoryDatabase$LeftOuterSemiJoinTableModel extends AbstractTableModel {
	private Map relationsByModel = new HashMap();
	private TableModel primaryModel;
	private Column[] columns;
	final InMemoryDatabase database;

	InMemoryDatabase$LeftOuterSemiJoinTableModel(InMemoryDatabase database, TableModel primaryModel, InMemoryDatabase$Relation[] relations, Column... columns) {
		this.database = database;
		for (int i = 0; i < relations.length; i++) {
			InMemoryDatabase$Relation relation = relations[i];
			Column primary = relation.getPrimary();
			// Relations are keyed by table, so a later relation on the same table replaces an
			// earlier one.
			relationsByModel.put(primary.getTableModel(), relation);
		}
		this.primaryModel = primaryModel;
		this.columns = columns;
	}

	public int getRowCount() {
		return primaryModel.getRowCount();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column].getName();
	}

	public Class<?> getColumnClass(int column) {
		Column col = columns[column];
		return col.getTableModel().getColumnClass(col.getColumn());
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		final Column column = columns[columnIndex];
		// Reference comparison: the Column must wrap this exact model instance.
		if (column.getTableModel() == primaryModel) {
			return column.getValueAt(rowIndex);
		} else {
			final InMemoryDatabase$Relation relation = (InMemoryDatabase$Relation) relationsByModel.get(column.getTableModel());
			final Column secondary = relation.getSecondary();
			// The secondary column is read at this view's row index, so it must belong to
			// primaryModel.
			final Object value = secondary.getValueAt(rowIndex);
			if (value != null) {
				final Column primary = relation.getPrimary();
				Integer index = database.findRow(primary, value);
				if (index != null) {
					return column.getValueAt(index.intValue());
				} else {
					// An unmatched key is reported on stderr and gives null instead of throwing.
					System.err.println("Could not find value " + value + " in " + primary);
					return null;
				}
			} else {
				return null;
			}
		}
	}
}
