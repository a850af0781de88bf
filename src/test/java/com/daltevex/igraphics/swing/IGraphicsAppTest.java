/*
 * Runs the IGraphics demo end to end. It starts `main`, finds the frame titled "IGraphics" and
 * paints its first content component into images. It then checks background and rectangle pixels,
 * dispatches a press and checks that the topmost rectangle under the press turns red. It needs a
 * real display and is skipped when headless. The frame is disposed in `finally`, even when an
 * assertion fails.
 */
package com.daltevex.igraphics.swing;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static com.daltevex.application.treemap.v3.GuardedWindow.showing;
import static com.daltevex.application.treemap.v3.GuardedWindow.untilFound;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

/**
 * The IGraphics demo starts, opens its window and draws its rectangles through SwingIGraphics;
 * a press inside a rectangle paints it red.
 */
public class IGraphicsAppTest {

    @Test
    public void startsOpensAndDraws() throws Exception {
        // `Assume` reports the test as skipped rather than failed when no display is available.
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        IGraphicsApp.main(new String[0]);
        final JFrame f = (JFrame) untilFound(() -> showing(c -> c instanceof Frame && "IGraphics".equals(((Frame) c).getTitle())), "IGraphics window");
        try {
            call(() -> {
                // The window will be disposed when closed, instead of running whatever close
                // action the demo set.
                f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                JPanel panel = (JPanel) f.getContentPane().getComponent(0);
                // OR-ing in `0xFF000000` forces full alpha, so the expected value compares equal
                // to the opaque pixels painted into the ARGB image.
                int background = UIManager.getColor("Table.background").getRGB() | 0xFF000000;
                int fill = ColorPalette.INSTANCE.getColorBackground().getRGB() | 0xFF000000;

                BufferedImage image = paint(panel);
                assertEquals("cleared background", background, image.getRGB(20, 20));
                assertEquals("first rectangle", fill, image.getRGB(100, 150));
                assertEquals("second rectangle", fill, image.getRGB(200, 300));
                assertEquals("third rectangle", fill, image.getRGB(350, 60));
                assertEquals("outside all", background, image.getRGB(500, 400));

                // (160, 100) lies in the first and second: the second, drawn on top, is selected.
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 160, 100, 1, false, MouseEvent.BUTTON1));
                // The panel is repainted after the press, so the new selection shows in the image.
                image = paint(panel);
                int red = Color.RED.getRGB();
                assertEquals("selected second", red, image.getRGB(200, 300));
                assertEquals("first stays", fill, image.getRGB(100, 150));
                return null;
            });
        } finally {
            // Runs the disposal on the event dispatch thread and waits for it to finish.
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }

    /**
     * Paints synchronously into an ARGB image the size of the component. A zero width or height
     * makes the `BufferedImage` constructor throw `IllegalArgumentException`.
     */
    private static BufferedImage paint(Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }
}
