package com.daltevex.data.table;

import com.daltevex.data.writer.GenericDataWriter;
import com.daltevex.data.writer.TableModelDataModel;

import java.io.BufferedWriter;
import java.io.Externalizable;
import java.io.IOException;

import javax.swing.table.TableModel;

/**
 * Helpers for saving table models.
 */
public class TableHelper {
    private TableHelper() {
    }

    /**
     * The model itself when it serializes its own values (Externalizable), else an in-memory copy
     * that does.
     */
    public static TableModel getExternalizableTableModel(TableModel tableModel) {
        if (tableModel instanceof Externalizable) {
            return tableModel;
        }
        return new RowMajorTableModel(tableModel);
    }

    /**
     * Writes the table as delimited text, optionally with a row of names and a row of types; empty
     * cells are written as notAvailableText. The writer is flushed, not closed.
     */
    public static void saveCustom(TableModel tableModel, BufferedWriter writer, String columnSeparator, boolean writeHeader, boolean writeTypes, String notAvailableText) throws IOException {
        new GenericDataWriter(writer, columnSeparator, writeHeader, writeTypes, notAvailableText).write(new TableModelDataModel(tableModel));
        writer.flush();
    }
}
