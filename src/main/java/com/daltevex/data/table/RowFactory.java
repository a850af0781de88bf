package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Picks how rows of a given table model are built: a creator registered for that model is used,
 * otherwise a shared DirectRowCreator. The registry is static, so all callers share it.
 */
public class RowFactory {

    private static RowCreator defaultCreator = new DirectRowCreator();
    /**
     * Keyed by table model through HashMap equality; a model without an entry falls back to
     * defaultCreator.
     */
    private static Map creators = new HashMap();

    public static Row createRow(TableModel tableModel, int rowIndex) {
        if (creators.containsKey(tableModel)) {
            return ((RowCreator) creators.get(tableModel)).createRow(tableModel, rowIndex);
        } else {
            return defaultCreator.createRow(tableModel, rowIndex);
        }
    }

    public static void setRowCreator(TableModel tableModel, RowCreator rowCreator) {
        // Registering again for the same model replaces the earlier creator.
        creators.put(tableModel, rowCreator);
    }

    public interface RowCreator {
        Row createRow(TableModel tableModel, int rowIndex);
    }

    public static class IndexedRowCreator implements RowCreator {
        private final Column[] columns;

        public IndexedRowCreator(Column... columns) {
            // The same columns array is handed to every IndexedRow this creator builds.
            this.columns = columns;
        }

        public IndexedRow createRow(TableModel tableModel, int rowIndex) {
            return new IndexedRow(tableModel, rowIndex, columns);
        }
    }

    public static class DirectRowCreator implements RowCreator {
        public DirectRow createRow(TableModel tableModel, int rowIndex) {
            return new DirectRow(tableModel, rowIndex);
        }
    }
}
