package com.daltevex.data.table;

/**
 * primary is the column with unique keys that is looked up; secondary holds the key read for each
 * row.
 */
public class InMemoryDatabase$Relation {
	private Column primary;
	private Column secondary;

	public InMemoryDatabase$Relation(Column primary, Column secondary) {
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
