/*
 * Writes small files of each format into a JUnit temporary folder, opens them through
 * DataSourceFactory.getDataSource, and checks the TableModel that load(null) returns: row counts,
 * header names, cell values and their types. writeXls and writeGzip build fixtures that several
 * tests share. The folder rule gives each test a fresh directory, so names such as "sales.xls" can
 * be reused from one test to the next. Later tests cover edge cases: a gap between spreadsheet
 * rows, typed ODS cells, the directory listing's hour column, project files in XML or
 * gzip-serialized form, refusal of a foreign serialized class, and a truncated project.
 */
package com.daltevex.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.GZIPOutputStream;

import javax.swing.JButton;
import javax.swing.table.TableModel;

import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.writer.TableModelDataModel;
import com.vividsolutions.jts.geom.Geometry;

import nu.xom.Document;
import nu.xom.Element;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.table.OdfTable;

public class DataSourceFormatsTest {

    /**
     * The rule creates the folder before each test and deletes it afterwards; within one test,
     * newFile throws if the name already exists, so each fixture name is used once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes one sheet of four rows: a header row Name, Region, Sales, then A/EU/10, B/US/20 and
     * C/EU/30. Callers expect three data rows because the reader takes the first row as column
     * names.
     */
    private File writeXls(String name) throws Exception {
        File file = folder.newFile(name);
        HSSFWorkbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet("Sales");
        String[][] rows = {{"Name", "Region"}, {"A", "EU"}, {"B", "US"}, {"C", "EU"}};
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            row.createCell(0).setCellValue(rows[r][0]);
            row.createCell(1).setCellValue(rows[r][1]);
            // The header row gets a text cell in column 2 so the third column has a name; each
            // data row gets a number equal to its index times ten, so row 2 ("B") holds 20.
            if (r > 0) {
                row.createCell(2).setCellValue(r * 10);
            } else {
                row.createCell(2).setCellValue("Sales");
            }
        }
        // Closing the stream flushes the workbook bytes before the factory reads the file.
        try (OutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        return file;
    }

    @Test
    public void opensExcelOdsGeoJsonAndDirectories() throws Exception {
        // Table row 1 is sheet row 2, the "B" row that writeXls filled with 20.
        TableModel xls = DataSourceFactory.getDataSource(writeXls("sales.xls")).load(null);
        // Four sheet rows minus the header give three.
        assertEquals(3, xls.getRowCount());
        assertEquals("Sales", xls.getColumnName(2));
        assertEquals("B", xls.getValueAt(1, 0));
        // The cell comes back as some Number, and the test compares its double value, so the exact
        // boxed type is left open.
        assertEquals(20.0, ((Number) xls.getValueAt(1, 2)).doubleValue(), 0);

        // A two-column ODS table is built with the ODF toolkit: row 0 is the header, followed by
        // two data rows.
        File ods = folder.newFile("sales.ods");
        OdfSpreadsheetDocument document = OdfSpreadsheetDocument.newSpreadsheetDocument();
        OdfTable table = document.getTableList().get(0);
        table.getCellByPosition(0, 0).setStringValue("Name");
        table.getCellByPosition(1, 0).setStringValue("Sales");
        table.getCellByPosition(0, 1).setStringValue("A");
        table.getCellByPosition(1, 1).setDoubleValue(10.0);
        table.getCellByPosition(0, 2).setStringValue("B");
        table.getCellByPosition(1, 2).setDoubleValue(20.0);
        document.save(ods);
        TableModel odf = DataSourceFactory.getDataSource(ods).load(null);
        // Only sheet rows 1 and 2 count; the header row is not a data row.
        assertEquals(2, odf.getRowCount());
        assertEquals("Sales", odf.getColumnName(1));
        // String.valueOf keeps the check independent of whether the cell comes back as a String or
        // as another type.
        assertEquals("B", String.valueOf(odf.getValueAt(1, 0)));

        // Two features are written: a point, and a square polygon with corners (0,0) and (2,2),
        // whose area is 2 × 2 = 4.
        File geojson = folder.newFile("places.geojson");
        Files.write(geojson.toPath(), ("{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"properties\":{\"name\":\"P\",\"pop\":5},\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]}},"
                + "{\"type\":\"Feature\",\"properties\":{\"name\":\"Q\",\"pop\":7},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[0,0],[2,0],[2,2],[0,2],[0,0]]]}}]}")
                .getBytes(StandardCharsets.UTF_8));
        TableModel geo = DataSourceFactory.getDataSource(geojson).load(null);
        assertEquals(2, geo.getRowCount());
        // The geometry is expected as the last column, after the property columns.
        assertEquals("geometry", geo.getColumnName(geo.getColumnCount() - 1));
        // The test does not pin the order of the property columns, so it uses whichever of columns
        // 0 and 1 is headed "name".
        int name = "name".equals(geo.getColumnName(0)) ? 0 : 1;
        assertEquals("Q", geo.getValueAt(1, name));
        // An area of 4.0 shows that the geometry is parsed into a JTS Geometry and not kept as
        // text.
        assertEquals(4.0, ((Geometry) geo.getValueAt(1, geo.getColumnCount() - 1)).getArea(), 1e-9);

        // The tree has one 3-byte file at the root and one 5-byte file in a subfolder; two rows
        // are expected, so the subfolder gets no row of its own but its file is listed.
        File dir = folder.newFolder("tree");
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "a.txt").toPath(), new byte[3]);
        Files.write(new File(dir, "sub/b.txt").toPath(), new byte[5]);
        DataSource directory = DataSourceFactory.getDataSource(dir);
        assertTrue(directory instanceof DirectoryDataSource);
        TableModel files = directory.load(null);
        assertEquals(2, files.getRowCount());
        long total = 0;
        for (int row = 0; row < files.getRowCount(); row++) {
            // Column 3 is read as a Long size; the sum 3 + 5 = 8 holds only if the nested file is
            // included.
            total += (Long) files.getValueAt(row, 3);
        }
        assertEquals(8, total);
    }

    @Test
    public void excelRowsAfterAMissingSecondRowAreRead() throws Exception {
        // Only rows 0, 2 and 3 are created, so sheet row 1 is missing; the reader must continue
        // past the gap.
        File file = folder.newFile("gap.xls");
        HSSFWorkbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet("Sales");
        sheet.createRow(0).createCell(0).setCellValue("Name");
        sheet.createRow(2).createCell(0).setCellValue("A");
        sheet.createRow(3).createCell(0).setCellValue("B");
        try (OutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        TableModel xls = DataSourceFactory.getDataSource(file).load(null);
        // A and B land at table rows 0 and 1, so the missing row is skipped rather than turned
        // into an empty row.
        assertEquals(2, xls.getRowCount());
        assertEquals("B", xls.getValueAt(1, 0));
    }

    @Test
    public void odsCurrencyPercentageAndTimeCellsKeepTheirValues() throws Exception {
        // The cells are typed as currency, percentage and time; the test expects the plain numbers
        // 12.5 and 0.25 for the first two.
        File ods = folder.newFile("prices.ods");
        OdfSpreadsheetDocument document = OdfSpreadsheetDocument.newSpreadsheetDocument();
        OdfTable table = document.getTableList().get(0);
        table.getCellByPosition(0, 0).setStringValue("Price");
        table.getCellByPosition(1, 0).setStringValue("Share");
        table.getCellByPosition(2, 0).setStringValue("Time");
        table.getCellByPosition(0, 1).setCurrencyValue(12.5, "EUR");
        table.getCellByPosition(1, 1).setPercentageValue(0.25);
        // Only the clock time 15:30 reaches the expected value below; the calendar's date fields
        // play no part in it.
        table.getCellByPosition(2, 1).setTimeValue(new GregorianCalendar(2020, Calendar.MARCH, 4, 15, 30));
        document.save(ods);
        TableModel odf = DataSourceFactory.getDataSource(ods).load(null);
        assertEquals(12.5, odf.getValueAt(0, 0));
        assertEquals(0.25, odf.getValueAt(0, 1));
        // The time cell must come back as a Duration since midnight: 15 × 60 + 30 = 930 minutes.
        assertEquals(Duration.ofMinutes(15 * 60 + 30), odf.getValueAt(0, 2));
    }

    @Test
    public void directoryHourColumnCountsTheWholeDay() throws Exception {
        // One 1-byte file is given a modification time of 15:30; column 9 is expected to be headed
        // "Hour" and to read 15, not 3, so the hour spans the whole 0–23 day.
        File dir = folder.newFolder("afternoon");
        File file = new File(dir, "late.txt");
        Files.write(file.toPath(), new byte[1]);
        // GregorianCalendar uses the default time zone, so 15 is the local hour.
        file.setLastModified(new GregorianCalendar(2020, Calendar.MARCH, 4, 15, 30).getTimeInMillis());
        TableModel files = DataSourceFactory.getDataSource(dir).load(null);
        assertEquals("Hour", files.getColumnName(9));
        assertEquals(15, files.getValueAt(0, 9));
    }

    @Test
    public void projectFileOpensTheSourceItWasSavedWith() throws Exception {
        // save writes the Excel source's description under the root element, with the temporary
        // folder as base. The XML is then stored as a .mtm project, which the factory must open as
        // a TreeMapDataSource.
        File xls = writeXls("sales.xls");
        Element root = new Element("TreeMap");
        DataSourceFactory.getDataSource(xls).save(folder.getRoot(), root);
        File project = folder.newFile("view.mtm");
        Files.write(project.toPath(), new Document(root).toXML().getBytes(StandardCharsets.UTF_8));

        DataSource source = DataSourceFactory.getDataSource(project);
        assertTrue(source instanceof TreeMapDataSource);
        TableModel table = source.load(null);
        assertEquals(3, table.getRowCount());
        // The project source keeps the Excel source it was restored from, reachable through
        // getOriginalDataSource.
        assertTrue(source.getOriginalDataSource() instanceof DataSourceFactory.ExcelDataSource);
    }

    /**
     * Serializes one object through gzip into a new file whose .mtm name makes the factory treat
     * it as a project.
     */
    private File writeGzip(String name, Object object) throws Exception {
        File file = folder.newFile(name);
        // Closing the object stream also finishes the gzip stream and writes its trailer; without
        // that step, reading the file back would fail.
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeObject(object);
        }
        return file;
    }

    @Test
    public void gzipProjectFileOpensItsSerializedTable() throws Exception {
        TableModel table = DataSourceFactory.getDataSource(writeXls("sales.xls")).load(null);
        // The loaded table is wrapped in TableModelDataModel and SimpleDataModel before it is
        // serialized; reopening the file must give the same three rows and values as the Excel
        // load.
        TableModel opened = DataSourceFactory.getDataSource(writeGzip("data.mtm", new SimpleDataModel(new TableModelDataModel(table)))).load(null);
        assertEquals(3, opened.getRowCount());
        assertEquals("B", opened.getValueAt(1, 0));
        assertEquals(20.0, ((Number) opened.getValueAt(1, 2)).doubleValue(), 0);
    }

    @Test
    public void gzipProjectFileOfAnotherClassIsRefused() throws Exception {
        try {
            // A serialized Swing button must be rejected with InvalidClassException during
            // reading, before load returns a table.
            DataSourceFactory.getDataSource(writeGzip("button.mtm", new JButton("Open"))).load(null);
            fail("a serialized button was read");
        } catch (InvalidClassException expected) {
            // only the classes of data models and tables are read
        }
    }

    @Test
    public void truncatedProjectFileFailsWithAnIOException() throws Exception {
        File project = folder.newFile("cut.mtm");
        // The XML stops inside an open tag, so parsing fails; the test requires that failure to
        // reach the caller as an IOException.
        Files.write(project.toPath(), "<?xml version=\"1.0\"?>\n<TreeMap><DataSource type=\"Excel\"".getBytes(StandardCharsets.UTF_8));
        try {
            DataSourceFactory.getDataSource(project).load(null);
            fail("a truncated project loaded");
        } catch (IOException expected) {
            // reported to the user by the open actions
        }
    }
}
