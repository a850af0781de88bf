package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Joins table models in memory. Value indexes are cached per Column in a WeakHashMap, so an entry
 * can be dropped once its Column key is no longer referenced elsewhere.
 */
public class InMemoryDatabase implements Database {
	private Map columnIndexCache = new WeakHashMap();

	/**
	 * The result is a live view: joined values are looked up on each getValueAt call, not copied.
	 */
	public TableModel leftOuterSemiJoin(TableModel primaryModel, InMemoryDatabase$Relation[] relations, Column... columns) {
		return new InMemoryDatabase$LeftOuterSemiJoinTableModel(this, primaryModel, relations, columns);
	}

	/**
	 * Returns the row holding value in column, or null when no row holds it.
	 */
	Integer findRow(Column column, Object value) {
		Map index = buildValueIndex(column);
		return (Integer) index.get(value);
	}

	/**
	 * Matches the first column with an equal name. Returns null when none matches, and a new
	 * Column on each call.
	 */
	public Column getColumn(TableModel model, String columnName) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (columnName.equals(model.getColumnName(i))) {
				return new Column(model, i);
			}
		}
		return null;
	}

	/**
	 * Once built, an index is reused as it stands; rows changed afterwards are not reindexed here.
	 */
	private Map buildValueIndex(Column column) {
		if (!columnIndexCache.containsKey(column) || columnIndexCache.get(column) == null) {
			Map map = new HashMap();
			columnIndexCache.put(column, map);
			TableModel tableModel = column.getTableModel();
			int columnIndex = column.getColumn();
			int rowCount = tableModel.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				Object value = tableModel.getValueAt(row, columnIndex);
				if (map.containsKey(value)) {
					// Values in an indexed column must be unique; a repeated value throws.
					throw new UnsupportedOperationException("Key " + value.toString() + "is not unique");
				}
				map.put(value, Integer.valueOf(row));
			}
			return (Map) map;
		} else {
			return (Map) columnIndexCache.get(column);
		}
	}

	/**
	 * Demo: each dept row gets DepartmentName through DepartmentID. "John" has a null ID, so his
	 * department prints as "n.a.".
	 */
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
		InMemoryDatabase$Relation[] relations = new InMemoryDatabase$Relation[]{
				new InMemoryDatabase$Relation(
						new Column(departments, 0),
						new Column(dept, 1)
				)
		};
		Column[] columns = new Column[]{
				new Column(dept, 0),
				new Column(departments, 1)
		};
		TableModel deptWithDepartments = database.leftOuterSemiJoin(dept, relations, columns);
		print(deptWithDepartments, 1000);
	}

	public static void print(TableModel table, int maxNumberOfRows) {
		final int columnCount = table.getColumnCount();

		for (int column = 0; column < columnCount; column++) {
			String s = table.getColumnName(column);
			if (s == null) {
				s = "n.a.";
			}
			// Each cell is printed right-aligned in a 20-character field.
			System.out.printf("%20s", StringUtils.abbreviate(s, 19));
		}
		System.out.println();
		for (int column = 0; column < columnCount; column++) {
			String s = table.getColumnClass(column).getSimpleName();
			if (s == null) {
				s = "n.a.";
			}
			System.out.printf("%20s", StringUtils.abbreviate(s, 19));
		}
		System.out.println();
		for (int row = 0; row < table.getRowCount() && row < maxNumberOfRows; row++) {
			for (int column = 0; column < columnCount; column++) {
				Object obj = table.getValueAt(row, column);
				String s;
				if (obj != null) {
					s = obj.toString();
				} else {
					s = "n.a.";
				}
				System.out.printf("%20s", StringUtils.abbreviate(s, 19));
			}
			System.out.println();
		}
	}

}
