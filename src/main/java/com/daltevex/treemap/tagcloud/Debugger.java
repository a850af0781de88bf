/*
 * Singleton Swing panel that shows a tag-cloud layout while it runs. It draws the placed words,
 * the word being tried, every location tried so far, bounding-box pairs coloured by status, and
 * optionally a tree of hierarchical boxes. Layout code feeds it through the setters, and
 * setNewWord also triggers a repaint. Each paint refits origin and scale so the words fill the
 * panel. A world point (x, y) is drawn at screen point (origin.x + x*scale, origin.y + y*scale).
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Debugger extends JPanel {
    private List placedWords;
    private TagCloudAlgorithm algorithm;
    private Word newWord;
    /**
     * Every access locks this list, so points can be added while a paint is reading them.
     */
    private final List triedLocations = new ArrayList();
    private final Point2d origin = new Point2d();
    double scale;
    private static Debugger instance;
    /**
     * Maps each box pair to a Boolean status: true draws the pair red, false draws it green.
     * Entries are only ever added.
     */
    private final HashMap boxPairs = new HashMap();
    private HierarchicalBoundingBox visualizedBox;

    private Debugger() {
        origin.set(200, 100);
        scale = 10;

        // Scale via mouse wheel.
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(final MouseWheelEvent e) {
                int rotation = e.getWheelRotation();
                // A positive rotation n multiplies the scale by 2n and a negative one divides it
                // by 2|n|. For example, 1 doubles it, -1 halves it and 3 multiplies it by 6.
                // fitView sets scale again at the next paint.
                double scaleFactor = rotation > 0 ? 2 * rotation : 1.0 / (2.0 * -rotation);
                scale = scale * scaleFactor;
            }
        });
    }


    /**
     * The algorithm stored here turns word shapes into screen shapes during painting.
     */
    public void showFrame(final TagCloudAlgorithm algorithm) {
        this.algorithm = algorithm;
        final JFrame frame = new JFrame();
        frame.setSize(500, 500);
        frame.setVisible(true);
        frame.getContentPane().add(this);
    }

    public static void creatDrawFrame(int width, int height, JPanel drawPanel) {
        final JFrame frame = new JFrame();
        frame.setSize(width, height);
        frame.setVisible(true);
        frame.getContentPane().add(drawPanel);
    }


    public void setPlacedWords(final List placedWords) {
        this.placedWords = placedWords;
    }

    protected void paintComponent(final Graphics graphics) {
        // Nothing is drawn until setNewWord has run; fitView also reads newWord directly.
        if (newWord == null) {
            return;
        }

        final Graphics2D g2 = (Graphics2D) graphics;

        final Rectangle bounds = this.getBounds();
        fitView(bounds);

        g2.setColor(getBackground());
        g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g2.setColor(Color.black);

        // Axis
        final int y0 = toScreenY(0);
        final int y100 = toScreenY(100);
        final int y200 = toScreenY(200);
        final int x0 = toScreenX(0);
        final int x200 = toScreenX(200);
        final int x400 = toScreenX(400);
        g2.drawLine(x200, y0, x200, y200);
        g2.drawLine(x0, y100, x400, y100);

        // Tried locations
        final int diameter = 4;
        final int radius = diameter / 2;
        synchronized(triedLocations) {
            for (final Iterator iter = Collections.unmodifiableList(triedLocations).iterator(); iter.hasNext();) {
                final Point2d p = (Point2d) iter.next();
                final int x = (int) (origin.x + p.x * scale);
                final int y = (int) (origin.y + p.y * scale);
                g2.fillOval(x - radius, y - radius, diameter, diameter);
            }
        }

        // Already placed words.
        try {
            for (final Iterator iter = placedWords.iterator(); iter.hasNext();) {
                final Word word = (Word) iter.next();
                final Shape shape = algorithm.getShape(origin, scale, word.getShapeForLayout());
                g2.draw(shape);
            }
        } catch (Exception e) {
            // Ignore
        }

        try {
            // The new word
            final Shape shape = algorithm.getShape(origin, scale, newWord.getShapeForLayout());
            g2.draw(shape);
        } catch (Exception e) {
            // Ignore
        }

        // Visualized box
        if (visualizedBox != null) {
            drawBoxTree(visualizedBox, g2);
        }

        // Boxes.
        for (Iterator iter = boxPairs.keySet().iterator(); iter.hasNext();) {
            final HierarchicalBoundingBoxPair pair = (HierarchicalBoundingBoxPair) iter.next();

            if (((Boolean) boxPairs.get(pair)).booleanValue()) {
                g2.setColor(Color.red);
            } else {
                g2.setColor(Color.green);
            }

            final HierarchicalBoundingBox b1 = pair.getThisBox();
            if (b1 != null) {
                final Rectangle2D p1 = b1.getBounds();
                g2.drawRect((int) Math.round(origin.x + scale * p1.getX()),
                            (int) Math.round(origin.y + scale * p1.getY()),
                            (int) Math.round(scale * p1.getWidth()),
                            (int) Math.round(scale * p1.getHeight()));
            }
            final HierarchicalBoundingBox b2 = pair.getOtherBox();
            if (b2 != null) {
                Rectangle2D p2 = b2.getBounds();
                g2.drawRect((int) (origin.x + scale * p2.getX()),
                            (int) (origin.y + scale * p2.getY()),
                            (int) (scale * p2.getWidth()),
                            (int) (scale * p2.getHeight()));
            }
        }
    }


    private int toScreenX(final double y0) {
        return (int) (origin.x + y0 * scale);
    }

    private int toScreenY(final double y) {
        return (int) (origin.y + y * scale);
    }

    /**
     * Draws the box in blue, then its descendants depth-first with an explicit stack. When a box
     * is expanded, all its non-null children are drawn and pushed; each popped box is then
     * expanded in turn. Leaves stop the descent.
     */
    private void drawBoxTree(final HierarchicalBoundingBox box, final Graphics2D g2) {
        g2.setColor(Color.blue);
        drawBox(box, g2);

        if (box.isLeaf()) {
            return;
        }

        Stack stack = new Stack();

        HierarchicalBoundingBox currentBox = box;
        while (true) {
            if (!currentBox.isLeaf()) {
                final HierarchicalBoundingBox[] children = currentBox.getChildren();
                for (int i = 0; i < children.length; i++) {
                    HierarchicalBoundingBox childBox = children[i];
                    if (childBox != null){
                        drawBox(childBox, g2);
                        stack.push(childBox);
                    }
                }
            }

            if (stack.isEmpty()) {
                break;
            }
            currentBox = (HierarchicalBoundingBox)stack.pop();
        }
    }

    private void drawBox(final HierarchicalBoundingBox box, final Graphics2D g2) {
        final Rectangle2D b = box.getBounds();
        g2.drawRect((int) (origin.x + scale * b.getX()),
                    (int) (origin.y + scale * b.getY()),
                    (int) (scale * b.getWidth()),
                    (int) (scale * b.getHeight()));
    }


    /**
     * Takes the union of the bounds of the placed words and the new word, then scales by the
     * tighter dimension. For example, a 400 by 200 panel (ratio 2) and a 50 by 10 cloud (ratio 5)
     * scale by width, giving 8. The cloud's min corner is then mapped onto the panel's corner.
     */
    private void fitView(final Shape availableSpace) {
        // The empty starting rectangle sits at (0, 0), and Rectangle2D.add keeps it in the union,
        // so the fitted area always includes the world origin.
        Rectangle2D shapeBounds = new Rectangle2D.Double();

        try {
            for (final Iterator iter = placedWords.iterator(); iter.hasNext();) {
                final Word word = (Word) iter.next();
                final Shape shape = word.getShapeForLayout();
                shapeBounds.add(shape.getBounds2D());
            }
        } catch (Exception e) {
            // ignore
        }

        shapeBounds.add(newWord.getShapeForLayout().getBounds2D());

        // Scale to fit cloud into shape.
        final Rectangle2D targetBounds = availableSpace.getBounds2D();
        final double targetRatio = targetBounds.getWidth() / targetBounds.getHeight();

        if (shapeBounds.getWidth() / shapeBounds.getHeight() > targetRatio) {
            // Scale by width
            scale = targetBounds.getWidth() / shapeBounds.getWidth();
        } else {
            // Scale by height.
            scale = targetBounds.getHeight() / shapeBounds.getHeight();

        }

        // Align the cloud's corner with the target's corner.
        origin.set(targetBounds.getX() - shapeBounds.getX() * scale,
                   targetBounds.getY() - shapeBounds.getY() * scale);
    }


    /**
     * Records a copy of the tried location, so the caller may reuse its point, and repaints.
     */
    public void setNewWord(final Word shape, final Point2d location) {
        synchronized(this.triedLocations) {
            triedLocations.add(new Point2d(location));
            this.newWord = shape;
            this.repaint();
        }
    }

    public void removeTriedLocations() {
        synchronized(this.triedLocations) {
            triedLocations.clear();
        }
    }

    public void setHierarchicalBoundingBoxPair(final HierarchicalBoundingBox box1, final HierarchicalBoundingBox box2, final boolean status) {
        boxPairs.put(new HierarchicalBoundingBoxPair(box1, box2), Boolean.valueOf(status));
        repaint();
    }

    /**
     * No repaint is requested; the box appears at the next paint.
     */
    public void boxToVisualize(HierarchicalBoundingBox box) {
        visualizedBox = box;
    }

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static Debugger getInstance() {
        if (instance == null) {
            instance = new Debugger();
        }
        return instance;
    }
}
