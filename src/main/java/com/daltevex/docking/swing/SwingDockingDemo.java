/*
 * Opens a demo frame that holds a SwingDockingPanel. Eleven plain colored panels become dockables:
 * one is set as the center and the other ten are spread over the four bars. A File menu offers
 * printing and an Options menu toggles the panel's flipped state, and the divider positions and
 * size are set last.
 */
package com.daltevex.docking.swing;

import com.daltevex.util.swing.action.PrintAction;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class SwingDockingDemo {

    public SwingDockingDemo() {
        JFrame frame = new JFrame();
        frame.setTitle("Docking Demo");
        frame.setSize(1000, 700);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The frame is made visible before its content is added; the later validate lays out the
        // panel and the menu bar.
        frame.setVisible(true);

        final SwingDockingPanel panel = new SwingDockingPanel();
        frame.getContentPane().add(panel);

        final JPanel panel0 = new JPanel();
        panel0.setBackground(Color.white);
        final JPanel panel1 = new JPanel();
        panel1.setBackground(Color.red);
        final JPanel panel2 = new JPanel();
        panel2.setBackground(Color.green);
        final JPanel panel3 = new JPanel();
        panel3.setBackground(Color.blue);
        final JPanel panel4 = new JPanel();
        panel4.setBackground(Color.pink);
        final JPanel panel5 = new JPanel();
        panel5.setBackground(Color.cyan);
        final JPanel panel6 = new JPanel();
        panel6.setBackground(Color.magenta);
        final JPanel panel7 = new JPanel();
        panel7.setBackground(Color.yellow);
        final JPanel panel8 = new JPanel();
        panel8.setBackground(Color.orange);
        final JPanel panel9 = new JPanel();
        panel9.setBackground(Color.lightGray);
        final JPanel panel10 = new JPanel();
        panel10.setBackground(Color.darkGray);

        // getResource resolves the icon name relative to this class's package, and the same icon
        // is shared by every dockable.
        ImageIcon icon = new ImageIcon(getClass().getResource("daltevex.png"));
        // Zero is never added to a bar; only its content panel becomes the center component.
        panel.setCenterComponent((JComponent) panel.createDockable(panel0, "Zero", icon).getContent());

        // The first add on each bar shows that dockable, so One, Five, Seven and Nine start
        // visible and the rest start hidden.
        panel.getPrimaryBar().add(panel.createDockable(panel1, "One", icon));
        panel.getPrimaryBar().add(panel.createDockable(panel2, "Two", icon));
        panel.getPrimaryBar().add(panel.createDockable(panel3, "Three", icon));
        panel.getPrimaryBar().add(panel.createDockable(panel4, "Four", icon));
        panel.getRightBar().add(panel.createDockable(panel5, "Five", icon));
        panel.getRightBar().add(panel.createDockable(panel6, "Six", icon));
        panel.getSecondaryBar().add(panel.createDockable(panel7, "Seven", icon));
        panel.getSecondaryBar().add(panel.createDockable(panel8, "Eight", icon));
        panel.getLeftBar().add(panel.createDockable(panel9, "Nine", icon));
        panel.getLeftBar().add(panel.createDockable(panel10, "Ten", icon));

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        // The print action is built with the frame.
        fileMenu.add(new PrintAction(frame));
        menuBar.add(fileMenu);

        JMenu optionsMenu = new JMenu("Options");
        final JCheckBoxMenuItem verticalMenuItem = new JCheckBoxMenuItem("Vertical", true);
        optionsMenu.add(verticalMenuItem);
        // The item starts selected, and an item listener runs only on a change, so setFlipped is
        // called only when the user toggles it.
        verticalMenuItem.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                panel.setFlipped(verticalMenuItem.isSelected());
            }
        });
        menuBar.add(optionsMenu);

        frame.setJMenuBar(menuBar);

        frame.validate();

        // These values are passed to the panel after the frame has been validated, in this order.
        panel.setInnerFirstDivider(250.0);
        panel.setInnerSecondDivider(300.0);
        panel.setSize(100.0);
        panel.setOuterSecondDivider(300.0);
    }

}
