/*
 * Joins Swing table models in memory. leftOuterSemiJoin returns a lazy view with one row per row
 * of a primary model, taking some columns straight from that model and filling others by looking
 * up related rows in other models. Lookups go through findRow, which builds and caches a map from
 * each key column's values to row numbers, so a key column must hold unique values. The main
 * method joins two small tables as a demonstration, and print writes any table model to standard
 * output as fixed-width text.
 */
package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

public class InMemoryDatabase implements Database {
	/**
	 * Maps a Column to its value-to-row index; as a WeakHashMap it lets the garbage collector drop
	 * an entry once nothing else holds its key.
	 */
	private Map columnIndexCache = new WeakHashMap();

	public TableModel leftOuterSemiJoin(TableModel primaryModel, Relation[] relations, Column... columns) {
		return new LeftOuterSemiJoinTableModel(this, primaryModel, relations, columns);
	}

	/**
	 * Returns the row whose value in column equals value, or null when no row has it; the first
	 * call for a column scans the whole column to build its index.
	 */
	Integer findRow(Column column, Object value) {
		Map index = buildValueIndex(column);
		return (Integer) index.get(value);
	}

	/**
	 * Returns a new Column for the first column whose name equals columnName, or null when no name
	 * matches.
	 */
	public Column getColumn(TableModel model, String columnName) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (columnName.equals(model.getColumnName(i))) {
				return new Column(model, i);
			}
		}
		return null;
	}

	private Map buildValueIndex(Column column) {
		if (!columnIndexCache.containsKey(column) || columnIndexCache.get(column) == null) {
			Map map = new HashMap();
			TableModel tableModel = column.getTableModel();
			int columnIndex = column.getColumn();
			int rowCount = tableModel.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				Object value = tableModel.getValueAt(row, columnIndex);
				// A repeated key would make the lookup ambiguous, so the build stops instead of
				// keeping one of the rows.
				if (map.containsKey(value)) {
					throw new UnsupportedOperationException("Key " + value.toString() + "is not unique");
				}
				map.put(value, Integer.valueOf(row));
			}
			// Cached only once complete, so a repeated value throws again on the next lookup.
			columnIndexCache.put(column, map);
			return map;
		} else {
			return (Map) columnIndexCache.get(column);
		}
	}

	public static void main(String[] args) {
		TableModel dept = new RowMajorTableModel(
				new String[]{"LastName", "DepartmentID"},
				new Class[]{String.class, Integer.class},
				new Object[][]{
						{"Rafferty", 31},
						{"Jones", 33},
						{"Steinberg", 33},
						{"Robinson", 34},
						{"Smith", 34},
						{"John", null}
				}
		);
		TableModel departments = new RowMajorTableModel(
				new String[]{"DepartmentID", "DepartmentName"},
				new Class[]{Integer.class, String.class},
				new Object[][]{
						{31, "Sales"},
						{33, "Engineering"},
						{34, "Clerical"},
						{35, "Marketing"}
				}
		);
		InMemoryDatabase database = new InMemoryDatabase();
		Relation[] relations = new Relation[]{
				new Relation(
						new Column(departments, 0),
						new Column(dept, 1)
				)
		};
		Column[] columns = new Column[]{
				new Column(dept, 0),
				new Column(departments, 1)
		};
		// Each row of dept gets its LastName and the DepartmentName found by matching its
		// DepartmentID: Rafferty with 31 gives Sales, John with a null ID gives null, and
		// Marketing, which no row refers to, appears nowhere.
		TableModel deptWithDepartments = database.leftOuterSemiJoin(dept, relations, columns);
		print(deptWithDepartments, 1000);
	}

	/**
	 * Prints column names, then column class names, then at most maxNumberOfRows rows; each cell
	 * is right-aligned in 20 characters and abbreviated to 19, so columns keep a space between
	 * them, and null names and values print as n.a.
	 */
	public static void print(TableModel table, int maxNumberOfRows) {
		final int columnCount = table.getColumnCount();

		for (int column = 0; column < columnCount; column++) {
			String name = table.getColumnName(column);
			if (name == null) {
				name = "n.a.";
			}
			System.out.printf("%20s", StringUtils.abbreviate(name, 19));
		}
		System.out.println();
		for (int column = 0; column < columnCount; column++) {
			String typeName = table.getColumnClass(column).getSimpleName();
			if (typeName == null) {
				typeName = "n.a.";
			}
			System.out.printf("%20s", StringUtils.abbreviate(typeName, 19));
		}
		System.out.println();
		for (int row = 0; row < table.getRowCount() && row < maxNumberOfRows; row++) {
			for (int column = 0; column < columnCount; column++) {
				Object value = table.getValueAt(row, column);
				String text;
				if (value != null) {
					text = value.toString();
				} else {
					text = "n.a.";
				}
				System.out.printf("%20s", StringUtils.abbreviate(text, 19));
			}
			System.out.println();
		}
	}

	/**
	 * Only the row count comes from the primary model; every cell is computed when read, and no
	 * values are copied.
	 */
	static class LeftOuterSemiJoinTableModel extends AbstractTableModel {
		private Map relationsByModel = new HashMap();
		private TableModel primaryModel;
		private Column[] columns;
		final InMemoryDatabase database;

		LeftOuterSemiJoinTableModel(InMemoryDatabase database, TableModel primaryModel, Relation[] relations, Column... columns) {
			this.database = database;
			for (int i = 0; i < relations.length; i++) {
				Relation relation = relations[i];
				Column primary = relation.getPrimary();
				// Relations are keyed by the table of their primary column, so a later relation
				// for the same table replaces an earlier one; the table of each output column
				// outside the primary model needs such a relation.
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
			if (column.getTableModel() == primaryModel) {
				return column.getValueAt(rowIndex);
			} else {
				// The secondary column is read at rowIndex, so it must belong to the primary
				// model; its value is looked up in the relation's primary column, and this column
				// is then read at the row found.
				final Relation relation = (Relation) relationsByModel.get(column.getTableModel());
				final Column secondary = relation.getSecondary();
				final Object value = secondary.getValueAt(rowIndex);
				if (value != null) {
					final Column primary = relation.getPrimary();
					Integer index = database.findRow(primary, value);
					if (index != null) {
						return column.getValueAt(index.intValue());
					} else {
						System.err.println("Could not find value " + value + " in " + primary);
						return null;
					}
				} else {
					return null;
				}
			}
		}
	}

	public static class Relation {
		private Column primary;
		private Column secondary;

		public Relation(Column primary, Column secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}

		public Column getPrimary() {
			return primary;
		}

		public Column getSecondary() {
			return secondary;
		}
	}
}
