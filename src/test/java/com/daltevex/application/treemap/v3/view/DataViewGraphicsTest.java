/*
 * Two tests cover the treemap data view's graphics output. The first hands this class and the
 * temporary folder's path to GuardedWindow.fork. It then checks the files left in the folder and
 * the returned text, which is expected to hold the FORMATS, CLIPBOARD and SPLASH lines that main
 * prints. main builds the view from a three-row CSV and drives each action through the static
 * helpers: answer and click poll for dialogs on a background thread and act on the event thread,
 * and exportEach repeats an export once per chooser filter. The PowerPoint test needs no window:
 * it lays out a model with a view in-process and reads the slide back with POI.
 */
package com.daltevex.application.treemap.v3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.action.export.PowerpointExportFormat;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;
import com.daltevex.ui.SplashScreen;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.about.ShortAboutPanel;
import com.daltevex.util.swing.export2.Resolution;

/**
 * Behind the licence guard, the data view joined as its initializeComponents joins it: Export
 * Graphics in every format its chooser offers (expert mode), Copy Graphics and Print (page setup,
 * then print to the JDK's PostScript stream service) and the splash. Dialogs are answered as a
 * user would.
 */
public class DataViewGraphicsTest {

    /**
     * Both tests write into this folder: main's exports land here as g.<ext> beside print.ps, and
     * the PowerPoint test writes in.csv and map.ppt.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportCopyAndPrintTheView() throws Exception {
        File dir = folder.getRoot();
        // The folder path reaches main as args[0], so the files checked below are the ones main's
        // actions wrote there.
        String out = GuardedWindow.fork(folder, DataViewGraphicsTest.class, dir.getPath());
        // The extensions appear in the order of the chooser's filters, one per exportEach pass, so
        // adding, removing or reordering a filter changes this string.
        assertTrue(out, out.contains("FORMATS tiff jpg gif png svg pdf ps emf txt html ppt"));
        for (String ext : new String[] {"tiff", "jpg", "gif", "png"}) {
            File file = new File(dir, "g." + ext);
            // The format comes from the first ImageIO reader that recognises the bytes, not from
            // the file name, so a PNG saved as g.tiff fails here; if no reader recognises the
            // file, next() throws instead.
            String format = ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next().getFormatName().toLowerCase();
            // Only the first three letters of the extension are compared, so "tif" or "tiff" both
            // pass for tiff; "jpg" is not a prefix of "jpeg", which needs its own case.
            assertTrue(ext + " written as " + format, format.startsWith(ext.substring(0, 3)) || ext.equals("jpg") && format.equals("jpeg"));
            BufferedImage image = ImageIO.read(file);
            int dpi = ext.equals("png") ? 150 : 72; // png at the 150 dpi of its settings, out of 72 dpi on screen
            // With integer division PNG expects 500*150/72 = 1041 by 400*150/72 = 833 pixels,
            // while the 72 dpi formats expect exactly 500 by 400.
            assertEquals(ext, 500 * dpi / 72, image.getWidth());
            assertEquals(ext, 400 * dpi / 72, image.getHeight());
        }
        // head decodes as ISO-8859-1, so each byte becomes one char and string offsets equal byte
        // offsets; the EMF check below relies on this.
        String svg = head("g.svg");
        assertTrue(svg, svg.startsWith("<?xml") && svg.contains("<svg") && svg.contains("width=\"500\"") && svg.contains("height=\"400\""));
        // The MediaBox is in points, and 500 by 400 points is the fixed model dimension at 72 dpi.
        assertTrue(head("g.pdf").startsWith("%PDF") && head("g.pdf").contains("/MediaBox [0 0 500 400]"));
        assertTrue(head("g.ps").startsWith("%!"));
        // EMF fields are little-endian: record type 1 at offset 0, the right and bottom of the
        // bounds rectangle at offsets 16 and 20, and the " EMF" signature at bytes 40 to 43.
        ByteBuffer emf = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "g.emf").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertTrue("EMR_HEADER, EMF, 500x400", emf.getInt(0) == 1 && head("g.emf").substring(40, 44).equals(" EMF") && emf.getInt(16) == 500 && emf.getInt(20) == 400);
        // Japan is one of the CSV's leaf labels, so finding it shows the text export carries node
        // names.
        assertTrue(head("g.txt").contains("Japan"));
        assertTrue(head("g.html").toLowerCase().contains("<html"));
        // These four chars are the OLE2 compound-file signature bytes D0 CF 11 E0 read through
        // ISO-8859-1.
        assertTrue("OLE2 file", head("g.ppt").startsWith("\u00d0\u00cf\u0011\u00e0"));
        // The clipboard image must have the model's fixed 500x400 size.
        assertTrue(out, out.contains("CLIPBOARD 500x400"));
        // A PostScript file here shows the page-setup and print dialogs were answered and the job
        // reached a stream service.
        assertTrue(head("print.ps").startsWith("%!PS"));
        // true means main found a showing ShortAboutPanel more than 300 pixels wide.
        assertTrue(out, out.contains("SPLASH true"));
    }

    /**
     * PowerPoint, as Export Graphics saves the view: the class's own example, a 1000x800 map on the
     * 720x540 slide, is scaled by 0.6625 and centred, and each leaf's label stays over its cell.
     */
    @Test
    public void powerpointFitsTheSlideAndKeepsLeafLabels() throws Exception {
        // Same CSV as main: three countries under two regions, so the map has three leaves.
        File in = folder.newFile("in.csv");
        Files.write(in.toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n"
                .getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);
        // Worked numbers: 1000x800 times 0.6625 is 662.5x530 on the 720x540 slide, leaving about
        // 28.75 and exactly 5 points either side, which the anchor below shows as x 29, y 5, 662
        // by 530.
        model.getSettings().setDimension(new Dimension(1000, 800));
        model.getSettings().setDimensionFixed(true);
        DefaultMTreeMapView view = new DefaultMTreeMapView();
        // The model is waited on just after being set, so the cells are laid out before the export
        // reads the view.
        view.setModel(model);
        ((AbstractTreeMapModel) model).waitForUpdate();
        File ppt = new File(folder.getRoot(), "map.ppt");
        new PowerpointExportFormat().save(view, ppt);

        try (FileInputStream stream = new FileInputStream(ppt)) {
            // The whole map is expected as the first shape of the first slide and as a group; any
            // other shape type makes this cast fail.
            HSLFGroupShape group = (HSLFGroupShape) new HSLFSlideShow(stream).getSlides().get(0).getShapes().get(0);
            assertEquals(new Rectangle2D.Double(29, 5, 662, 530), group.getAnchor());
            List<String> texts = new ArrayList<String>();
            for (HSLFShape shape : group.getShapes()) {
                if (shape instanceof HSLFTextBox) {
                    texts.add(((HSLFTextBox) shape).getText());
                }
            }
            // Leaves are gathered from the model's current root, and their toString is taken as
            // the label the slide must carry.
            List<String> leaves = new ArrayList<String>();
            for (Object node : model.breadthFirstIterator(model.getCurrentRoot())) {
                if (model.isLeaf(node)) {
                    leaves.add(node.toString());
                }
            }
            // France, Germany and Japan; a count other than three means the CSV was read
            // differently.
            assertEquals(3, leaves.size());
            // Only containment is checked, so extra text boxes such as region labels do not fail
            // the test.
            assertTrue(texts + " lacks " + leaves, texts.containsAll(leaves));
        }
    }

    private String head(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Waits on another thread for a showing dialog with a component that matches, and acts on it. */
    public static void answer(final Predicate<Component> which, final Consumer<Component> act) {
        // The watcher polls up to 600 times at 100 ms, about a minute, then ends silently, so a
        // dialog that never appears fails only through what the caller checks later.
        new Thread(() -> {
            for (int i = 0; i < 600; i++) {
                for (Window w : Window.getWindows()) {
                    // Only showing Dialog windows are searched, so the main frame and hidden
                    // dialogs never match.
                    Component c = w instanceof Dialog && w.isShowing() ? find(w, which) : null;
                    if (c != null) {
                        // The action is queued on the event thread and the watcher stops at the
                        // first match, so each dialog to be answered needs its own answer call.
                        SwingUtilities.invokeLater(() -> act.accept(c));
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the watcher without acting.
                    return;
                }
            }
        }).start();
    }

    /**
     * The search is depth-first and tests a container before its children, so it returns the first
     * match in that order, possibly c itself, or null if none matches.
     */
    public static Component find(Component c, Predicate<Component> which) {
        if (which.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button of that text in the JDK's page or print dialog. */
    public static void click(String text) {
        // The window-class test keeps a same-named button in the application's own dialogs from
        // being clicked; the window must be the JDK's sun.print.ServiceDialog.
        answer(c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()
                && SwingUtilities.getWindowAncestor(c).getClass().getName().equals("sun.print.ServiceDialog"),
                c -> ((AbstractButton) c).doClick());
    }

    /**
     * Runs the export once for each filter its chooser offers, the chooser answered with that
     * filter, the format's settings and the file; "FORMATS" and the extensions in turn.
     */
    public static String exportEach(File file, BiConsumer<String, JFileChooser> settings, Runnable export) {
        // count starts at 1 so the loop runs once; the first chooser answer sets it to the number
        // of filters, and the loop condition reads it again after each export.
        StringBuilder formats = new StringBuilder("FORMATS");
        int[] count = {1};
        for (int i = 0; i < count[0]; i++) {
            // n is copied into a final local because the lambda runs later on the event thread,
            // after i may have moved on.
            final int n = i;
            // The watcher is started before export.run(), so it is already polling when the
            // chooser opens.
            answer(c -> c instanceof JFileChooser, c -> {
                JFileChooser chooser = (JFileChooser) c;
                FileFilter[] filters = chooser.getChoosableFileFilters();
                // count[0] must be set before export.run() returns, or the loop ends after one
                // pass; this relies on the export returning only after its chooser was answered.
                count[0] = filters.length;
                // Every filter is cast to FormatFileFilter; a filter of another class would throw
                // ClassCastException inside the event-thread task.
                String ext = ((FormatFileFilter) filters[n]).getDefaultExtension();
                formats.append(' ').append(ext);
                // The filter is selected before the settings callback runs, so the callback sees
                // the chooser as it is for that format.
                chooser.setFileFilter(filters[n]);
                settings.accept(ext, chooser);
                chooser.setSelectedFile(file);
                // approveSelection closes the chooser as the Save button would, letting the export
                // go on with the file set just before.
                chooser.approveSelection();
            });
            export.run();
        }
        return formats.toString();
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the directory passed in by the test method; every file is read from or
        // written to it.
        File dir = new File(args[0]);
        File in = new File(dir, "in.csv");
        Files.write(in.toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n"
                .getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(in);

        TreeMapDataView dataView = new TreeMapDataView();
        JFrame frame = new JFrame();
        // window.actions and window.docking, used below, come from this join of the data view into
        // the frame's root pane.
        GuardedWindow window = GuardedWindow.join(dataView, frame.getRootPane(), true, true);
        TreeMapActionsModel actions = window.actions;
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);
        // The fixed 500x400 dimension is what the test checks in every export and in the clipboard
        // image.
        model.getSettings().setDimension(new Dimension(500, 400));
        model.getSettings().setDimensionFixed(true);
        // invokeAndWait makes the frame visible before any action runs from this main thread.
        SwingUtilities.invokeAndWait(() -> {
            dataView.mainPanel.setModel(model); // on the event thread, where the model's update tells its listeners
            frame.add(window.docking);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });

        // Export Graphics: the chooser is answered with each of its filters in turn
        System.out.println(exportEach(new File(dir, "g"), (ext, chooser) -> {
            // Only PNG changes its settings, so every other format keeps 72 dpi and 500x400
            // pixels; the accessory's two combo boxes are told apart by item count, the one with
            // at least 8 items taking 150 and the other 72.
            if (ext.equals("png")) {
                // the format's settings beside the chooser: 150 dpi out of 72 dpi on screen
                for (boolean output : new boolean[] {false, true}) {
                    ((JComboBox<?>) find(chooser.getAccessory(), b -> b instanceof JComboBox && ((JComboBox<?>) b).getItemCount() >= 8 == output))
                            .setSelectedItem(new Resolution(output ? 150 : 72));
                }
            }
        }, () -> actions.getExportGraphicsAction().actionPerformed(null)));

        // The copy action runs first, then the clipboard is read back as an image; the cast
        // expects imageFlavor to return a BufferedImage.
        actions.getCopyAction().actionPerformed(null);
        BufferedImage copied = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        System.out.println("CLIPBOARD " + copied.getWidth() + "x" + copied.getHeight());

        // the splash the application shows while it opens
        new SplashScreen(new ShortAboutPanel(GuardedWindow.resources, "splash.jpg", TreeMap.getApplicationModel(), true), 10).applicationOpening(null);
        // The ternary stops searching once a panel is found, so splash keeps the first match over
        // Window.getWindows() order.
        Component splash = null;
        for (Window w : Window.getWindows()) {
            splash = w.isShowing() && splash == null ? find(w, c -> c instanceof ShortAboutPanel) : splash;
        }
        System.out.println("SPLASH " + (splash != null && splash.getWidth() > 300));

        // File > Print: page setup, then the print dialog
        click("OK");
        // Both button watchers start before the print action, so the page-setup dialog is answered
        // by OK and the print dialog by Print while actionPerformed blocks.
        click("Print");
        actions.getPrintAction().actionPerformed(null);
        // exit ends the process even though the frame, Swing threads and any unmatched watchers
        // are still alive.
        System.exit(0);
    }
}
