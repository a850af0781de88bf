package com.daltevex.docking.swing;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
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

    /**
     * A dockable floated by its title-bar Float across Options › Vertical: its window still closes,
     * as a user would close it if it still stands, and the dockable is then shown docked in the bar
     * that holds it now, while the program's docked naked dockables leave the frame as it is.
     */
    @Test
    public void flippingWithAFloatingDockableDocksItIntoTheNewBar() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        final JFrame frame = new JFrame();
        try {
            call(() -> {
                SwingDockingPanel panel = new SwingDockingPanel();
                frame.add(panel);
                frame.setSize(800, 600);
                frame.setVisible(true);
                JPanel seven = new JPanel();
                Dockable a = panel.createDockable(seven, "Seven", null);
                panel.getSecondaryBar().add2(a);
                panel.getLeftBar().add2(new SwingNakedDockable(new JPanel(), "Settings", null));
                frame.validate();
                panel.getSecondaryBar().remove2(a, true);
                Window window = SwingUtilities.getWindowAncestor(seven);

                panel.setFlipped(false);
                if (window.isVisible()) {
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                }
                frame.validate();
                assertFalse("Seven's window closed", window.isVisible());
                assertTrue("Seven in the new bar", panel.getSecondaryBar().getDockables().contains(a));
                assertTrue("Seven shown docked in the frame, at " + seven.getBounds(), seven.isShowing()
                        && SwingUtilities.getWindowAncestor(seven) == frame && seven.getHeight() > 0);
                window.dispose();
                return null;
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
