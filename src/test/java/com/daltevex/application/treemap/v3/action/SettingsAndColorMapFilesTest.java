/*
 * Round-trips settings and colour map files through the program's import and export actions, with
 * no visible dialog. choosing gives a FileChooserManager whose chooser approves both dialogs at
 * once, with a preset file and one filter. open builds a fresh model from a CSV written on first
 * use. Each round trip changes a source model, exports it, checks that a second model lacks the
 * values, imports the file into it and checks they arrived. The last test calls saveColorMap
 * directly with a stream whose writes fail.
 */
package com.daltevex.application.treemap.v3.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.TreeMapResource;
import com.daltevex.application.treemap.v3.configuration.TreeMapColorMapPanelModel;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.resources.ResourceManager;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.colormap.ColorMapPanel;

/**
 * Import/Export Settings (.mtms) and Import/Export Colormap (.mcms), run through the program's
 * actions. The chooser they open answers "approve" with a given file instead of showing itself.
 */
public class SettingsAndColorMapFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Created on the first open call and reused, so every model in a test comes from the same
     * file.
     */
    private File csv;

    /** A fresh model of the same file, as the program builds one when it opens it. */
    private CalculatedMTreeMapModel open() throws Exception {
        if (csv == null) {
            csv = new File(folder.newFolder(), "in.csv");
            Files.write(csv.toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        DataSource dataSource = DataSourceFactory.getDataSource(csv);
        return ImportFileFormat.createTreeMapModel(csv, dataSource, dataSource.load(null), null);
    }

    /** The settings or colour map chooser, with its one filter, approving the given file. */
    private static FileChooserManager choosing(final File file, final FormatFileFilter filter) {
        // A new manager each time; its createFileChooser builds the stub chooser below.
        return new FileChooserManager() {
            @Override
            protected JFileChooser createFileChooser() {
                // Both show methods return APPROVE_OPTION at once, so the action goes on with the
                // selected file as if the user had picked it.
                JFileChooser chooser = new JFileChooser() {
                    @Override
                    public int showSaveDialog(Component parent) {
                        return APPROVE_OPTION;
                    }

                    @Override
                    public int showOpenDialog(Component parent) {
                        return APPROVE_OPTION;
                    }
                };
                // The all-files filter is removed, and the given filter is the only one and the
                // current one. The colour map test depends on this: it expects the filter's .mcms
                // extension to be added to a name without one.
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(filter);
                chooser.setFileFilter(filter);
                chooser.setSelectedFile(file);
                return chooser;
            }
        };
    }

    private static ResourceManager resources() {
        // Resources for the TreeMap application, with the default locale and the stored
        // preferences.
        return new ResourceManager(TreeMap.class, TreeMapResource.class, Locale.getDefault(), TreeMapResource.getPreferences());
    }

    /**
     * Export Settings reads the licence's user name, which is only there behind the licence guard:
     * the application holds the licence model that the program's window reads
     * (RegisterAction.getLicense). Export and Import Settings run as the menu runs them.
     */
    @Test
    public void exportedSettingsImportIntoAnotherModel() throws Exception {
        CalculatedMTreeMapModel source = open();
        // Background and group-by are the two settings checked after the import.
        source.getSettings().setBackground(new Color(0x12, 0x34, 0x56));
        source.getSettings().setGroupByByNames("Region");
        File written = new File(folder.getRoot(), "mine.mtms");
        ApplicationModel application = TreeMap.getApplicationModel();
        // The licence model comes from a new RegisterAction over the resources' properties. It is
        // set on the shared application model before the export action is built.
        application.setLicenseModel(new RegisterAction(application).getLicense(resources().getPropertiesModel()));
        ExportSettingsAction export = new ExportSettingsAction(new JPanel(), choosing(written, TreeMapActionsModel.settingsFileFilter), application, resources());
        export.setTreeMapModel(source);
        // A null event is enough: the action takes its file from the stub chooser.
        export.actionPerformed(null);

        CalculatedMTreeMapModel target = open();
        // The fresh target must start without the exported values; otherwise the asserts after the
        // import would prove nothing.
        assertNotEquals(new Color(0x12, 0x34, 0x56), target.getSettings().getBackground());
        assertEquals(0, target.getSettings().getGroupByTreeMapFields().length);
        ImportSettingsAction importAction = new ImportSettingsAction(new JPanel(), choosing(written,
                TreeMapActionsModel.settingsFileFilter), resources());
        importAction.setTreeMapModel(target);
        importAction.actionPerformed(null);
        assertEquals(new Color(0x12, 0x34, 0x56), target.getSettings().getBackground());
        assertEquals(1, target.getSettings().getGroupByTreeMapFields().length);
        assertEquals("Region", target.getSettings().getGroupByTreeMapFields()[0].getName());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static ColorMapPanel colorMapPanel(CalculatedMTreeMapModel model, Action importAction, Action exportAction) {
        // as ConfigurationPanel joins them: the panel takes the actions, the actions the panel
        ColorMapPanel panel = new ColorMapPanel(new JPanel(), new JPanel(), new Action[] {importAction, exportAction}, false);
        // The panel's model wraps the given treemap model.
        panel.setModel(new TreeMapColorMapPanelModel(model));
        return panel;
    }

    @Test
    public void exportedColorMapImportsIntoAnotherModel() throws Exception {
        File chosen = new File(folder.getRoot(), "colors");
        CalculatedMTreeMapModel source = open();
        source.getSettings().setColorByName("Population");
        // Maps are found by the Population field's index, which is the same in the target because
        // it comes from the same file.
        int population = source.getTreeMapField("Population").getIndex();
        MutableColorMap map = source.getPredefinedColorMap(population);
        // Brightness 40 and the flipped inverted flag are the values the import must carry over.
        map.setBrightness(40);
        map.setInverted(!map.isInverted());
        ExportColorMapAction export = new ExportColorMapAction(new JPanel(), choosing(chosen, TreeMapActionsModel.colorMapFileFilter), null);
        // The export action goes into the panel's action array, and the next line sets the panel
        // on the action, so each refers to the other.
        ColorMapPanel sourcePanel = colorMapPanel(source, null, export);
        export.setColorMapPanel(sourcePanel);
        // The predefined option is selected before export, and after the import the target panel's
        // predefined button must be selected too.
        sourcePanel.getPredefinedRadioButton().setSelected(true);
        export.actionPerformed(null);

        // The chooser was given colors with no extension; the written file is colors.mcms.
        File written = new File(folder.getRoot(), "colors.mcms");
        assertTrue("the chooser's extension is added", written.isFile());

        CalculatedMTreeMapModel target = open();
        target.getSettings().setColorByName("Population");
        MutableColorMap targetMap = target.getPredefinedColorMap(population);
        assertNotEquals(40, targetMap.getBrightness());
        assertNotEquals(map.isInverted(), targetMap.isInverted());
        ImportColorMapAction importAction = new ImportColorMapAction(new JPanel(), choosing(written, TreeMapActionsModel.colorMapFileFilter), null);
        ColorMapPanel targetPanel = colorMapPanel(target, importAction, null);
        importAction.setColorMapPanel(targetPanel);
        importAction.actionPerformed(null);
        assertEquals(40, targetMap.getBrightness());
        assertEquals(map.isInverted(), targetMap.isInverted());
        assertTrue(targetPanel.getPredefinedRadioButton().isSelected());
    }

    /** A write that fails, as on a full disk: the colour map file is still closed. */
    @Test
    public void colorMapFileIsClosedWhenWritingFails() throws Exception {
        CalculatedMTreeMapModel model = open();
        model.getSettings().setColorByName("Population");
        // A one-element array lets the anonymous stream's close set a flag the test can read.
        final boolean[] closed = {false};
        colorMapPanel(model, null, null).saveColorMap(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                // Every write fails, so nothing reaches the stream; close must still be called.
                throw new IOException("No space left on device");
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
    }
}
