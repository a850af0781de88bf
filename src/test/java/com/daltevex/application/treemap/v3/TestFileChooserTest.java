package com.daltevex.application.treemap.v3;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The developer's window: its button opens JavaFX's save dialog (GTK's, at the top left of the bare
 * X display); cancelled, it gives the window null to print. It needs a display, so it runs in a JVM
 * of its own.
 */
public class TestFileChooserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buttonOpensTheSaveDialog() throws Exception {
        String out = GuardedWindow.fork(folder, TestFileChooserTest.class);
        assertTrue(out, out.contains(" CHOSEN null\n"));
    }

    public static void main(String[] args) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        TestFileChooser.main(args);
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                ((JButton) ((JPanel) ((JFrame) f).getContentPane().getComponent(0)).getComponent(0)).doClick();
            }
        });
        // no window manager here, so the dialog gets no keys: click its Cancel button, found from
        // the dialog's lower right corner on the black screen (the window is 800 wide, the dialog more)
        Robot robot = new Robot();
        Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        BufferedImage shot = null;
        for (int i = 0; i < 60 && (shot == null || (shot.getRGB(1000, 700) & 0xffffff) == 0); i++) {
            Thread.sleep(1000);
            shot = robot.createScreenCapture(screen);
        }
        int w = 1000, h = 700;
        while (w < screen.width && (shot.getRGB(w, 700) & 0xffffff) != 0) w++;
        while (h < screen.height && (shot.getRGB(1000, h) & 0xffffff) != 0) h++;
        robot.mouseMove(w - 140, h - 23);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 0; i < 100 && printed.size() == 0; i++) {
            Thread.sleep(100);
        }
        old.println("DIALOG " + w + "x" + h + " CHOSEN " + printed.toString("UTF-8").trim());
        System.exit(0);
    }
}
