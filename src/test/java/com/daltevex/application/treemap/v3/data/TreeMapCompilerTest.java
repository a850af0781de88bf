/*
 * Builds a small tree map from a CSV and saves it as .mtm, then copies the entries of that archive
 * into a folder named demo. It runs TreeMapCompiler on that folder in a child JVM whose working
 * directory is a separate folder. It then reads back the demo.mtm written there and checks the row
 * count, one cell and the group-by field. The same TreeMapFileFormat instance writes the source
 * file and reads the compiled one.
 */
package com.daltevex.application.treemap.v3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;

/**
 * The compiler packs the entries of a saved .mtm, unpacked into a folder, into "folder.mtm" in the
 * working directory (so it runs in a JVM of its own), and the program opens that file.
 */
public class TreeMapCompilerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void packedFolderOpensAsTreeMap() throws Exception {
        File csv = folder.newFile("in.csv");
        Files.write(csv.toPath(), "Region,Country,Population\nEurope,France,67\nAsia,Japan,125\n"
                .getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(csv);
        // The model wraps the table the data source loads. The Region grouping is set after it is
        // built, so reading the compiled file shows whether settings survive the packing as well
        // as data.
        CalculatedMTreeMapModel saved = ImportFileFormat.createTreeMapModel(csv, dataSource, dataSource.load(null), null);
        saved.getSettings().setGroupByByNames("Region");
        TreeMapFileFormat fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());
        File mtm = folder.newFile("saved.mtm");
        fileFormat.writeData(mtm, saved);
        File demo = folder.newFolder("demo");
        // The .mtm is read as a zip archive. Each entry is copied by its name directly into demo,
        // and Files.copy reads the stream only to the end of the current entry.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(mtm.toPath()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Files.copy(zip, new File(demo, e.getName()).toPath());
            }
        }

        File work = folder.newFolder("work");
        // The child reuses this JVM's java binary and class path. Its working directory is work,
        // so the packed file is looked for there under the input folder's name, demo.mtm.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), TreeMapCompiler.class.getName(), demo.getPath())
                .directory(work).inheritIO().start();
        // waitFor with a timeout returns false if the child is still running after 60 seconds, so
        // the test fails instead of hanging. exitValue is only read once the process has ended.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());

        CalculatedMTreeMapModel opened = (CalculatedMTreeMapModel) fileFormat.readData(new File(work, "demo.mtm"));
        TableModel table = opened.getOriginalTableModel();
        // The CSV has two data rows. Row 1, column 1 (counting from zero) is the Country cell of
        // the Asia line.
        assertEquals(2, table.getRowCount());
        assertEquals("Japan", table.getValueAt(1, 1));
        assertEquals("Region", opened.getSettings().getGroupByTreeMapFields()[0].getName());
    }
}
