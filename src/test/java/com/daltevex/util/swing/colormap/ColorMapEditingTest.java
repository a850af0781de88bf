/*
 * Four tests of the colour map panel. The first runs main in a JVM of its own with the temporary
 * folder as its argument. main builds a treemap view on a one-column CSV, drives the panel in a
 * shown frame, and prints one result line per step. The test then checks those lines and the
 * legend and print files written into the folder. The other three run in process: a steps setting
 * must not leak into another field's continuous map, a print without fit to page must not scale,
 * and a drop-down button must take its action's name and state. pixels turns the view into a
 * snapshot, so that a change of colour map is seen as changed cells.
 */
package com.daltevex.util.swing.colormap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.configuration.TreeMapColorMapPanelModel;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.view.DataViewGraphicsTest;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;
import com.daltevex.util.swing.print.PrintableComponent;
import com.daltevex.util.swing.spinner.EnhancedSlider;

import de.javasoft.swing.DropDownButton;

/**
 * The colour map panel as the configuration tab joins it: its predefined editor's controls change
 * the colour map the treemap paints with, and so does a colour set in the custom editor's table; a
 * slider's value tooltip goes away when a drag is released outside it; the legend is copied,
 * exported (each format of its chooser) and printed.
 */
public class ColorMapEditingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editTheColorMapAndCopyExportPrintTheLegend() throws Exception {
        File dir = folder.getRoot();
        // The folder path becomes args[0], which is the directory where main writes in.csv, the
        // legend exports and print.ps.
        String out = GuardedWindow.fork(folder, ColorMapEditingTest.class, dir.getPath());
        assertTrue(out, out.contains("INVERTED true BRIGHTNESS 30 CELLS CHANGED true"));
        assertTrue(out, out.contains("CUSTOM true CELLS CHANGED true"));
        assertTrue(out, out.contains("SLIDER TOOLTIP SHOWN true LEFT AFTER RELEASE false"));
        assertTrue(out, out.contains("CLIPBOARD LEGEND true"));
        // The formats are listed in the order the export chooser offers them.
        assertTrue(out, out.contains("FORMATS svg png jpg gif"));
        // Each raster export must read back as an image with some width. The SVG is checked as
        // text instead.
        for (String ext : new String[] {"png", "jpg", "gif"}) {
            assertTrue(ext, ImageIO.read(new File(dir, "legend." + ext)).getWidth() > 0);
        }
        assertTrue(head(new File(dir, "legend.svg")).contains("<svg"));
        assertTrue(head(new File(dir, "print.ps")).startsWith("%!PS"));
    }

    /**
     * Steps ticked and set to 5, then unticked (256 colours, the spinner keeps 5): choosing another
     * field with a continuous map leaves that map continuous.
     */
    @Test
    public void choosingAContinuousMapKeepsItContinuous() throws Exception {
        // Two numeric columns give a second field, Area, with a predefined map of its own to
        // switch to.
        File in = folder.newFile("two.csv");
        Files.write(in.toPath(), "Country,Population,Area\nFrance,67,551\nGermany,83,357\nJapan,125,378\n".getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);
        model.getSettings().setColorByName("Population");
        ColorMapPanel<?> panel = new ColorMapPanel<Object>(new JPanel(), new JPanel(), new Action[0], false);
        panel.setModel(new TreeMapColorMapPanelModel(model));
        SwingUtilities.invokeAndWait(() -> {
            panel.getPredefinedRadioButton().doClick();
            JCheckBox steps = (JCheckBox) DataViewGraphicsTest.find(panel.getPanel(),
                    c -> c instanceof JCheckBox && ((JCheckBox) c).getText().equals("Number of steps:"));
            steps.doClick();
            ((JSpinner) DataViewGraphicsTest.find(panel.getPanel(), c -> c instanceof JSpinner && ((JSpinner) c).getValue() instanceof Integer)).setValue(5);
            steps.doClick();
        });
        // Area's map is fetched before the colour field changes, so both asserts look at the same
        // object.
        MutableColorMap area = model.getPredefinedColorMap(model.getTreeMapField("Area").getIndex());
        // 256 colours is the continuous map. Unticking steps must leave it so even though the
        // spinner still holds 5.
        assertEquals(256, area.getColorCount());
        SwingUtilities.invokeAndWait(() -> model.getSettings().setColorByName("Area"));
        assertEquals(256, area.getColorCount());
    }

    /**
     * Printed without fit to page, as the docking demo's Print does, a component keeps its size.
     */
    @Test
    public void printingWithoutFitToPageKeepsTheSize() throws Exception {
        // paint records the x and y scale of the transform it is given, at index 0 and 1.
        double[] scale = new double[2];
        JPanel component = new JPanel() {
            public void paint(Graphics g) {
                scale[0] = ((Graphics2D) g).getTransform().getScaleX();
                scale[1] = ((Graphics2D) g).getTransform().getScaleY();
            }
        };
        component.setSize(400, 200);
        // Printing page 0 onto a 1 by 1 image's graphics. A scale of 1.0 on both axes shows that
        // the 400 by 200 component was not scaled to the page.
        new PrintableComponent(component, false).print(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), new PageFormat(), 0);
        assertEquals("[1.0, 1.0]", Arrays.toString(scale));
    }

    /**
     * A drop-down button made from an action, as the editors' range button is, shows the action's
     * name and state on its main button.
     */
    @Test
    public void aDropDownButtonShowsItsAction() throws Exception {
        Action action = new AbstractAction("Set to data range") {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // The action is disabled before the button exists, so the main button must take the
        // disabled state from the action.
        action.setEnabled(false);
        SwingUtilities.invokeAndWait(() -> {
            DropDownButton button = new DropDownButton(action);
            assertEquals("Set to data range", button.getMainButton().getText());
            assertFalse(button.getMainButton().isEnabled());
        });
    }

    /**
     * ISO-8859-1 maps each byte to one char, so any file content decodes and the header checks see
     * the first bytes as written.
     */
    private static String head(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * The view is made ready before it prints. The image matches the view's 300 by 200 size.
     * getRGB returns 60000 pixels in rows of 300, ready for Arrays.equals.
     */
    private static int[] pixels(DefaultMTreeMapView view) {
        view.waitUntilReady();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        view.print(image.createGraphics());
        return image.getRGB(0, 0, 300, 200, null, 0, 300);
    }

    private static boolean tooltipShown() {
        // Counts any showing JWindow, taken as the slider's value tooltip.
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing());
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        File in = new File(dir, "in.csv");
        Files.write(in.toPath(), "Country,Population\nFrance,67\nGermany,83\nJapan,125\n".getBytes(StandardCharsets.UTF_8));
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);
        model.getSettings().setColorByName("Population");
        DefaultMTreeMapView view = new DefaultMTreeMapView();
        view.setProgressive(DefaultMTreeMapView.Progressive.Disabled);
        view.setModel(model);
        view.setSize(new Dimension(300, 200));
        // Snapshot before any change, the baseline for the first CELLS CHANGED.
        int[] before = pixels(view);

        JPanel legendHolder = new JPanel();
        ColorMapPanel<?> panel = new ColorMapPanel<Object>(legendHolder, new JPanel(), new Action[0], false);
        panel.setModel(new TreeMapColorMapPanelModel(model));
        // The frame is shown so that the panel's components have a size. The legend sits in its
        // south.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.add(panel.getPanel());
            frame.add(legendHolder, BorderLayout.SOUTH);
            frame.setSize(500, 700);
            frame.setVisible(true);
            panel.getPredefinedRadioButton().doClick();
            JCheckBox inverted = (JCheckBox) DataViewGraphicsTest.find(panel.getPanel(),
                    c -> c instanceof JCheckBox && ((JCheckBox) c).getText().equals("Inverted"));
            inverted.doClick();
            ((JSlider) DataViewGraphicsTest.find(panel.getPanel(), c -> c instanceof JSlider)).setValue(30);
            frame.validate();
        });
        MutableColorMap map = model.getColorMap(model.getTreeMapField("Population"));
        System.out.println("INVERTED " + map.isInverted() + " BRIGHTNESS " + map.getBrightness() + " CELLS CHANGED " + !Arrays.equals(pixels(view), before));
        // a drag on a slider that leaves it and is released outside: the value tooltip goes away
        JSlider slider = (JSlider) DataViewGraphicsTest.find(panel.getPanel(),
                c -> c instanceof JSlider && c.getParent() instanceof EnhancedSlider);
        // Each row is an event id and an x position. y is always the slider's middle. The mouse
        // enters at 10, presses, drags to 20, exits to -50 and is dragged and released at -60,
        // left of the slider.
        int[][] drag = {{MouseEvent.MOUSE_ENTERED, 10}, {MouseEvent.MOUSE_PRESSED, 10}, {MouseEvent.MOUSE_DRAGGED, 20},
                {MouseEvent.MOUSE_EXITED, -50}, {MouseEvent.MOUSE_DRAGGED, -60}, {MouseEvent.MOUSE_RELEASED, -60}};
        boolean[] shown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (int[] e : drag) {
                // Sampled before each dispatch, so after the loop this holds the state just before
                // the release. The line printed below samples again after it.
                shown[0] = tooltipShown();
                slider.dispatchEvent(new MouseEvent(slider, e[0], System.currentTimeMillis(),
                        MouseEvent.BUTTON1_DOWN_MASK, e[1], slider.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        System.out.println("SLIDER TOOLTIP SHOWN " + shown[0] + " LEFT AFTER RELEASE " + tooltipShown());

        // the custom editor: a colour set in its table
        SwingUtilities.invokeAndWait(() -> panel.getCustomRadioButton().doClick());
        // A new baseline after switching to the custom editor, so only the table edit is compared.
        int[] custom = pixels(view);
        // Sets the colour in column 1 of the table's first row.
        SwingUtilities.invokeAndWait(() -> ((JTable) DataViewGraphicsTest.find(panel.getPanel(), c -> c instanceof JTable)).setValueAt(Color.MAGENTA, 0, 1));
        // CUSTOM is true when the field's active map is the very custom map stored for its index.
        System.out.println("CUSTOM " + (model.getColorMap(model.getTreeMapField("Population")) == model.getCustomColorMap(
                model.getTreeMapField("Population").getIndex())) + " CELLS CHANGED " + !Arrays.equals(pixels(view), custom));

        Component legend = DataViewGraphicsTest.find(legendHolder, c -> c instanceof ColormapView);
        panel.copyAction.actionPerformed(null);
        BufferedImage copied = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        // The clipboard image must have the legend component's size.
        System.out.println("CLIPBOARD LEGEND " + (copied.getWidth() == legend.getWidth() && copied.getHeight() == legend.getHeight()));

        // Exports the legend once per offered format, to files named legend with each extension.
        // The chooser callback does nothing, and the call's result is the FORMATS line.
        System.out.println(DataViewGraphicsTest.exportEach(new File(dir, "legend"), (ext, chooser) -> { }, () -> panel.exportAction.actionPerformed(null)));

        // The OK and Print clicks are arranged before the print action runs, because that action
        // opens the dialogs they answer. The first test then finds PostScript in print.ps.
        DataViewGraphicsTest.click("OK");
        DataViewGraphicsTest.click("Print");
        panel.printAction.actionPerformed(null);
        // Ends the JVM with the frame still open.
        System.exit(0);
    }
}
