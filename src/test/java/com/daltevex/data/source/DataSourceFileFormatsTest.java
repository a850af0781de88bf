/*
 * Each test builds sample files for formats DataSourceFactory opens, by hand or with a library: a
 * shapefile built byte by byte, a bundled SPSS file, MPXJ project files, TreeML, a zip, TM3,
 * tcpdump text, gzip tab text, RTF and plain text. It checks that the factory returns the expected
 * DataSource class where one is named. It also checks that load(null) yields the expected rows,
 * column names, column classes and values. The helpers column and count look cells up by column
 * name so the tests do not depend on column order.
 */
package com.daltevex.data.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.table.TableModel;

import com.daltevex.util.file.format.TextTagCloudFilter;
import com.vividsolutions.jts.geom.Geometry;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;
import net.sf.mpxj.mspdi.MSPDIWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSourceFileFormatsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Unlike TemporaryFolder.newFile, this overwrites an existing file instead of throwing.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Names must match exactly; a missing column fails the test with its name rather than
     * returning -1.
     */
    private static int column(TableModel table, String name) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (name.equals(table.getColumnName(c))) {
                return c;
            }
        }
        throw new AssertionError("no column " + name);
    }

    /**
     * The 100-byte shapefile header: file code 9994 and file length in 16-bit words big-endian,
     * version 1000 and shape type 5 little-endian, then a bounding box fixed at 0,0 to 30,10. The
     * remaining range fields stay zero from allocate.
     */
    private static ByteBuffer shapeHeader(int fileWords) {
        ByteBuffer b = ByteBuffer.allocate(100);
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(fileWords);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5);
        b.putDouble(0).putDouble(0).putDouble(30).putDouble(10);
        return b;
    }

    /** A polygon shapefile (.shp, .shx, .dbf) with one ring per record and fields name (C) and pop (N). */
    private File writeShapefile(double[][][] rings, String[] names, int[] pops) throws Exception {
        // Each polygon record body has type 4, box 32, part and point counts 4 each, one part
        // index 4 and 16 bytes per point; a closed five-point ring gives 128, plus an 8-byte
        // record header is 136.
        int contentBytes[] = new int[rings.length];
        int total = 100;
        for (int i = 0; i < rings.length; i++) {
            contentBytes[i] = 4 + 32 + 4 + 4 + 4 + 16 * rings[i].length;
            total += 8 + contentBytes[i];
        }
        // For the test's two rings the total is 100 + 136 + 136 = 372 bytes, written as 186 words.
        ByteBuffer shp = shapeHeader(total / 2);
        ByteBuffer all = ByteBuffer.allocate(total);
        all.put(shp.array());
        // The index has 100 header bytes plus 8 per record: 116 bytes, 58 words for two records.
        ByteBuffer shx = ByteBuffer.allocate(100 + 8 * rings.length);
        shx.put(shapeHeader((100 + 8 * rings.length) / 2).array());
        for (int i = 0; i < rings.length; i++) {
            // The index entry stores the record's offset and content length in words, read before
            // the record is written: 50 and 64 for the first, 118 and 64 for the second.
            shx.order(ByteOrder.BIG_ENDIAN).putInt(all.position() / 2).putInt(contentBytes[i] / 2);
            // Record numbers start at 1 and, like lengths, are big-endian, while the shape fields
            // after them are little-endian.
            all.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(contentBytes[i] / 2);
            all.order(ByteOrder.LITTLE_ENDIAN).putInt(5);
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (double[] p : rings[i]) {
                minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]); maxY = Math.max(maxY, p[1]);
            }
            all.putDouble(minX).putDouble(minY).putDouble(maxX).putDouble(maxY);
            // One part, its point count, and index 0 where that part begins.
            all.putInt(1).putInt(rings[i].length).putInt(0);
            for (double[] p : rings[i]) {
                all.putDouble(p[0]).putDouble(p[1]);
            }
        }
        File shpFile = new File(folder.getRoot(), "areas.shp");
        Files.write(shpFile.toPath(), all.array());
        Files.write(new File(folder.getRoot(), "areas.shx").toPath(), shx.array());

        // The deletion flag byte, then 10 bytes for name and 5 for pop: 16 per record.
        int recordLength = 1 + 10 + 5;
        // Size is 32 header bytes, two 32-byte field descriptors, the 0x0D terminator, the records
        // and a 0x1A end byte: 130 for two names.
        ByteBuffer dbf = ByteBuffer.allocate(32 + 64 + 1 + recordLength * names.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        // Version 3, three last-update date bytes, the record count, header length 97, record
        // length 16 and 20 reserved bytes.
        dbf.put((byte) 3).put((byte) 126).put((byte) 12).put((byte) 17).putInt(names.length)
                .putShort((short) (32 + 64 + 1)).putShort((short) recordLength).put(new byte[20]);
        dbf.put(field("name", 'C', 10, 0)).put(field("pop", 'N', 5, 0)).put((byte) 0x0D);
        for (int i = 0; i < names.length; i++) {
            // The leading space is the not-deleted flag; names are left-justified in 10 and counts
            // right-justified in 5, so longer values would shift every later record.
            dbf.put(String.format(" %-10s%5d", names[i], pops[i]).getBytes(StandardCharsets.US_ASCII));
        }
        dbf.put((byte) 0x1A);
        Files.write(new File(folder.getRoot(), "areas.dbf").toPath(), dbf.array());
        return shpFile;
    }

    /**
     * A 32-byte descriptor: the name zero-padded from byte 0, type at byte 11, length at 16 and
     * decimals at 17; a name over 11 bytes would overwrite the type byte.
     */
    private static byte[] field(String name, char type, int length, int decimals) {
        byte[] f = new byte[32];
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(n, 0, f, 0, n.length);
        f[11] = (byte) type;
        f[16] = (byte) length;
        f[17] = (byte) decimals;
        return f;
    }

    @Test
    public void opensShapefileAndSpssFiles() throws Exception {
        // A 10x10 square and a 10x2 strip, areas 100 and 20; together they lie within the 0,0 to
        // 30,10 box written in both headers.
        File shp = writeShapefile(new double[][][] {
            {{0, 0}, {0, 10}, {10, 10}, {10, 0}, {0, 0}},
            {{20, 0}, {20, 2}, {30, 2}, {30, 0}, {20, 0}}},
            new String[] {"Square", "Strip"}, new int[] {12, 7});
        DataSource source = DataSourceFactory.getDataSource(shp);
        assertTrue(source instanceof ShapefileDataSource);
        TableModel shapes = source.load(null);
        assertEquals(2, shapes.getRowCount());
        int name = column(shapes, "name");
        int pop = column(shapes, "pop");
        int geometry = column(shapes, "Geometry");
        assertEquals("Strip", shapes.getValueAt(1, name));
        assertEquals(7, ((Number) shapes.getValueAt(1, pop)).intValue());
        // The N field must come back as a numeric column class, not text.
        assertTrue(Number.class.isAssignableFrom(shapes.getColumnClass(pop)));
        assertTrue(Geometry.class.isAssignableFrom(shapes.getColumnClass(geometry)));
        assertEquals(100.0, ((Geometry) shapes.getValueAt(0, geometry)).getArea(), 1e-9);
        assertEquals(20.0, ((Geometry) shapes.getValueAt(1, geometry)).getArea(), 1e-9);

        // Compressed system file written by PSPP: long variable name, string, numeric and value-labelled columns.
        File sav = new File(folder.getRoot(), "sales.sav");
        // The bundled sales.sav is copied to a real file so the factory can open it by path.
        try (InputStream in = getClass().getResourceAsStream("sales.sav")) {
            Files.copy(in, sav.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DataSource spss = DataSourceFactory.getDataSource(sav);
        assertTrue(spss instanceof SpssDataSource);
        TableModel table = spss.load(null);
        assertEquals(3, table.getRowCount());
        assertEquals("LongerVariableName", table.getColumnName(0));
        // trim allows for padding of fixed-width string values.
        assertEquals("Gamma", String.valueOf(table.getValueAt(2, 0)).trim());
        int sales = column(table, "sales");
        assertTrue(Number.class.isAssignableFrom(table.getColumnClass(sales)));
        assertEquals(30.25, ((Number) table.getValueAt(2, sales)).doubleValue(), 1e-9);
        // The grp column shows the value label text rather than the stored code.
        assertEquals("Group two", table.getValueAt(1, column(table, "grp")));
    }

    @Test
    public void opensSpssFileByUrl() throws Exception {
        File sav = new File(folder.getRoot(), "sales.sav");
        try (InputStream in = getClass().getResourceAsStream("sales.sav")) {
            Files.copy(in, sav.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The URL overload must reach the same SpssDataSource and values as the File one.
        DataSource spss = DataSourceFactory.getDataSource(sav.toURI().toURL());
        assertTrue(spss instanceof SpssDataSource);
        TableModel table = spss.load(null);
        assertEquals(3, table.getRowCount());
        assertEquals(30.25, ((Number) table.getValueAt(2, column(table, "sales"))).doubleValue(), 1e-9);
    }

    @Test
    public void opensHierarchicalFormats() throws Exception {
        // A Phase 1 task with a Design subtask of 3 days, slack and cost, saved both as MSPDI XML
        // and as MPX so one check covers both readers.
        ProjectFile plan = new ProjectFile();
        Task phase = plan.addTask();
        phase.setName("Phase 1");
        phase.setDuration(Duration.getInstance(5, TimeUnit.DAYS));
        Task design = phase.addTask();
        design.setName("Design");
        design.setDuration(Duration.getInstance(3, TimeUnit.DAYS));
        design.setFreeSlack(Duration.getInstance(1, TimeUnit.DAYS));
        design.setTotalSlack(Duration.getInstance(2, TimeUnit.DAYS));
        design.setCost(Double.valueOf(400));
        File xml = new File(folder.getRoot(), "plan.xml");
        new MSPDIWriter().write(plan, xml.getPath());
        File mpx = new File(folder.getRoot(), "plan.mpx");
        new MPXWriter().write(plan, mpx.getPath());
        for (File file : new File[] {xml, mpx}) {
            TableModel tasks = DataSourceFactory.getDataSource(file).load(null);
            int taskName = column(tasks, "Name");
            // The whole table is scanned for Design and the last match is kept; -1 remains if
            // none.
            int row = -1;
            for (int r = 0; r < tasks.getRowCount(); r++) {
                if ("Design".equals(tasks.getValueAt(r, taskName))) {
                    row = r;
                }
            }
            assertTrue(file.getName(), row >= 0);
            // Duration must come back as the number 3.0, in the days it was set in.
            assertEquals(3.0, ((Number) tasks.getValueAt(row, column(tasks, "Duration"))).doubleValue(), 1e-9);
            assertTrue(tasks.getValueAt(row, column(tasks, "Free Slack")) instanceof Number);
            String[] taskPath = (String[]) tasks.getValueAt(row, column(tasks, "Path"));
            // The element before the last in the path array must be the parent task's name.
            assertEquals("Phase 1", taskPath[taskPath.length - 2]);
        }

        // size is declared Int; leaf a (3) sits in branch sub under root, and leaf b (5) directly
        // under root.
        File treeml = write("tree.xml", "<?xml version=\"1.0\"?>\n<tree><declarations>"
                + "<attributeDecl name=\"name\" type=\"String\"/><attributeDecl name=\"size\" type=\"Int\"/></declarations>"
                + "<branch><attribute name=\"name\" value=\"root\"/>"
                + "<branch><attribute name=\"name\" value=\"sub\"/>"
                + "<leaf><attribute name=\"name\" value=\"a\"/><attribute name=\"size\" value=\"3\"/></leaf></branch>"
                + "<leaf><attribute name=\"name\" value=\"b\"/><attribute name=\"size\" value=\"5\"/></leaf></branch></tree>");
        File treemlFile = new File(folder.getRoot(), "tree.treeml");
        // Renaming gives the file a .treeml name, which must select TreeMLDataSource.
        treeml.renameTo(treemlFile);
        DataSource treeSource = DataSourceFactory.getDataSource(treemlFile);
        assertTrue(treeSource instanceof TreeMLDataSource);
        TableModel tree = treeSource.load(null);
        assertEquals(2, tree.getRowCount());
        int size = column(tree, "size");
        // The Int declaration must yield an Integer column, so the cell equals the boxed 3 below.
        assertEquals(Integer.class, tree.getColumnClass(size));
        assertEquals("a", tree.getValueAt(0, column(tree, "name")));
        assertEquals(3, tree.getValueAt(0, size));
        String[] path = (String[]) tree.getValueAt(0, column(tree, "Path"));
        // The path lists only the branch names above the leaf, not the leaf itself.
        assertArrayEquals(new String[] {"root", "sub"}, path);
        assertArrayEquals(new String[] {"root"}, (String[]) tree.getValueAt(1, column(tree, "Path")));

        File zip = new File(folder.getRoot(), "bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One entry sits in a docs folder and one at the top, holding 3 and 6 zero bytes.
            out.putNextEntry(new ZipEntry("docs/a.txt"));
            out.write(new byte[3]);
            out.closeEntry();
            out.putNextEntry(new ZipEntry("b.txt"));
            out.write(new byte[6]);
            out.closeEntry();
        }
        DataSource zipSource = DataSourceFactory.getDataSource(zip);
        assertTrue(zipSource instanceof ZipDataSource);
        TableModel entries = zipSource.load(null);
        assertEquals(2, entries.getRowCount());
        Map<String, Long> sizes = new HashMap<>();
        for (int r = 0; r < entries.getRowCount(); r++) {
            sizes.put((String) entries.getValueAt(r, column(entries, "Name")), (Long) entries.getValueAt(r, column(entries, "Size")));
        }
        // Size is the uncompressed length as a Long, and Name keeps only the last part of
        // docs/a.txt.
        assertEquals(Long.valueOf(3), sizes.get("a.txt"));
        assertEquals(Long.valueOf(6), sizes.get("b.txt"));
    }

    @Test
    public void opensTextFormats() throws Exception {
        // TM3 is tab-separated, with column names on the first line and types on the second.
        File tm3 = write("h.tm3", "Name\tSize\tColor\nSTRING\tINTEGER\tFLOAT\nA\t1\t0.5\nB\t2\t1.5\n");
        DataSource tm3Source = DataSourceFactory.getDataSource(tm3);
        assertTrue(tm3Source instanceof DataSourceFactory.Tm3DataSource);
        TableModel hcil = tm3Source.load(null);
        assertEquals(2, hcil.getRowCount());
        assertEquals("Color", hcil.getColumnName(2));
        assertEquals(1.5, ((Number) hcil.getValueAt(1, 2)).doubleValue(), 1e-9);
        assertEquals("B", hcil.getValueAt(1, 0));

        // The second packet goes the other way, so its Destination is the first packet's Source;
        // the address is split from the port at the last dot.
        File dump = write("p.tcpdump",
                "12:00:01.000001 IP 10.0.0.1.443 > 10.0.0.2.51234: Flags [P.], seq 1:100, ack 1, win 501, length 99\n"
                + "12:00:01.000050 IP 10.0.0.2.51234 > 10.0.0.1.443: Flags [.], ack 100, win 500, length 0\n");
        TableModel packets = DataSourceFactory.getDataSource(dump).load(null);
        assertEquals(2, packets.getRowCount());
        assertEquals("10.0.0.1", packets.getValueAt(0, column(packets, "Source")));
        // String.valueOf lets the port match whether it loads as a number or as text.
        assertEquals("443", String.valueOf(packets.getValueAt(0, column(packets, "Source Port"))));
        assertEquals("10.0.0.1", packets.getValueAt(1, column(packets, "Destination")));
        assertEquals(99, ((Number) packets.getValueAt(0, column(packets, "Length"))).intValue());

        File gz = new File(folder.getRoot(), "sales.txt.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("Name\tRegion\tSales\nA\tEU\t10\nB\tUS\t20.5\n".getBytes(StandardCharsets.UTF_8));
        }
        // The gzip file is expected to be opened and read as tab text with numeric and string
        // columns.
        TableModel tab = DataSourceFactory.getDataSource(gz).load(null);
        assertEquals(2, tab.getRowCount());
        assertEquals("Sales", tab.getColumnName(2));
        assertEquals(20.5, ((Number) tab.getValueAt(1, 2)).doubleValue(), 1e-9);
        assertEquals("US", tab.getValueAt(1, 1));

        // The font table's name is not counted: "the cat and the hat" gives the, cat, and, hat as
        // four rows, with the counted twice.
        File rtf = write("note.rtf", "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\pard the cat and the hat\\par}");
        assertCloud(DataSourceFactory.getDataSource(rtf).load(null));
        File words = write("words.txt", "the cat and the hat the end");
        // With the filter given, "the cat and the hat the end" counts the three times and end
        // once.
        TableModel cloud = DataSourceFactory.getDataSource(words, new TextTagCloudFilter()).load(null);
        assertEquals(3, count(cloud, "the"));
        assertEquals(1, count(cloud, "end"));
    }

    @Test
    public void opensTm3FileOfMoreThanAMillionCharacters() throws Exception {
        StringBuilder text = new StringBuilder("Name\tSize\nSTRING\tINTEGER\n");
        // Each line is at least 16 chars, "Item number 0\t0\n", so 100000 rows exceed 1.6 million
        // chars.
        for (int row = 0; row < 100000; row++) {
            text.append("Item number ").append(row).append('\t').append(row).append('\n');
        }
        TableModel hcil = DataSourceFactory.getDataSource(write("big.tm3", text.toString())).load(null);
        assertEquals(100000, hcil.getRowCount());
        // The last row must parse exactly, so the delta is 0.
        assertEquals(99999.0, ((Number) hcil.getValueAt(99999, 1)).doubleValue(), 0);
    }

    private static void assertCloud(TableModel cloud) {
        assertEquals("Word", cloud.getColumnName(0));
        assertEquals(2, count(cloud, "the"));
        assertEquals(1, count(cloud, "hat"));
        assertEquals(4, cloud.getRowCount());
    }

    /**
     * The first row whose column 0 equals the word gives its Count; 0 for an absent word makes the
     * assert report the mismatch instead of throwing.
     */
    private static int count(TableModel cloud, String word) {
        for (int r = 0; r < cloud.getRowCount(); r++) {
            if (word.equals(cloud.getValueAt(r, 0))) {
                return ((Number) cloud.getValueAt(r, column(cloud, "Count"))).intValue();
            }
        }
        return 0;
    }
}
