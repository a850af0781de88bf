/*
 * Opens a window with three fixed rectangles drawn through the IGraphics API on a Swing panel, and
 * lets the user pick one with the mouse. The mouse listener and paintComponent share the rectangle
 * array and the selection object. A press updates the selection and asks for a repaint, and
 * painting reads the selection to choose red or palette colors. Rectangles are painted in array
 * order and hit-tested in reverse, so where they overlap the one drawn last is the one picked.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A simple program to show how IGraphics API can be used
 */
public class IGraphicsApp {

    public IGraphicsApp() {
        // Each row is x, y, width, height in panel pixels, and later rows are painted over earlier
        // ones.
        double[][] rects = {{50, 50, 200, 200}, {150, 28, 140, 300}, {300, 48, 100, 30}};

        final SimpleSingleSelection<Integer> selection = new SimpleSingleSelection<Integer>();

        final JPanel panel = new JPanel() {
            {
                // Selects the topmost rectangle under the mouse
                addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // Stays -1 when the press misses every rectangle, which leaves the
                        // previous selection in place.
                        int index = -1;

                        // Scans from the last row down so that overlaps resolve to the topmost
                        // rectangle. For example, a press at (200, 100) fails the third row
                        // because 300 is not below 200, then matches the second row, giving index
                        // 1.
                        for (int i = rects.length - 1; i >= 0; i--) {
                            double[] rect = rects[i];
                            // The comparisons are strict, so a press exactly on an edge is not a
                            // hit.
                            if (rect[0] < e.getX() && e.getX() < rect[0] + rect[2]) {
                                if (rect[1] < e.getY() && e.getY() < rect[1] + rect[3]) {
                                    index = i;
                                    break;
                                }
                            }
                        }

                        if (index >= 0) {
                            selection.setSelected(index);
                            repaint();
                        }
                    }
                });
            }

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                Graphics2D g2d = (Graphics2D) g;
                // A new wrapper is built on each paint around this call's Graphics, and its
                // constructor turns antialiasing on for it.
                IGraphics graphics = new SwingIGraphics(g2d);
                CPColor<Color> backgroundfillColor = new CPColorImp(UIManager.getColor("Table.background"));
                graphics.setColor(backgroundfillColor);
                // Clears the whole panel to the look-and-feel table background before the
                // rectangles are drawn on top.
                graphics.fillRectange(0, 0, getWidth(), getHeight());

                Integer selected = selection.getSelected();
                for (int i = 0; i < rects.length; i++) {
                    double[] rect = rects[i];


                    // selected is null until the first hit, so the null check has to run before
                    // the comparison that unboxes it.
                    if (selected != null && i == selected) {
                        CPColor<Color> selectionFillColor = new CPColorImp(Color.RED);
                        graphics.setColor(selectionFillColor);
                        graphics.fill(Rectangle2D.create(rect[0], rect[1], rect[2], rect[3]));

                        CPColor<Color> selectionBorderColor = new CPColorImp(Color.RED.brighter().brighter());
                        graphics.setColor(selectionBorderColor);
                        graphics.draw(Rectangle2D.create(rect[0], rect[1], rect[2], rect[3]));
                    } else {
                        CPColor<Color> fillColor = new CPColorImp(ColorPalette.INSTANCE.getColorBackground());
                        graphics.setColor(fillColor);
                        graphics.fill(Rectangle2D.create(rect[0], rect[1], rect[2], rect[3]));

                        CPColor<Color> borderColor = new CPColorImp(ColorPalette.INSTANCE.getColorBorder());
                        graphics.setColor(borderColor);
                        graphics.draw(Rectangle2D.create(rect[0], rect[1], rect[2], rect[3]));
                    }
                }
            }
        };

        JFrame frame = new JFrame("IGraphics");
        frame.setSize(800, 500);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(panel);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        // Builds the frame on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new IGraphicsApp();
            }
        });
    }
}
