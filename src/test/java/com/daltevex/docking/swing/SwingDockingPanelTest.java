package com.daltevex.docking.swing;

import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.function.BiConsumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.daltevex.docking.Dockable;
import com.daltevex.docking.DockingBar;
import com.daltevex.docking.swing.splitter.TwoComponentsSplitter;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.plaf.jydocking.DockingViewTitlebar;

/**
 * SwingDockingDemo's Options › Vertical: setFlipped lays the same dockables out the other way,
 * the center and each bar's shown dockable still shown, and flipping back gives the first layout.
 */
public class SwingDockingPanelTest {

    @Test
    public void flippingKeepsTheCenterAndTheShownDockables() throws Exception {
        inFrame(800, 600, (frame, panel) -> {
            JPanel center = new JPanel();
            panel.setCenterComponent(center);
            panel.getPrimaryBar().add(panel.createDockable(new JPanel(), "P", null));
            Dockable a = panel.createDockable(new JPanel(), "A", null), b = panel.createDockable(new JPanel(), "B", null);
            panel.getLeftBar().add(a);
            panel.getLeftBar().add(b);
            panel.getLeftBar().insert(b, true);
            panel.setSize(100.0);
            panel.setInnerFirstDivider(200.0);
            frame.validate();
            String first = bounds(panel, center, (Component) b.getContent());

            panel.setFlipped(false);
            frame.validate();
            DockingBar bar = panel.getLeftBar();
            assertEquals("the new top bar holds A and B", Arrays.asList(a, b), bar.getDockables());
            assertEquals("the left bar lies at the top", 0, ((Component) bar).getY());
            assertEquals("the top bar spans the panel", panel.getWidth(), ((Component) bar).getWidth());
            assertFalse("A stays hidden", ((Component) a.getContent()).isShowing());
            for (Component shown : new Component[]{center, (Component) b.getContent()}) {
                assertTrue("shown and not empty: " + shown, shown.isShowing() && shown.getWidth() > 0 && shown.getHeight() > 0);
            }

            panel.setFlipped(true);
            frame.validate();
            assertEquals("flipped back, the center and B lie as at first", first, bounds(panel, center, (Component) b.getContent()));
        });
    }

    /**
     * In the demo's sizes, a divider dragged past the panel's edge keeps the center shown across a
     * flip, and a primary and a left area hidden across a flip come back at their sizes.
     */
    @Test
    public void flippingKeepsDraggedAndHiddenAreasWithinThePanel() throws Exception {
        inFrame(1000, 700, (frame, panel) -> {
            JPanel center = new JPanel();
            panel.setCenterComponent(center);
            Dockable p = panel.createDockable(new JPanel(), "P", null), l = panel.createDockable(new JPanel(), "L", null);
            Dockable r = panel.createDockable(new JPanel(), "R", null);
            panel.getPrimaryBar().add(p);
            panel.getLeftBar().add(l);
            panel.getRightBar().add(r);
            panel.getSecondaryBar().add(panel.createDockable(new JPanel(), "S", null));
            panel.setSize(100.0);
            panel.setOuterSecondDivider(300.0);
            panel.setInnerFirstDivider(250.0);
            panel.setInnerSecondDivider(300.0);
            frame.validate();
            // R's divider dragged to a pointer past the panel's right edge, then a flip.
            Component divider = SwingUtilities.getAncestorOfClass(TwoComponentsSplitter.class,
                    (Component) r.getContent()).getComponent(0);
            divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    panel.getWidth(), 0, 1, false));
            panel.setFlipped(false);
            frame.validate();
            Component right = (Component) r.getContent();
            assertTrue("the center shown and R within the panel: " + bounds(panel, center, right),
                    center.getHeight() > 0 && right.getY() >= 0 && right.getHeight() >= 0);

            // P and L hidden by their bar buttons, a flip, and shown again.
            panel.getPrimaryBar().insert(p, false);
            panel.getLeftBar().insert(l, false);
            panel.setFlipped(true);
            frame.validate();
            panel.getPrimaryBar().insert(p, true);
            panel.getLeftBar().insert(l, true);
            frame.validate();
            assertEquals("P shown again at the height it had", 100, ((Component) p.getContent()).getHeight());
            assertEquals("L shown again at the width it had", 250, ((Component) l.getContent()).getWidth());
        });
    }

    /**
     * A dockable floated by its title-bar Float across Options › Vertical: the flip closes its
     * floating window, and the dockable is then shown docked in the bar that holds it now, while the
     * program's docked naked dockables leave the frame as it is.
     */
    @Test
    public void flippingWithAFloatingDockableDocksItIntoTheNewBar() throws Exception {
        inFrame(800, 600, (frame, panel) -> {
            JPanel seven = new JPanel();
            Dockable a = panel.createDockable(seven, "Seven", null);
            panel.getSecondaryBar().add(a);
            panel.getLeftBar().add(new SwingNakedDockable(new JPanel(), "Settings", null));
            frame.validate();
            panel.getSecondaryBar().remove(a, true);
            Window window = SwingUtilities.getWindowAncestor(seven);

            panel.setFlipped(false);
            frame.validate();
            assertFalse("Seven's window closed", window.isVisible());
            assertTrue("Seven in the new bar", panel.getSecondaryBar().getDockables().contains(a));
            assertTrue("Seven shown docked in the frame, at " + seven.getBounds(), seven.isShowing()
                    && SwingUtilities.getWindowAncestor(seven) == frame && seven.getHeight() > 0);
            window.dispose();
        });
    }

    /**
     * Float, picked from the bar button of a dockable that another one hides, opens the dockable in
     * a window of its own.
     */
    @Test
    public void floatingAHiddenDockableOpensItInAWindowOfItsOwn() throws Exception {
        inFrame(800, 600, (frame, panel) -> {
            JPanel hidden = new JPanel();
            Dockable a = panel.createDockable(hidden, "A", null), b = panel.createDockable(new JPanel(), "B", null);
            panel.getLeftBar().add(a);
            panel.getLeftBar().add(b);
            panel.getLeftBar().insert(b, true);
            frame.validate();

            panel.getLeftBar().remove(a, true);
            Window window = SwingUtilities.getWindowAncestor(hidden);
            assertTrue("A in a window of its own", window != frame && window.isVisible());
            window.dispose();
        });
    }

    /**
     * A docking view's title bar gives an action of the view's own, none of the four default kinds,
     * a button too.
     */
    @Test
    public void aTitlebarShowsAButtonForAnActionOfItsOwn() throws Exception {
        call(() -> {
            DockingViewTitlebar titlebar = (DockingViewTitlebar) new JYDockingView("v", "V").getComponent(0);
            Action help = new AbstractAction("Help") {
                public void actionPerformed(ActionEvent e) {
                }
            };
            titlebar.addAction(help);
            assertEquals(Arrays.asList(help), Arrays.asList(titlebar.getActions()));
            assertEquals("title, glue and the button", 3, titlebar.getComponentCount());
            return null;
        });
    }

    /**
     * Shows a new panel in a frame of the given size and checks it on the event thread, then disposes
     * the frame.
     */
    private static void inFrame(int width, int height, BiConsumer<JFrame, SwingDockingPanel> check) throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        final JFrame frame = new JFrame();
        try {
            call(() -> {
                SwingDockingPanel panel = new SwingDockingPanel();
                frame.add(panel);
                frame.setSize(width, height);
                frame.setVisible(true);
                check.accept(frame, panel);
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
