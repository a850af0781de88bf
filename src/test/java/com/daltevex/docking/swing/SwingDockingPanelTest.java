package com.daltevex.docking.swing;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.daltevex.docking.Dockable;
import com.daltevex.docking.DockingBar;

/**
 * SwingDockingDemo's Options › Vertical: setFlipped lays the same dockables out the other way,
 * the center and each bar's shown dockable still shown, and flipping back gives the first layout.
 */
public class SwingDockingPanelTest {

    @Test
    public void flippingKeepsTheCenterAndTheShownDockables() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        final JFrame frame = new JFrame();
        try {
            call(() -> {
                SwingDockingPanel panel = new SwingDockingPanel();
                frame.add(panel);
                frame.setSize(800, 600);
                frame.setVisible(true);
                JPanel center = new JPanel();
                panel.setCenterComponent(center);
                panel.getPrimaryBar().add2(panel.createDockable(new JPanel(), "P", null));
                Dockable a = panel.createDockable(new JPanel(), "A", null), b = panel.createDockable(new JPanel(), "B", null);
                panel.getLeftBar().add2(a);
                panel.getLeftBar().add2(b);
                panel.getLeftBar().insert(b, true);
                panel.setSize(100.0);
                panel.setInnerFirstDivider(200.0);
                frame.validate();
                String first = bounds(panel, center, (Component) b.getContent());

                panel.setFlipped(false);
                frame.validate();
                DockingBar bar = panel.getLeftBar();
                assertEquals(Arrays.asList(a, b), bar.getDockables());
                assertEquals(0, ((Component) bar).getY());
                assertEquals(panel.getWidth(), ((Component) bar).getWidth());
                assertFalse(((Component) a.getContent()).isShowing());
                for (Component shown : new Component[]{center, (Component) b.getContent()}) {
                    assertTrue(shown.isShowing() && shown.getWidth() > 0 && shown.getHeight() > 0);
                }

                panel.setFlipped(true);
                frame.validate();
                assertEquals(first, bounds(panel, center, (Component) b.getContent()));
                return null;
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static String bounds(SwingDockingPanel panel, Component... components) {
        String bounds = "";
        for (Component c : components) {
            bounds += SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), panel) + " ";
        }
        return bounds;
    }
}
