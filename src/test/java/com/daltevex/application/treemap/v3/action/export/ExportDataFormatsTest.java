/*
 * Builds a small treemap from a three-row CSV written to a temporary folder, saves it through each
 * export format, and reads the output back with the JDK, Apache POI and org.json to check headers,
 * row counts, quoting and values. The view() helper loads the file through DataSourceFactory and
 * ImportFileFormat and waits for the model's update, so each save works on a finished tree. Later
 * tests change grouping or a format's options before saving and check the extra columns. One saves
 * a filtered JTable directly, and the last checks JSON with the types option and an empty first
 * cell.
 */
package com.daltevex.application.treemap.v3.action.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;
import com.daltevex.util.swing.export2.ExportFormat;

/**
 * Export Data: each format the action offers writes the rows of a file's treemap, as the action
 * does once a file and a filter are chosen ({@code exportFormat.save(treeMapView, file)}).
 */
public class ExportDataFormatsTest {

    /**
     * Each test gets a fresh directory, so fixed names such as "in.csv" do not clash between
     * tests; newFile fails on an existing name, so view() can run only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DefaultMTreeMapView view() throws Exception {
        File in = folder.newFile("in.csv");
        // One field holds a comma and another holds doubled quotes, so every exporter must
        // re-quote them; three data rows plus the header give the four lines expected later.
        Files.write(in.toPath(), ("Region,Country,Population\nEurope,\"Bosnia, Herzegovina\",3\n"
                + "Europe,\"The \"\"Rock\"\"\",5\nAsia,Japan,125\n").getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        // The wait below matters because a save made before the model's update finishes could find
        // no rows.
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);
        DefaultMTreeMapView view = new DefaultMTreeMapView();
        view.setModel(model);
        ((AbstractTreeMapModel) model).waitForUpdate();
        return view;
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void eachFormatWritesTheRows() throws Exception {
        DefaultMTreeMapView view = view();
        Map<String, File> written = new HashMap<String, File>();
        // Each format is saved to "out." plus its default extension and keyed by its simple class
        // name, so the set comparison below needs exactly these four formats.
        for (ExportFormat format : ExportDataAction.getExportFormats(false)) {
            assertTrue(format.isValid());
            File file = new File(folder.getRoot(), "out." + format.getFileFilter().getDefaultExtension());
            format.save(view, file);
            written.put(format.getClass().getSimpleName(), file);
        }
        assertEquals(new TreeSet<String>(Arrays.asList("CSVExportFormat", "TabDelimitedExportFormat", "ExcelExportFormat", "JSONExportFormat")),
                new TreeSet<String>(written.keySet()));

        List<String> csv = lines(written.get("CSVExportFormat"));
        assertEquals("Region,Country,Population", csv.get(0));
        // The header plus three rows; rows are checked with contains because their order is not
        // asserted, and csv.toString() shows every line on failure.
        assertEquals(4, csv.size());
        assertTrue(csv.toString(), csv.contains("Europe,\"Bosnia, Herzegovina\",3"));
        assertTrue(csv.toString(), csv.contains("Europe,\"The \"\"Rock\"\"\",5"));
        assertTrue(csv.toString(), csv.contains("Asia,Japan,125"));

        List<String> tab = lines(written.get("TabDelimitedExportFormat"));
        assertEquals("Region\tCountry\tPopulation", tab.get(0));
        assertEquals(4, tab.size());
        // In the tab format the comma is no delimiter, so "Bosnia, Herzegovina" stays bare, while
        // the field with quotes is still wrapped and its quotes doubled.
        assertTrue(tab.toString(), tab.contains("Europe\tBosnia, Herzegovina\t3"));
        assertTrue(tab.toString(), tab.contains("Europe\t\"The \"\"Rock\"\"\"\t5"));

        try (FileInputStream in = new FileInputStream(written.get("ExcelExportFormat"))) {
            // getLastRowNum is zero based, so 3 means the header row 0 plus rows 1 to 3;
            // Population must be stored as a numeric cell, and the quotes arrive unescaped.
            Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            assertEquals("Country", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals(3, sheet.getLastRowNum());
            Map<String, Double> population = new HashMap<String, Double>();
            for (int r = 1; r <= 3; r++) {
                Row row = sheet.getRow(r);
                population.put(row.getCell(1).getStringCellValue(), row.getCell(2).getNumericCellValue());
            }
            assertEquals(Double.valueOf(125), population.get("Japan"));
            assertEquals(Double.valueOf(5), population.get("The \"Rock\""));
        }

        // The JSON is an object whose "data" array holds one object per row, keyed by column name;
        // indexing by Country avoids depending on the row order.
        JSONArray data = new JSONObject(new String(Files.readAllBytes(written.get("JSONExportFormat").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("data");
        assertEquals(3, data.length());
        Map<String, JSONObject> byCountry = new HashMap<String, JSONObject>();
        for (int i = 0; i < data.length(); i++) {
            byCountry.put(data.getJSONObject(i).getString("Country"), data.getJSONObject(i));
        }
        assertEquals("Europe", byCountry.get("Bosnia, Herzegovina").getString("Region"));
        assertEquals(125, byCountry.get("Japan").getDouble("Population"), 0);
        assertTrue(byCountry.containsKey("The \"Rock\""));
    }

    /**
     * With group rows included, a group gives its label and the aggregates of its rows, and each
     * row names the index of its group's row.
     */
    @Test
    public void groupRowsCarryAggregatesAndChildrenPointToThem() throws Exception {
        DefaultMTreeMapView view = view();
        // Grouping by Region starts a new update, so the test waits again before saving.
        view.getModel().getSettings().setGroupByByNames("Region");
        ((AbstractTreeMapModel) view.getModel()).waitForUpdate();
        CSVExportFormat format = new CSVExportFormat();
        // onlyLeafNodes off adds the group rows, and parentChildIndices adds the Index and Parent
        // Index columns seen in the header.
        format.properties.setValue("onlyLeafNodes", false);
        format.properties.setValue("parentChildIndices", true);
        File file = folder.newFile("groups.csv");
        format.save(view, file);

        List<String> csv = lines(file);
        assertEquals("Index,Parent Index,Region,Country,Population", csv.get(0));
        // The header, two Europe and Asia... rather, the header, the Europe and Asia group rows,
        // and the three leaves give 6 lines.
        assertEquals(csv.toString(), 6, csv.size());
        String europe = null;
        String japan = null;
        for (String line : csv) {
            // The Europe group row is top level (parent -1), has an empty Country, and sums its
            // rows' Population: 3 + 5 = 8; its own index is the first field.
            if (line.endsWith(",-1,Europe,,8")) {
                europe = line.substring(0, line.indexOf(','));
            }
            // The guard keeps a top-level row from being taken for the Japan leaf.
            if (line.endsWith(",Asia,Japan,125") && !line.contains(",-1,")) {
                japan = line;
            }
        }
        assertTrue(csv.toString(), europe != null && japan != null);
        // Bosnia must come straight after its group, with the next index and the group's index as
        // parent: if Europe is 0, the line is 1,0,Europe,"Bosnia, Herzegovina",3.
        assertTrue(csv.toString(), csv.contains((Integer.parseInt(europe) + 1) + "," + europe + ",Europe,\"Bosnia, Herzegovina\",3"));
    }

    /** With the path column on, a path whose labels hold the delimiter is quoted as one field. */
    @Test
    public void pathWithTheDelimiterStaysOneField() throws Exception {
        DefaultMTreeMapView view = view();
        // Grouping by Country makes each path two labels deep; the test waits for the update
        // before saving.
        view.getModel().getSettings().setGroupByByNames("Country");
        ((AbstractTreeMapModel) view.getModel()).waitForUpdate();
        CSVExportFormat format = new CSVExportFormat();
        format.properties.setValue("path", true);
        File file = folder.newFile("path.csv");
        format.save(view, file);

        List<String> csv = lines(file);
        assertEquals("Path,Region,Country,Population", csv.get(0));
        // the group's label, then the leaf's (its first column)
        assertTrue(csv.toString(), csv.contains("\"Bosnia, Herzegovina.Europe\",Europe,\"Bosnia, Herzegovina\",3"));
    }

    /** A filtered table is written with the rows its view shows, and a line break stays in its field. */
    @Test
    public void tableIsWrittenAsItsViewShowsIt() throws Exception {
        // The Asia row's country holds a line break, which must stay inside one quoted field.
        DefaultTableModel model = new DefaultTableModel(new Object[][]{{"Europe", "Andorra"}, {"Asia", "Japan\nNippon"}},
                new Object[]{"Region", "Country"});
        JTable table = new JTable(model);
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
        // The filter keeps rows whose column 0 matches "Asia", so Andorra is dropped from the view
        // and must be dropped from the file too.
        sorter.setRowFilter(RowFilter.<TableModel, Integer>regexFilter("Asia", 0));
        table.setRowSorter(sorter);
        File file = folder.newFile("table.csv");
        new CSVExportFormat().save(table, file);

        // Each line ends in CRLF, and every field, including the last, is followed by a comma; the
        // embedded \n stays inside the quotes.
        assertEquals("Region,Country,\r\nAsia,\"Japan\nNippon\",\r\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void jsonStaysValidWithTheTypesRowAndEmptyFirstCells() throws Exception {
        File in = folder.newFile("gaps.csv");
        // The first data row has an empty Region, the case that must not break the JSON.
        Files.write(in.toPath(), "Region,Country,Population\n,Nowhere,1\nAsia,Japan,125\n".getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        DefaultMTreeMapView view = new DefaultMTreeMapView();
        view.setModel(ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null));
        ((AbstractTreeMapModel) view.getModel()).waitForUpdate();
        JSONExportFormat format = new JSONExportFormat();
        // This option lives on settings, not on properties as in the CSV tests.
        format.settings.setValue("types", true);
        File out = new File(folder.getRoot(), "gaps.json");
        format.save(view, out);

        JSONArray data = new JSONObject(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8)).getJSONArray("data");
        // The output still parses, and "data" holds only the two rows.
        assertEquals(2, data.length());
        Map<String, JSONObject> byCountry = new HashMap<String, JSONObject>();
        for (int i = 0; i < data.length(); i++) {
            byCountry.put(data.getJSONObject(i).getString("Country"), data.getJSONObject(i));
        }
        // An empty cell leaves its key out of the row's object.
        assertFalse(byCountry.get("Nowhere").has("Region"));
        assertEquals("Asia", byCountry.get("Japan").getString("Region"));
    }
}
