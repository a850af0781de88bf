/*
 * Two display-bound tests, each run as one task on the event thread. Each restores the look and
 * feel that was installed before it and disposes its frame even on failure. The first opens a
 * window of JY tabs and a JY combo box. For each of the offered actions it installs a different
 * look and feel, runs the action, and checks the installed class, a new combo UI, a sane tab
 * layout and a paint without an exception. The second runs the actions back to back on a drop-down
 * button and counts the arrow borders with arrows.
 */
package com.daltevex.util.swing.plaf.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.Assume;
import org.junit.Test;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SimpleDropDownButton;

/**
 * Each look and feel the program offers, chosen through its action, is installed and updates an
 * open window built from the JY components (tabs and a combo box with its own popup), which then
 * lays out and paints.
 */
public class LookAndFeelActionTest {

    @Test
    public void everyOfferedLookAndFeelInstallsAndUpdatesOpenWindows() throws Exception {
        // Without a display the test is skipped rather than failed.
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        // Action name to expected class name. Both Synthetica themes share one class, so they are
        // told apart only by name.
        final Map<String, String> expected = new HashMap<String, String>();
        expected.put("synthetica-whitevision", SyntheticaLookAndFeel.class.getName());
        expected.put("synthetica-bluemoon", SyntheticaLookAndFeel.class.getName());
        expected.put("nimbus", NimbusLookAndFeel.class.getName());
        expected.put("metal", MetalLookAndFeel.class.getName());
        expected.put("system", UIManager.getSystemLookAndFeelClassName());

        final LookAndFeel before = UIManager.getLookAndFeel();
        // An exception in the task is wrapped at the catch, so invokeAndWait reports it to the
        // test.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("laf");
                try {
                    JYTabbedPane tabs = new JYTabbedPane();
                    tabs.addTab("Layout", new JLabel("one"));
                    tabs.addTab("Colours", new JLabel("two"));
                    JYComboBox<String> combo = new JYComboBox<String>();
                    // A popup component of its own is part of what each look and feel must update.
                    combo.setPopupComponent(new JPanel());
                    combo.setItem("Dialog");
                    JPanel content = new JPanel();
                    content.add(tabs);
                    content.add(combo);
                    frame.setContentPane(content);
                    frame.pack();
                    frame.setVisible(true);

                    // Five actions for the five names in the map. A name missing from the map
                    // would give null and fail at equals.
                    assertEquals(5, LookAndFeelAction.TREEMAP_LOOK_AND_FEEL_ACTIONS.length);
                    for (LookAndFeelAction action : LookAndFeelAction.TREEMAP_LOOK_AND_FEEL_ACTIONS) {
                        String name = action.getLookAndFeelName();
                        // Start from another look and feel, so each choice must really switch.
                        UIManager.setLookAndFeel(expected.get(name).equals(MetalLookAndFeel.class.getName())
                                ? new NimbusLookAndFeel() : new MetalLookAndFeel());
                        // The old UI is kept to prove that the action updated the open window's
                        // components, not only UIManager.
                        Object comboUi = combo.getUI();
                        action.actionPerformed(null);

                        assertEquals(name, expected.get(name), UIManager.getLookAndFeel().getClass().getName());
                        assertTrue(name + " updates the open window", combo.getUI() != comboUi);

                        frame.pack();
                        frame.validate();
                        assertTrue(name, combo.getWidth() > 0 && combo.getHeight() > 0);
                        Rectangle first = tabs.getBoundsAt(0);
                        Rectangle second = tabs.getBoundsAt(1);
                        // Both tabs must have width and must not overlap. The rectangles are in
                        // the message so a failure shows the layout.
                        assertTrue(name + " " + first + " " + second,
                                first.width > 0 && second.width > 0 && !first.intersects(second));
                        BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
                        // There is no assertion here. Painting must simply finish without an
                        // exception.
                        content.paint(image.getGraphics());
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    frame.dispose();
                }
            }
        });
        UIManager.setLookAndFeel(before);
    }

    @Test
    public void aDropDownButtonShowsOneArrowAfterEachLookAndFeelChange() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", !java.awt.GraphicsEnvironment.isHeadless());
        final LookAndFeel before = UIManager.getLookAndFeel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("arrow");
                try {
                    SimpleDropDownButton button = new SimpleDropDownButton("Settings");
                    frame.setContentPane(new JPanel());
                    frame.getContentPane().add(button);
                    frame.pack();
                    frame.setVisible(true);
                    // Unlike the first test, there is no reset between actions, so each look and
                    // feel is applied over the previous one. The arrow count must stay 1, not
                    // grow.
                    for (LookAndFeelAction action : LookAndFeelAction.TREEMAP_LOOK_AND_FEEL_ACTIONS) {
                        action.actionPerformed(null);
                        assertEquals(action.getLookAndFeelName(), 1, arrows(button.getBorder()));
                    }
                    button.setArrowVisible(false);
                    assertEquals("hidden", 0, arrows(button.getBorder()));
                } finally {
                    frame.dispose();
                }
            }
        });
        UIManager.setLookAndFeel(before);
    }

    /**
     * Counts arrow borders through nested CompoundBorders, both outside and inside. An arrow
     * border is any border whose class name ends in $ArrowBorder. For example, a compound of an
     * arrow border outside and a compound of a line border and an arrow border inside gives 2. A
     * null border gives 0.
     */
    private static int arrows(Border border) {
        if (border instanceof CompoundBorder) {
            return arrows(((CompoundBorder) border).getOutsideBorder()) + arrows(((CompoundBorder) border).getInsideBorder());
        }
        return border != null && border.getClass().getName().endsWith("$ArrowBorder") ? 1 : 0;
    }
}
