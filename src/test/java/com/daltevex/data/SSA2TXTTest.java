/*
 * Writes ten decades of male and female name files, each a header row, a type row and ranked rows,
 * then runs SSA2TXT with names.txt as its argument and that folder as working directory. It waits
 * for the process and reads the output. The first test checks the column order and the merged rows
 * for a name in both sexes or in one. The second drops one file and checks the other decades are
 * still merged.
 */
package com.daltevex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool reads the twenty name files of the working directory (so it runs in a JVM of its own,
 * which it ends) and writes one row per name with each decade's totals, counts and ranks by sex.
 */
public class SSA2TXTTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mergesTheDecadeFilesByName() throws Exception {
        File work = folder.getRoot();
        // Decades 1900 to 1990 in steps of 10 give ten decades and twenty files.
        for (int decade = 1900; decade <= 1990; decade += 10) {
            // The first line names the columns and the second gives their types, tab-separated
            // like the rows.
            String head = "Rank\tName\tNumber\nInteger\tString\tInteger\n";
            // John's count is decade minus 1800, so 190 in the 1990s and 180 in the 1980s, and he
            // appears only in male files.
            Files.write(new File(work, "SSA-" + decade + "s-male.txt").toPath(),
                    (head + "1\tJohn\t" + (decade - 1800) + "\n2\tAlex\t5\n").getBytes(StandardCharsets.UTF_8));
            // Mary's count is decade minus 1850, 140 in the 1990s and 130 in the 1980s; Alex is in
            // both sexes at rank 2, 5 male and 3 female.
            Files.write(new File(work, "SSA-" + decade + "s-female.txt").toPath(),
                    (head + "1\tMary\t" + (decade - 1850) + "\n2\tAlex\t3\n").getBytes(StandardCharsets.UTF_8));
        }
        // The child runs with this JVM's java binary and class path in the working folder, and
        // inheritIO sends its output to the test's console.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), SSA2TXT.class.getName(), "names.txt")
                .directory(work).inheritIO().start();
        // waitFor returns false if the process is still running after 60 seconds, which fails the
        // test.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        String out = new String(Files.readAllBytes(new File(work, "names.txt").toPath()), StandardCharsets.UTF_8);
        // The columns begin with the 1990s, then the 1980s, each decade giving total, male count,
        // female count, male rank and female rank.
        assertTrue(out, out.startsWith("\"Name\"\t\"Number 1990s\"\t\"Number male 1990s\"\t\"Number female 1990s\"\t"
                + "\"Rank male 1990s\"\t\"Rank female 1990s\"\t\"Number 1980s\""));
        // A name missing from one sex shows NaN for that count and rank, and the total equals the
        // other sex alone: 190 = 190.
        assertTrue(out, out.contains("\nJohn\t190\t190\tNaN\t1\tNaN\t180\t"));
        // Alex's total adds both sexes, 5 + 3 = 8, and holds rank 2 in each; the 1980s total is
        // also 8.
        assertTrue(out, out.contains("\nAlex\t8\t5\t3\t2\t2\t8\t"));
        assertTrue(out, out.contains("\nMary\t140\tNaN\t140\tNaN\t1\t130\t"));
    }

    @Test
    public void aMissingNameFileLeavesTheOtherFilesMerged() throws Exception {
        File work = folder.getRoot();
        for (int decade = 1900; decade <= 1990; decade += 10) {
            String head = "Rank\tName\tNumber\nInteger\tString\tInteger\n";
            Files.write(new File(work, "SSA-" + decade + "s-male.txt").toPath(),
                    (head + "1\tJohn\t" + (decade - 1800) + "\n").getBytes(StandardCharsets.UTF_8));
            // Skipping the 1900s female file leaves nineteen files.
            if (decade != 1900) {
                Files.write(new File(work, "SSA-" + decade + "s-female.txt").toPath(),
                        (head + "1\tMary\t" + (decade - 1850) + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), SSA2TXT.class.getName(), "names.txt")
                .directory(work).inheritIO().start();
        // Unlike the first test, the exit value is not checked; only the output's existence and
        // rows are.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        File names = new File(work, "names.txt");
        assertTrue("SSA-1900s-female.txt is missing, and no names.txt was written", names.exists());
        String out = new String(Files.readAllBytes(names.toPath()), StandardCharsets.UTF_8);
        // The 1990s and 1980s values match the first test, so the missing 1900s file does not
        // disturb the newer decades.
        assertTrue(out, out.contains("\nJohn\t190\t190\tNaN\t1\tNaN\t180\t"));
        assertTrue(out, out.contains("\nMary\t140\tNaN\t140\tNaN\t1\t130\t"));
    }
}
