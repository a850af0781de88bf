/*
 * Drives the treemap application from start to finish to produce documentation and website images:
 * it opens datasets one after another, changes view and model settings, and saves pictures of
 * windows, panels and treemap views. The constructor holds the whole script. openData2 and
 * closeFocusedData swap the single focused dataset, and saveComponent writes one PNG of a given
 * component. exportImages fans out to exportAtDpi and exportTreeMap to write every raster format
 * at three resolutions plus the view formats. Each capture first waits for the application's ready
 * state, and at the end copyFile and the thumbnail library copy and shrink selected results into
 * the website tree.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application2.DefaultWindowTitleFormatter;
import com.jidesoft.application.DataModelException;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.docking.DockingPanel;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.PieAlgorithm;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapNode;
import com.daltevex.treemap.tagcloud.TagCloudAlgorithm;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.treemap.voronoi.VoronoiAlgorithm;
import com.daltevex.util.fileformat.PngFilter;
import com.daltevex.util.swing.export.format.PngExporter;
import com.daltevex.util.swing.export2.ExportFormat;
import com.daltevex.util.swing.export2.ImageExporter;
import com.daltevex.util.swing.export2.JpegExporter;
import com.daltevex.util.swing.export2.PdfExporter;
import com.daltevex.util.swing.export2.TiffExporter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.coobird.thumbnailator.Thumbnailator;
import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.name.Rename;

/**
 * All work runs from the constructor, and main only creates an instance. The three exporter arrays
 * are fixed per instance and shared by every export call, so the output dpi set on an exporter for
 * one save stays set until the next call changes it.
 */
public class ScreenShots {
    /**
     * Raster exporters used by exportImages. Each is saved at three resolutions to two targets, so
     * one exportImages call writes 3 × 3 × 2 = 18 raster files.
     */
    final ImageExporter[] imageSavers = {
            new PngExporter(),
            new TiffExporter(),
            new JpegExporter()
    };
    /**
     * Exporters for the treemap view alone, written once per exportImages call with no dpi
     * setting, into the flat "treemap" folder.
     */
    final ExportFormat[] viewSavers = {
            new PdfExporter()
    };
    /**
     * Exporters used by saveComponent. With the single PNG entry, each saveComponent call writes
     * exactly one file, at the path it is given.
     */
    private final ExportFormat[] componentSavers = {
            new PngExporter()
    };

    /**
     * Runs the full script on the calling thread and blocks for the whole run. Model and settings
     * changes are made from this thread, while tree searches and exportImages move onto the event
     * dispatch thread with invokeAndWait. A DataModelException from opening or closing data skips
     * everything after it and falls through to System.exit.
     */
    public ScreenShots() {
        TreeMap eApp;
        File datasetDir;
        File dir;
        File dir2;
        File websiteDir;
        try {
            // The leading slash does not make the child path absolute, because java.io.File
            // resolves it under the home directory. The same holds for dir2, dir and websiteDir.
            datasetDir = new File(System.getProperty("user.home"), "/daltevex/dataset/treemap");

            // Root for exportImages output, created up front. exportAtDpi and exportTreeMap create
            // their own subfolders on demand, but the documentation folder dir is not created
            // here.
            dir2 = new File(System.getProperty("user.home"), "/build/treemap-v3/screenshots");
            if (! dir2.exists()) {
                dir2.mkdirs();
            }

            // Set before the application object is built, so any read of this property during
            // construction already sees false.
            System.setProperty("daltevex.laf.useScreenMenuBar", "false");

            // The single application instance shared by every step; each helper reaches the GUI
            // through eApp.getGuiApplication().
            eApp = new TreeMap(null, null);
            final DefaultWindowTitleFormatter titleFormatter = new DefaultWindowTitleFormatter();
            // Window titles in the captures show the application name and the data model name
            // joined by " - ", because this formatter replaces the host's default before any data
            // is opened.
            titleFormatter.updateDataWindowPattern("${APPLICATION_NAME} - ${DATA_MODEL_NAME}");
            eApp.getGuiApplication().getApplicationUIManager().getHost().setNameFormatter(titleFormatter);

            // Switched off before the first openData call, so it applies to every dataset opened
            // below.
            eApp.getGuiApplication().setUseThreadedOrigination(false);

            dir = new File(System.getProperty("user.home"), "/java/daltevex/www/web/public/products/treemap/documentation");

            // openData2 returns only after waitUntilReady, so the focused view read on the next
            // line belongs to this dataset.
            openData2(new File(datasetDir, "Forbes Global 2000 - 2014.mtm"), eApp);
            final TreeMapDataView treeMapDataView = (TreeMapDataView) eApp.getGuiApplication().getFocusedView();
            final MTreeMapModel treeMapModel = treeMapDataView.getTreeMapModel();
            try {
                // The tree walk and probe change run on the event dispatch thread while this
                // thread blocks until they finish, so the probe is in place before the first
                // capture. An exception thrown inside arrives wrapped in InvocationTargetException
                // and is only printed, and the script goes on without a probed node.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // Walks the tree depth first from the root and stops at the first node
                        // whose label equals the fixed name. If no node matches, nothing is
                        // probed.
                        for (TreeMapNode node : (Iterable<TreeMapNode>) treeMapModel.depthFirstIterator(treeMapModel.getRoot())) {
                            if (treeMapModel.getLabelName(node).equals("Coca-Cola")) {
                                treeMapModel.setProbing(node);
                                break;
                            }
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Overview
            saveComponent(eApp, new File(dir, "ui/TreeMap.png"), eApp.getGuiApplication().getRootWindow());

// Main window
            final TreeMapDataView window = (TreeMapDataView) eApp.getGuiApplication().getFocusedView();

            // The same tree map panel is written twice, to the documentation root and to its
            // treemap subfolder, so both places get identical images.
            saveComponent(eApp, new File(dir, "treemapview.png"), window.getMainPanel().getTreeMapPanel());
            saveComponent(eApp, new File(dir, "treemap/treemapview.png"), window.getMainPanel().getTreeMapPanel());

            // The docking manager content is cast to the Swing implementation because the capture
            // needs a Component. Dockables are picked by position, index 1 for the tree plot and
            // index 2 for the tree table, so reordering the dockables changes which view lands in
            // which file.
            final SwingDockingPanel dmSecondaryBar = (SwingDockingPanel) window.getDockingManager().getContent();
            dmSecondaryBar.getSecondaryBar().setSelected(dmSecondaryBar.getSecondaryBar().getDockables().get(1), true);
            saveComponent(eApp, new File(dir, "treeplot/treeplotview.png"), dmSecondaryBar);

            dmSecondaryBar.getSecondaryBar().setSelected(dmSecondaryBar.getSecondaryBar().getDockables().get(2), true);
            saveComponent(eApp, new File(dir, "treetable/treetableview.png"), dmSecondaryBar);

            // Clears the probe so the configuration captures that follow show no highlighted node.
            treeMapModel.setProbing(null);

// Configuration
            saveComponent(eApp, new File(dir, "configuration.png"), window.getMainPanel().getConfiguration().getMainPanel());
            saveComponent(eApp, new File(dir, "configuration/configuration.png"), window.getMainPanel().getConfiguration().getMainPanel());

// Configuration group panels
            window.getMainPanel().getConfiguration().setAnimated(false);
            // Calls each expand button's action directly with a synthetic event (source this
            // object, id 0, null command), so the seven groups open in the order listed without
            // any user input.
            window.getMainPanel().getConfiguration().getLayoutExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            window.getMainPanel().getConfiguration().getSizeExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            window.getMainPanel().getConfiguration().getColorExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            window.getMainPanel().getConfiguration().getHeightExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            window.getMainPanel().getConfiguration().getLabelsExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            window.getMainPanel().getConfiguration().getToolTipExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            window.getMainPanel().getConfiguration().getRenderingExpandButton().getAction().actionPerformed(new ActionEvent(this, 0, null));
            try {
                // The pause lets queued Swing work from the expansions run before the group panels
                // are captured. It is a fixed 100 ms delay, not a wait on any condition.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            saveComponent(eApp, new File(dir, "configuration/layout.png"), window.getMainPanel().getConfiguration().getLayoutGroupPanel());
            saveComponent(eApp, new File(dir, "configuration/groupby.png"), window.getMainPanel().getConfiguration().getGroupByGroupPanel());
            // Expands the group-by panel and then sleeps 500 ms, longer than the earlier pause,
            // before the same group panel is captured again as the expanded variant.
            window.getMainPanel().getConfiguration().getGroupByPanel().expand();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            saveComponent(eApp, new File(dir, "configuration/groupby-expanded.png"), window.getMainPanel().getConfiguration().getGroupByGroupPanel());
            saveComponent(eApp, new File(dir, "configuration/size.png"), window.getMainPanel().getConfiguration().getSizeGroupPanel());

            saveComponent(eApp, new File(dir, "configuration/color-predefined.png"), window.getMainPanel().getConfiguration().getColorGroupPanel());
            // Switching the color map to custom gives the color-custom image. The predefined
            // button is selected again before the algorithm gallery.
            window.getMainPanel().getConfiguration().getColorMapPanel().getCustomRadioButton().setSelected(true);
            saveComponent(eApp, new File(dir, "configuration/color-custom.png"), window.getMainPanel().getConfiguration().getColorGroupPanel());

            // The legend is captured while the custom color map is still active.
            saveComponent(eApp, new File(dir, "configuration/legend.png"), window.getMainPanel().getConfiguration().getLegend());

            // Coloring by a text field gives the categorical color image. Color is set back to the
            // profit field before the algorithm gallery.
            treeMapModel.getSettings().setColorByName("Country");
            saveComponent(eApp, new File(dir, "configuration/color-categorical.png"), window.getMainPanel().getConfiguration().getColorGroupPanel());

            saveComponent(eApp, new File(dir, "configuration/height.png"), window.getMainPanel().getConfiguration().getHeightGroupPanel());

            saveComponent(eApp, new File(dir, "configuration/labels.png"), window.getMainPanel().getConfiguration().getLabelsGroupPanel());
            saveComponent(eApp, new File(dir, "configuration/tooltip.png"), window.getMainPanel().getConfiguration().getTooltipGroupPanel());
            saveComponent(eApp, new File(dir, "configuration/rendering.png"), window.getMainPanel().getConfiguration().getRenderingGroupPanel());

// Variables
            final DockingPanel dm2SecondaryBar = window.getMainPanel().getConfiguration().getDockingPanel();
            // Selects the first dockable of the configuration's own docking panel, whose content
            // is captured below as the variables view.
            dm2SecondaryBar.getSecondaryBar().setSelected(dm2SecondaryBar.getSecondaryBar().getDockables().get(0), true);

            try {
                // Repeats the probe search on the same model, because the probe was cleared after
                // the main-window shots. The variables, filters and details captures therefore
                // show a probed node.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        for (TreeMapNode node : (Iterable<TreeMapNode>) treeMapModel.depthFirstIterator(treeMapModel.getRoot())) {
                            if (treeMapModel.getLabelName(node).equals("Coca-Cola")) {
                                treeMapModel.setProbing(node);
                                break;
                            }
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // The dockable content is cast to Component, which holds only when that dockable's
            // content is a Swing component.
            saveComponent(eApp, new File(dir, "variables/variables.png"), (Component) dm2SecondaryBar.getSecondaryBar().getDockables().get(0).getContent());

// Dockables
            window.getDockingManager().getPrimaryBar().setSelected(window.getDockingManager().getPrimaryBar().getDockables().get(1), true);
            saveComponent(eApp, new File(dir, "filters/filters.png"), (Component) window.getDockingManager().getPrimaryBar().getDockables().get(1).getContent());
            window.getDockingManager().getPrimaryBar().setSelected(window.getDockingManager().getPrimaryBar().getDockables().get(2), true);
            saveComponent(eApp, new File(dir, "details/details.png"), (Component) window.getDockingManager().getPrimaryBar().getDockables().get(2).getContent());

            // Clears the probe again before the algorithm gallery.
            treeMapModel.setProbing(null);

// Algorithms
            treeMapModel.getSettings().setColorByName("Profits");
            window.getMainPanel().getConfiguration().getColorMapPanel().getPredefinedRadioButton().setSelected(true);
            // Fixing the dimension and sizing the view to 463 × 308 gives every gallery image the
            // same size. That is a ratio of about 1.503, close to the 189 × 126 (exactly 1.5)
            // thumbnails made from these files at the end.
            treeMapModel.getSettings().setDimensionFixed(true);
            treeMapModel.getSettings().setDimension(new Dimension(463, 308));
            treeMapDataView.getTreeMapView().setSize(new Dimension(463, 308));

            // Each algorithm is set on the default field settings and captured right after.
            // saveComponent waits for the ready state first, so the capture comes after the
            // algorithm change.
            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.BINARY_TREE);
            saveComponent(eApp, new File(dir, "configuration/layout-binary-tree.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.SLICE);
            saveComponent(eApp, new File(dir, "configuration/layout-slice-and-dice.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.SQUARIFIED);
            saveComponent(eApp, new File(dir, "configuration/layout-squarified.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.STRIP);
            saveComponent(eApp, new File(dir, "configuration/layout-strip.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.PIVOT_BY_SPLIT_SIZE);
            saveComponent(eApp, new File(dir, "configuration/layout-pivot-by-split-size.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.SPLIT);
            saveComponent(eApp, new File(dir, "configuration/layout-split.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.CIRCULAR);
            saveComponent(eApp, new File(dir, "configuration/layout-circular.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.PIE);
            saveComponent(eApp, new File(dir, "configuration/layout-pie-chart.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.VORONOI);
            saveComponent(eApp, new File(dir, "configuration/layout-voronoi.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.MATRIX);
            saveComponent(eApp, new File(dir, "configuration/layout-matrix.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.BAR);
            // A per-field setting for the field at index 1 overrides the default for that field
            // only, so here bar is combined with slice. The override stays in force into the
            // following combined images, and each of them sets it anew.
            treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(1)).setAlgorithm(MAlgorithmFactory.SLICE);
            saveComponent(eApp, new File(dir, "configuration/layout-bar-chart.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.CIRCULAR);
            treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(1)).setAlgorithm(MAlgorithmFactory.PIE);
            saveComponent(eApp, new File(dir, "configuration/layout-circular-pie.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.CIRCULAR);
            treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(1)).setAlgorithm(MAlgorithmFactory.VORONOI);
            saveComponent(eApp, new File(dir, "configuration/layout-circular-voronoi.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.SQUARIFIED);
            treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(1)).setAlgorithm(MAlgorithmFactory.VORONOI);
            saveComponent(eApp, new File(dir, "configuration/layout-squarified-voronoi.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.STRIP);
            treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(1)).setAlgorithm(MAlgorithmFactory.PIE);
            saveComponent(eApp, new File(dir, "configuration/layout-strip-pie.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            // setGroupBy with no arguments is called before the tag cloud algorithm and flat
            // rendering are applied for the last gallery image.
            treeMapModel.getSettings().setGroupBy();
            treeMapModel.getSettings().getDefaultFieldSettings().setAlgorithm(new TagCloudAlgorithm(TagCloudAlgorithm.OrientationMode.HorizontalAndVertical, TagCloudAlgorithm.Spiral.Rectangular, new Font("Calibri", Font.BOLD, 20)));
            treeMapModel.getSettings().setRendering(RenderingFactory.FLAT);
            saveComponent(eApp, new File(dir, "configuration/layout-tag-cloud.png"), window.getMainPanel().getTreeMapPanel().getTreeMapView());

            // Each dataset switch closes the focused model first and then opens the next one, so
            // only one dataset is open and getFocusedView returns the newest.
            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Slashdot.mtm"), eApp);
            // Writes the window and treemap view in every exporter format under dir2, using the
            // given name as the file prefix.
            exportImages(dir2, "Slashdot", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "UN GDP.mtm"), eApp);
            // This search matches on a column's string value rather than the label and has no
            // break. Each matching node is probed in turn, and the last match stays probed.
            final MTreeMapModel unGdpModel = ((TreeMapDataView) eApp.getGuiApplication().getFocusedView()).getTreeMapModel();
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        for (TreeMapNode node : (Iterable<TreeMapNode>) unGdpModel.depthFirstIterator(unGdpModel.getRoot())) {
                            if (unGdpModel.getStringValue(node, unGdpModel.getTreeMapField("Country or area")).equals("China, People's Republic of")) {
                                unGdpModel.setProbing(node);
                            }
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            exportImages(dir2, "UN GDP", eApp);

// Screen shots
            closeFocusedData(eApp);
            // Reopens the first dataset. The model read below is the new instance from this open,
            // not treeMapModel.
            openData2(new File(datasetDir, "Forbes Global 2000 - 2014.mtm"), eApp);
            final TreeMapModel forbesModel = ((TreeMapDataView) eApp.getGuiApplication().getFocusedView()).getTreeMapModel();
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        for (TreeMapNode node : (Iterable<TreeMapNode>) forbesModel.depthFirstIterator(forbesModel.getRoot())) {
                            if (forbesModel.getLabelName(node).equals("Coca-Cola")) {
                                forbesModel.setProbing(node);
                                break;
                            }
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            forbesModel.setProbing(null);

            // Circular
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.CIRCULAR);
            // These settings persist for every later export of this dataset until they are
            // overwritten. The labeling font is derived from the current one at 10 points, keeping
            // its family and style.
            forbesModel.getSettings().setLabels();
            forbesModel.getSettings().setBackgroundByName("Company");
            forbesModel.getSettings().getDefaultFieldSettings().setLabelingVerticalAlignment(SwingConstants.CENTER);
            forbesModel.getSettings().setHeight(-1);
            forbesModel.getSettings().getDefaultFieldSettings().setLabelingFont(forbesModel.getSettings().getDefaultFieldSettings().getLabelingFont().deriveFont(10f));
            forbesModel.getSettings().getDefaultFieldSettings().setLabelingMinimumCharactersToDisplay(4);
            exportImages(dir2, "Forbes Global 2000 - 2014-circular", eApp);

            // Pie
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(new PieAlgorithm());
            exportImages(dir2, "Forbes Global 2000 - 2014-pie", eApp);

            // Voronoi
            long t1 = System.currentTimeMillis();
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(new VoronoiAlgorithm());
            // The wait sits inside the timed span, so t2 covers the algorithm change plus the time
            // until the application reports ready.
            eApp.getGuiApplication().waitUntilReady();
            long t2 = System.currentTimeMillis() - t1;
            exportImages(dir2, "Forbes Global 2000 - 2014-voronoi", eApp);
            t1 = System.currentTimeMillis();
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(new VoronoiAlgorithm());
            eApp.getGuiApplication().waitUntilReady();
            long t3 = System.currentTimeMillis() - t1;
            exportImages(dir2, "Forbes Global 2000 - 2014-voronoi2", eApp);
            System.out.println("Voronoi old: "+t2/1000+" seconds, new: "+t3/1000+" seconds");

            // Strip and Pie
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.STRIP);
            // The field at index 1 gets its own pie algorithm on top of the strip default. The
            // override carries into the following combined exports, and each of them replaces it.
            forbesModel.getSettings().getFieldSettings(forbesModel.getTreeMapField(1)).setAlgorithm(new PieAlgorithm());
            exportImages(dir2, "Forbes Global 2000 - 2014-strip-pie", eApp);

            // Circular and Pie
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.CIRCULAR);
            forbesModel.getSettings().getFieldSettings(forbesModel.getTreeMapField(1)).setAlgorithm(new PieAlgorithm());
            exportImages(dir2, "Forbes Global 2000 - 2014-circular-pie", eApp);

            forbesModel.getSettings().getFieldSettings(forbesModel.getTreeMapField(1)).setAlgorithm(new VoronoiAlgorithm());
            exportImages(dir2, "Forbes Global 2000 - 2014-circular-voronoi", eApp);

            // From here on, labels use only the company field, the background field is whatever
            // index -1 returns, rendering is flat without borders, and the profit color map uses
            // the named palette. These hold for the two remaining exports of this dataset.
            forbesModel.getSettings().setLabels(forbesModel.getTreeMapField("Company").getIndex());
            forbesModel.getSettings().setBackgroundTreeMapField(forbesModel.getTreeMapField(-1));
            forbesModel.getSettings().setRendering(RenderingFactory.FLAT_NO_BORDER);
            forbesModel.getColorMap(forbesModel.getTreeMapField("Profits")).setPalette(SwingPaletteFactory.getInstance().get("composite").getPalette());

            // Squarified and Tag Cloud
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.SQUARIFIED);
            // The tag cloud font is bold 20 point in a named family. If that family is not
            // installed, Java substitutes its default font.
            forbesModel.getSettings().getFieldSettings(forbesModel.getTreeMapField(1)).setAlgorithm(new TagCloudAlgorithm(TagCloudAlgorithm.OrientationMode.AllHorizontal, TagCloudAlgorithm.Spiral.Rectangular, new Font("Calibri", Font.BOLD, 20)));
            exportImages(dir2, "Forbes Global 2000 - 2014-squarified-tagcloud", eApp);

            // Tag Cloud
            forbesModel.getSettings().getDefaultFieldSettings().setAlgorithm(new TagCloudAlgorithm(TagCloudAlgorithm.OrientationMode.HorizontalAndVertical, TagCloudAlgorithm.Spiral.Rectangular, new Font("Calibri", Font.BOLD, 20)));
            forbesModel.getSettings().setGroupBy();
            exportImages(dir2, "Forbes Global 2000 - 2014-tagcloud", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "US Presidential Elections - 2012.mtm"), eApp);
            exportImages(dir2, "US Presidential Elections - 2012", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "TOP500 Supercomputing Sites - 201206.mtm"), eApp);
            exportImages(dir2, "TOP500 Supercomputing Sites - 201206", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "UNOPS Procurements 2007-2011.mtm"), eApp);
            exportImages(dir2, "UNOPS Procurements 2007-2011", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Lipper Ch120501.mtm"), eApp);
            exportImages(dir2, "Lipper Ch120501", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Top 10 Swiss Companies.xls"), eApp);
            exportImages(dir2, "Top 10 Swiss Companies", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Example Authors Imports - 2000.mtm"), eApp);
            // The model is kept so the circular layout can be applied after this dataset's first
            // export.
            TreeMapModel importsModel = ((TreeMapDataView) eApp.getGuiApplication().getFocusedView()).getTreeMapModel();
            exportImages(dir2, "Example Authors Imports - 2000", eApp);
            importsModel.getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.CIRCULAR);
            exportImages(dir2, "Example Authors Imports - 2000-circular", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "UNHCR Refugees.mtm"), eApp);
            ((TreeMapDataView) eApp.getGuiApplication().getFocusedView()).getTreeMapModel();
            exportImages(dir2, "UNHCR Refugees", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "US Budget Program Assessment Rating Tool 2008.mtm"), eApp);
            exportImages(dir2, "US Budget Program Assessment Rating Tool 2008", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "IEEE Spectrum Top R&D Spenders.mtm"), eApp);
            exportImages(dir2, "IEEE Spectrum Top R&D Spenders", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Forbes World's Billionaires 2010.mtm"), eApp);
            exportImages(dir2, "Forbes World's Billionaires 2010", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Dolores Labs Color Names Data Set.mtm"), eApp);
            exportImages(dir2, "Dolores Labs Color Names Data Set", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "EM-DAT v. 12.07.mtm"), eApp);
            exportImages(dir2, "EM-DAT v. 12.07", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "The Numbers Movie Budgets.mtm"), eApp);
            exportImages(dir2, "The Numbers Movie Budgets", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Lipper FundFile 2012-08 EUR.mtm"), eApp);
            exportImages(dir2, "Lipper FundFile 2012-08 EUR", eApp);

            closeFocusedData(eApp);
            openData2(new File(datasetDir, "Lipper FundFile Sector-Market - 2012-08 EUR.mtm"), eApp);
            exportImages(dir2, "Lipper FundFile Sector-Market - 2012-08 EUR", eApp);

            // The last dataset is closed before copying, so no data model remains open.
            closeFocusedData(eApp);

            // The copy step reads from the 72dpi folder under dir2. exportAtDpi creates that
            // folder only when the reported screen resolution truncates to 72. Otherwise the first
            // copy throws an IOException, which ends this block and skips the remaining copies and
            // thumbnails.
            websiteDir = new File(System.getProperty("user.home"), "/java/daltevex/www/web/public/products/treemap");
            try {
                copyFile(new File(dir2, "application/72dpi/Forbes World's Billionaires 2010-72dpi.png"), new File(websiteDir, "datasets/billionaires/Forbes World's Billionaires 2010-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/Dolores Labs Color Names Data Set-72dpi.png"), new File(websiteDir, "datasets/colornames/Dolores Labs Color Names Data Set-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/EM-DAT v. 12.07-72dpi.png"), new File(websiteDir, "datasets/emdat/EM-DAT v. 12.07-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/Forbes Global 2000 - 2014-circular-72dpi.png"), new File(websiteDir, "datasets/global2000/Forbes Global 2000 - 2010-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/The Numbers Movie Budgets-72dpi.png"), new File(websiteDir, "datasets/movies/The Numbers Movie Budgets-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/US Budget Program Assessment Rating Tool 2008-72dpi.png"), new File(websiteDir, "datasets/part/US Budget Program Assessment Rating Tool 2008-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/IEEE Spectrum Top R&D Spenders-72dpi.png"), new File(websiteDir, "datasets/rdspenders/IEEE Spectrum Top R&D Spenders-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/UNHCR Refugees-72dpi.png"), new File(websiteDir, "datasets/refugees/UNHCR Refugees-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/TOP500 Supercomputing Sites - 201206-72dpi.png"), new File(websiteDir, "datasets/supercomputing/TOP500 Supercomputing Sites - 201206-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/UNOPS Procurements 2007-2011-72dpi.png"), new File(websiteDir, "datasets/unprocurements/UNOPS Procurements 2007-2011-72dpi.png"));
                copyFile(new File(dir2, "application/72dpi/US Presidential Elections - 2012-72dpi.png"), new File(websiteDir, "datasets/uselections/US Presidential Elections - 2012-72dpi.png"));

                // Each thumbnail is made from the copied website file, so the copies above must
                // succeed first. 450 × 324 bounds the thumbnail size.
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/billionaires/Forbes World's Billionaires 2010-72dpi.png"), new File(websiteDir, "datasets/billionaires/treemap-billionaires.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/colornames/Dolores Labs Color Names Data Set-72dpi.png"), new File(websiteDir, "datasets/colornames/treemap-colornames.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/emdat/EM-DAT v. 12.07-72dpi.png"), new File(websiteDir, "datasets/emdat/treemap-emdat.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/global2000/Forbes Global 2000 - 2010-72dpi.png"), new File(websiteDir, "datasets/global2000/treemap-global2000.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/movies/The Numbers Movie Budgets-72dpi.png"), new File(websiteDir, "datasets/movies/treemap-movies.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/part/US Budget Program Assessment Rating Tool 2008-72dpi.png"), new File(websiteDir, "datasets/part/treemap-part.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/rdspenders/IEEE Spectrum Top R&D Spenders-72dpi.png"), new File(websiteDir, "datasets/rdspenders/treemap-rdspenders.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/refugees/UNHCR Refugees-72dpi.png"), new File(websiteDir, "datasets/refugees/treemap-refugees.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/supercomputing/TOP500 Supercomputing Sites - 201206-72dpi.png"), new File(websiteDir, "datasets/supercomputing/treemap-supercomputing.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/unprocurements/UNOPS Procurements 2007-2011-72dpi.png"), new File(websiteDir, "datasets/unprocurements/treemap-unprocurements.png"), 450, 324);
                Thumbnailator.createThumbnail(new File(websiteDir, "datasets/uselections/US Presidential Elections - 2012-72dpi.png"), new File(websiteDir, "datasets/uselections/treemap-uselections.png"), 450, 324);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Layout gallery files in configuration get 189 × 126 thumbnails, and getting-started
            // images are scaled to 70 %. Rename.SUFFIX_HYPHEN_THUMBNAIL writes
            // layout-pie-chart.png as layout-pie-chart-thumbnail.png next to its source.
            try {
                Thumbnails.of(new File(dir, "configuration").listFiles(new PngFilter() {
                    @Override
                    public boolean accept(File file) {
                        // Skipping names ending in -thumbnail.png keeps thumbnails from an earlier
                        // run from being shrunk again into files ending in
                        // -thumbnail-thumbnail.png.
                        return super.accept(file) && file.getName().startsWith("layout-") && !file.getName().endsWith("-thumbnail.png");
                    }
                }))
                        .size(189, 126)
                        .toFiles(Rename.SUFFIX_HYPHEN_THUMBNAIL);
                Thumbnails.of(new File(dir, "gettingstarted").listFiles(new PngFilter() {
                    @Override
                    public boolean accept(File file) {
                        return super.accept(file) && !file.getName().endsWith("-thumbnail.png");
                    }
                }))
                        .scale(0.7)
                        .toFiles(Rename.SUFFIX_HYPHEN_THUMBNAIL);
                // On success the application stays open instead of exiting
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (DataModelException e) {
            e.printStackTrace();
        }

        // Reached only after a DataModelException or the thumbnail IOException, and the exit code
        // is 0 in both cases.
        System.exit(0);
    }

    /**
     * Copies a file's bytes through NIO channels. The target is created empty first when missing,
     * so if opening the source then fails, the empty target remains. FileOutputStream truncates an
     * existing target before writing.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Requests the whole source length, starting at position 0 of the target, in a single
            // transfer call.
            destination.transferFrom(source, 0, source.size());
        }
        finally {
            // Closing each channel also closes the stream it came from. The finally block runs
            // even when the transfer throws, closing the source first.
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Waits for the ready state on the calling thread, then runs every export on the event
     * dispatch thread inside one invokeAndWait, so other queued UI events wait until all captures
     * of this call are done. For each raster exporter it saves at screen resolution, then 300 dpi,
     * then 32.4 dpi, and afterwards writes each view exporter once.
     */
    private void exportImages(final File dir, final String name, final TreeMap eApp) {
        eApp.getGuiApplication().waitUntilReady();
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    for (ImageExporter imageExporter : imageSavers) {
                        // The toolkit reports the screen resolution as an int, which is widened to
                        // float for the dpi parameter.
                        exportAtDpi(imageExporter, eApp, name, dir, Toolkit.getDefaultToolkit().getScreenResolution());
                        exportAtDpi(imageExporter, eApp, name, dir, 300f);
                        exportAtDpi(imageExporter, eApp, name, dir, 32.4f);
                    }
                    for (ExportFormat saver : viewSavers) {
                        exportTreeMap(saver, eApp, name, dir);
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the exporter's output dpi before saving, which changes that shared exporter for every
     * later save. Folder and file names truncate the dpi, so 32.4f becomes "32", files go to
     * application/32dpi and treemap/32dpi, and their names end in "-32dpi". An IOException on the
     * window save is printed, and the treemap view save still runs.
     */
    final void exportAtDpi(ImageExporter imageExporter, TreeMap eApp, String name, File dir, float dpi) {
        imageExporter.setOutputDpi(dpi);
        final String dpiString = Integer.toString((int) dpi);

        try {
            File dir2 = new File(dir, "application/" + dpiString + "dpi");
            if (! dir2.exists()) {
                dir2.mkdirs();
            }
            // Saves the whole root window. The extension comes from the exporter's file filter;
            // for example, a 96 dpi screen gives application/96dpi/name-96dpi plus that extension.
            imageExporter.save(eApp.getGuiApplication().getRootWindow(), new File(dir2, name + "-"+dpiString+"dpi."+imageExporter.getFileFilter().getDefaultExtension()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            File dir2 = new File(dir, "treemap/" + dpiString + "dpi");
            if (! dir2.exists()) {
                dir2.mkdirs();
            }
            // Saves only the focused treemap view, cast on the assumption that the focused view is
            // a TreeMapDataView, with "-treemap" added before the dpi in the name.
            imageExporter.save(((TreeMapDataView) eApp.getGuiApplication().getFocusedView()).getTreeMapView(), new File(dir2, name + "-treemap-"+dpiString+"dpi."+imageExporter.getFileFilter().getDefaultExtension()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the focused treemap view once in the exporter's own format, without any dpi setting,
     * to treemap/name-treemap plus the default extension. The folder is created when missing.
     */
    final void exportTreeMap(ExportFormat imageExporter, TreeMap eApp, String name, File dir) {
        try {
            File dir2 = new File(dir, "treemap");
            if (! dir2.exists()) {
                dir2.mkdirs();
            }
            imageExporter.save(((TreeMapDataView) eApp.getGuiApplication().getFocusedView()).getTreeMapView(), new File(dir2, name + "-treemap."+imageExporter.getFileFilter().getDefaultExtension()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the dirty flag first so closeData treats the focused model as having no unsaved
     * changes. The model is looked up twice, and both times it is whichever model is focused at
     * that moment.
     */
    private void closeFocusedData(TreeMap eApp) throws DataModelException {
        eApp.getGuiApplication().getFocusedModel().setDirty(false);
        eApp.getGuiApplication().closeData(eApp.getGuiApplication().getFocusedModel());
    }

    /**
     * Opens the given file and blocks until the application reports ready, so callers may read the
     * focused view and model right after.
     */
    private void openData2(File dir2, TreeMap eApp) throws DataModelException {
        eApp.getGuiApplication().openData(dir2);
        eApp.getGuiApplication().waitUntilReady();
    }

    /**
     * Waits for the ready state, then writes the component with each component exporter to
     * destFile. Unlike exportImages, it saves from the calling thread, not the event dispatch
     * thread. An IOException is printed and the script continues.
     */
    private void saveComponent(TreeMap eApp, File destFile, Component component) {
        eApp.getGuiApplication().waitUntilReady();
        for (ExportFormat imageExporter : componentSavers) {
            try {
                imageExporter.save(component, destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The constructor runs the whole script, so main blocks until it ends. The constructor returns
     * normally when the thumbnails succeed and calls System.exit otherwise.
     */
    public static void main(String[] args) {
        new ScreenShots();
    }
}
