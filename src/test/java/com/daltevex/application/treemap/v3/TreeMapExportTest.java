/*
 * Runs the program's command-line export in a child JVM and checks the files it writes. treeMap
 * builds a headless java command with this JVM's class path, adds the options and then the shared
 * CSV, waits up to 180 seconds and requires exit code 0. export appends --out with a file in the
 * class folder and fails if that file is empty. The tests read the results back with ImageIO and
 * compare sizes or single pixels, so only size and layout differences are seen, not exact drawing.
 */
package com.daltevex.application.treemap.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The headless export, run as the program runs it: {@code TreeMap --out FILE [options] in.csv}
 * in a JVM of its own (main ends with System.exit).
 */
public class TreeMapExportTest {

    /**
     * One folder for all tests of the class, so the CSV written by csv is shared. JUnit requires a
     * ClassRule field to be public and static.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes in.csv on the first call only and returns the same file afterwards: four countries in
     * two regions, with Population and GDP columns.
     */
    private static File csv() throws Exception {
        File in = new File(folder.getRoot(), "in.csv");
        if (!in.exists()) {
            Files.write(in.toPath(), ("Region,Country,Population,GDP\nEurope,France,67,2700\nEurope,Germany,83,3800\n"
                    + "Asia,Japan,125,5000\nAsia,India,1380,2900\n").getBytes(StandardCharsets.UTF_8));
        }
        return in;
    }

    /** Runs TreeMap.main with the given options and returns what it printed. */
    private static String treeMap(String... args) throws Exception {
        // The child uses this JVM's java executable and class path, with java.awt.headless=true,
        // and runs TreeMap's main.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), TreeMap.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // The input file always comes last, after every option.
        cmd.add(csv().getPath());
        File log = folder.newFile();
        // Error output goes to the same log file, so the returned text holds both streams.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue("export timed out", p.waitFor(180, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The log is the failure message, so a nonzero exit shows what the program printed.
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    private static File export(String name, String... options) throws Exception {
        File out = new File(folder.getRoot(), name);
        List<String> args = new ArrayList<String>(Arrays.asList(options));
        // --out is added after the caller's options, so it follows any --settings as well.
        args.add("--out");
        args.add(out.getPath());
        String log = treeMap(args.toArray(new String[0]));
        assertTrue(name + " not written: " + log, out.length() > 0);
        return out;
    }

    private static BufferedImage image(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        assertTrue(file + " is no image", image != null);
        return image;
    }

    /** The extension picks the exporter (each exporter's own output is DataViewGraphicsTest's). */
    @Test
    public void writesTheFormatOfItsExtensionAtTheDefaultSize() throws Exception {
        // No format option is given, so the .jpg name alone must produce a JPEG. This is checked
        // through the format name of the first reader ImageIO finds for the file.
        File file = export("each.jpg");
        assertEquals("jpeg", ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next().getFormatName().toLowerCase());
        BufferedImage image = image(file);
        // 608 by 569 is the size expected when neither a dimension nor a settings file sets one.
        assertEquals(608, image.getWidth());
        assertEquals(569, image.getHeight());
    }

    @Test
    public void dpiOptionScalesImageExports() throws Exception {
        // 150 dpi over the 72 dpi a headless screen reports
        BufferedImage image = image(export("dpi.png", "--dpi", "150"));
        // 608 × 150 / 72 is 1266.7 and 569 × 150 / 72 is 1185.4, so both sides are the default
        // size scaled with the fraction dropped.
        assertEquals(1266, image.getWidth());
        assertEquals(1185, image.getHeight());
    }

    @Test
    public void settingsFileIsApplied() throws Exception {
        File settings = folder.newFile("s.mtms");
        // The settings file fixes the dimension at 250;150, and the image size must match it.
        Files.write(settings.toPath(), "<TreeMap><Settings dimension=\"250;150\" dimensionFixed=\"true\"/></TreeMap>"
                .getBytes(StandardCharsets.UTF_8));
        BufferedImage image = image(export("settings.png", "--settings", settings.getPath()));
        assertEquals(250, image.getWidth());
        assertEquals(150, image.getHeight());
    }

    /** An option after --settings adds to the file's settings, also when another came before it. */
    @Test
    public void optionsAfterTheSettingsOptionApply() throws Exception {
        File settings = folder.newFile("size.mtms");
        Files.write(settings.toPath(), "<TreeMap><Settings dimension=\"300;200\" dimensionFixed=\"true\"/></TreeMap>"
                .getBytes(StandardCharsets.UTF_8));
        // The reference image: 300 by 200, with Pie given on the command line alone.
        BufferedImage pie = image(export("pie300.png", "--dimension", "300;200", "--algorithm", "Pie"));
        // Squarified comes before --settings and Pie after it, and the file sets the same 300;200.
        // The corner pixel can then match the reference only if the later Pie won over both.
        BufferedImage after = image(export("after.png", "--algorithm", "Squarified", "--settings", settings.getPath(), "--algorithm", "Pie"));
        assertEquals(pie.getRGB(5, 5), after.getRGB(5, 5));
    }

    @Test
    public void dimensionAndAlgorithmOptionsSetTheSizeAndLayout() throws Exception {
        BufferedImage squarified = image(export("squarified.png", "--dimension", "300;200"));
        assertEquals(300, squarified.getWidth());
        assertEquals(200, squarified.getHeight());
        BufferedImage pie = image(export("pie.png", "--dimension", "300;200", "--algorithm", "Pie"));
        // a pie leaves the corners to the background, where the treemap puts a cell
        assertNotEquals(squarified.getRGB(5, 5), pie.getRGB(5, 5));
        // Points inside opposite corners of the 300 by 200 pie must both be background.
        assertEquals(pie.getRGB(5, 5), pie.getRGB(294, 194));
    }

    @Test
    public void groupByOptionAddsGroupHeaders() throws Exception {
        // Both images are 200 by 200 and sized by Population; the only difference is --groupby
        // Country, so the pixel near the top edge shows the header.
        BufferedImage plain = image(export("plain.png", "--dimension", "200;200", "--size", "Population"));
        BufferedImage grouped = image(export("grouped.png", "--dimension", "200;200", "--size", "Population", "--groupby", "Country"));
        // India, the largest country, sits at the top left; grouped by country it gets a header strip there
        assertNotEquals(plain.getRGB(100, 6), grouped.getRGB(100, 6));
    }

    @Test
    public void helpPrintsTheOptions() throws Exception {
        File out = new File(folder.getRoot(), "help.png");
        // --out is given but not checked; the test looks only at the option names in the help
        // text.
        String log = treeMap("--help", "--out", out.getPath());
        assertTrue(log, log.contains("--groupby") && log.contains("--out") && log.contains("--dimension"));
    }
}
