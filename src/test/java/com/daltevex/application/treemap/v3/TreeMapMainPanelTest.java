package com.daltevex.application.treemap.v3;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JRootPane;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.TreeMapModel;

/**
 * Behind the licence guard: the main panel built as TreeMapDataView.initializeComponents builds it,
 * given a table read as the program reads a file, shows one treemap cell per row. Its actions need
 * a display, so it runs in a JVM of its own (surefire's is headless).
 */
public class TreeMapMainPanelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainPanelShowsTheRowsOfAFile() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        File in = folder.newFile("in.csv");
        Files.write(in.toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n"
                .getBytes(StandardCharsets.UTF_8));
        String out = GuardedWindow.fork(folder, TreeMapMainPanelTest.class, in.getPath());
        assertTrue(out, out.contains("SAME MODEL true") && out.contains("CELLS 3"));
    }

    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);

        TreeMapMainPanel mainPanel = GuardedWindow.join(null, new JRootPane(), false, true).mainPanel;
        mainPanel.setModel(model);

        TreeMapModel shown = mainPanel.getTreeMapPanel().getTreeMapView().getModel();
        System.out.println("SAME MODEL " + (shown == model));
        System.out.println("CELLS " + shown.getChildCount(shown.getRoot()));
        System.exit(0);
    }
}
