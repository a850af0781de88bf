package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * Joins of table models through relations between their columns.
 */
public interface Database {
    TableModel leftOuterSemiJoin(TableModel primaryModel, InMemoryDatabase.Relation[] relations, Column... columns);

    Column getColumn(TableModel model, String columnName);
}
