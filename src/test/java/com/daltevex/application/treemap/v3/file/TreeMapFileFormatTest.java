/*
 * Round-trips a model built from a CSV through TreeMapFileFormat.writeData and readData, and
 * compares what comes back with what was set. The first test sets background, grouping, layout
 * algorithm, header effect and border thickness on the model's settings. It deletes the source CSV
 * before reading, so the table can only come from the .mtm. The second test sets a header effect
 * on one column's own field settings and checks that it is restored to that slot and not to the
 * labeling slot.
 */
package com.daltevex.application.treemap.v3.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.TreeMapFieldSettings;

/**
 * Save As .mtm and open it again, through the file format TreeMapGUIApplication maps to its data
 * view: the table and the settings come back, with the layout, border thickness and header effect
 * chosen for all fields (the thickness set as the Configuration tab's spinner sets it).
 */
public class TreeMapFileFormatTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedTreeMapOpensWithItsTableAndSettings() throws Exception {
        File csv = new File(folder.newFolder(), "in.csv");
        Files.write(csv.toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n"
                .getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(csv);
        CalculatedMTreeMapModel saved = ImportFileFormat.createTreeMapModel(csv, dataSource, dataSource.load(null), null);
        // An arbitrary RGB color, compared by equality with the one read back.
        saved.getSettings().setBackground(new Color(0x12, 0x34, 0x56));
        saved.getSettings().setGroupByByNames("Region");
        // Algorithm and header effect go on the default field settings, so they apply to every
        // field that has no setting of its own.
        saved.getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.STRIP);
        saved.getSettings().getDefaultFieldSettings().setHeaderEffect(EnhancedJLabel.Effect.Shadow);
        // A spinner model with step .25 is wrapped around the settings' border-thickness interval,
        // and setValue(4.0) pushes the value into the settings. The spinner object itself is
        // dropped straight away.
        new BoundedIntervalSpinnerModel(saved.getSettings().getDefaultFieldSettings().getBorderThicknessInterval(), .25d).setValue(4.0);

        TreeMapFileFormat fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());
        File mtm = new File(folder.newFolder(), "saved.mtm");
        fileFormat.writeData(mtm, saved);
        // the table travels inside the file
        assertTrue(csv.delete());

        // The same format object reads the file back, and the result is cast to the calculated
        // model type that was saved.
        CalculatedMTreeMapModel opened = (CalculatedMTreeMapModel) fileFormat.readData(mtm);
        TableModel table = opened.getOriginalTableModel();
        // Three data lines under the header give three rows, and Region, Country and Population
        // give three columns.
        assertEquals(3, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        assertEquals("Country", table.getColumnName(1));
        // Row 2 is the Asia line. Column 1 is Country and column 2 is Population.
        assertEquals("Japan", table.getValueAt(2, 1));
        // The cell is read as a Number and compared as an int, so the check does not depend on
        // which numeric class the loader chose.
        assertEquals(125, ((Number) table.getValueAt(2, 2)).intValue());
        assertEquals(new Color(0x12, 0x34, 0x56), opened.getSettings().getBackground());
        // Exactly one group-by field must come back: grouping by Region alone was saved.
        assertEquals(1, opened.getSettings().getGroupByTreeMapFields().length);
        assertEquals("Region", opened.getSettings().getGroupByTreeMapFields()[0].getName());
        TreeMapFieldSettings defaults = opened.getSettings().getDefaultFieldSettings();
        assertEquals(AlgorithmFactory.STRIP, defaults.getAlgorithm());
        // The delta is 0, so the thickness must be exactly 4.0. That value lies on the spinner's
        // .25 grid.
        assertEquals(4.0, defaults.getBorderThickness(), 0);
        assertEquals(EnhancedJLabel.Effect.Shadow, defaults.getHeaderEffect());
    }

    /** A column's own header effect comes back as its header effect, not its labeling effect. */
    @Test
    public void aColumnsHeaderEffectComesBackBesideItsLabelingEffect() throws Exception {
        File csv = new File(folder.newFolder(), "in.csv");
        Files.write(csv.toPath(), "Region,Country,Population\nEurope,France,67\nAsia,Japan,125\n".getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(csv);
        CalculatedMTreeMapModel saved = ImportFileFormat.createTreeMapModel(csv, dataSource, dataSource.load(null), null);
        // Only Region's own field settings get Shadow. The defaults are left as created.
        saved.getSettings().getFieldSettings(saved.getTreeMapField("Region")).setHeaderEffect(EnhancedJLabel.Effect.Shadow);

        TreeMapFileFormat fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());
        File mtm = new File(folder.newFolder(), "saved.mtm");
        fileFormat.writeData(mtm, saved);
        CalculatedMTreeMapModel opened = (CalculatedMTreeMapModel) fileFormat.readData(mtm);
        TreeMapFieldSettings region = opened.getSettings().getFieldSettings(opened.getTreeMapField("Region"));
        assertEquals(EnhancedJLabel.Effect.Shadow, region.getHeaderEffect());
        // The labeling effect is never set in this test. Glow here shows that reading did not put
        // the saved header effect into the labeling slot.
        assertEquals(EnhancedJLabel.Effect.Glow, region.getLabelingEffect());
    }
}
