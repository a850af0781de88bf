/*
 * Opens CSV and JSON files through DataSourceFactory and checks the loaded table models' row
 * counts, column names and cells. The second test loads a CSV whose level columns describe a tree
 * and checks how each row's path and name come out.
 */
package com.daltevex.data.source;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSourceFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each name is written once
        // per test.
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Cells are joined with "|" through string conversion, so a null cell shows as "null".
     */
    private static String cells(TableModel model, int row) {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < model.getColumnCount(); column++) {
            text.append(column == 0 ? "" : "|").append(model.getValueAt(row, column));
        }
        return text.toString();
    }

    @Test
    public void opensCsvAndJsonFiles() throws Exception {
        TableModel csv = DataSourceFactory.getDataSource(write("sales.csv", "Name,Region,Sales\nA,EU,10\n\"B, Inc\",US,20\n")).load(null);
        assertEquals(2, csv.getRowCount());
        assertEquals("Sales", csv.getColumnName(2));
        // The quoted "B, Inc" stays one cell despite its comma.
        assertEquals("B, Inc|US|20", cells(csv, 1));

        TableModel json = DataSourceFactory.getDataSource(write("items.json", "[{\"name\":\"A\",\"v\":1},{\"name\":\"B\",\"v\":2.5}]\n")).load(null);
        assertEquals(2, json.getRowCount());
        assertEquals(2, json.getColumnCount());
    }

    @Test
    public void csvTreeColumnsKeepEachRowsOwnPath() throws Exception {
        // The header has an empty second column and two level columns; row "20,,," has no levels
        // at all.
        TableModel csv = DataSourceFactory.getDataSource(write("tree.csv", "Sales,,Level1,Level2\n10,,EU,France\n20,,,\n30,,US,Texas\n")).load(null);
        assertEquals(3, csv.getRowCount());
        // The loaded table is expected to carry a path array in column 0 and the leaf name under
        // "Name" in column 1.
        assertEquals("Name", csv.getColumnName(1));
        // A row without levels has a null name, not one taken from the row above.
        assertEquals(null, csv.getValueAt(1, 1));
        assertEquals("Texas", csv.getValueAt(2, 1));
        // Texas's path starts with its own region US, not EU from the first row.
        assertEquals("US", ((String[]) csv.getValueAt(2, 0))[0]);
    }
}
