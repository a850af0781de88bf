/*
 * Lays out tree map children as a tag cloud: each child becomes a word sized by the node's size,
 * and the words are packed around a shared origin, largest first. breadthFirstLayout builds and
 * packs one sibling group, stores the packed words under the parent node and lowers the shared
 * scale to what that group needs. finishLayout must run after every group below its placeholder
 * has been packed. It scales each stored group by that one shared scale, centres it in its node's
 * shape, writes the result as the node's shape, and resets the scale for the next pass.
 */
package com.daltevex.treemap.v3.settings.algorithm.tagcloud;

import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapNode;
import com.daltevex.treemap.TreeMapWorker;
import com.daltevex.treemap.tagcloud.Debugger;
import com.daltevex.treemap.tagcloud.Orientation;
import com.daltevex.treemap.tagcloud.Point2d;
import com.daltevex.treemap.tagcloud.PositionIterator;
import com.daltevex.treemap.tagcloud.TagCloudDiagram;
import com.daltevex.treemap.tagcloud.TextShape;
import com.daltevex.treemap.tagcloud.Word;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HierarchicalTagCloudAlgorithm extends AbstractAlgorithm {

    /**
     * Words of the group being laid out; refilled on each breadthFirstLayout call and sorted so
     * placement order follows the words' natural order, reversed.
     */
    private final List words = new ArrayList<Word>();

    /**
     * Packed word lists keyed by the parent node passed to breadthFirstLayout; finishLayout reads
     * them back by node.
     */
    private final Map wordsByNode = new HashMap();

    /**
     * Word that caused the most recent overlap; reset per layout call, so it always belongs to the
     * current group's placed words.
     */
    private Word lastBlocker;

    private final Debugger debugger;

    /**
     * Starts at Double.MAX_VALUE so the first Math.min in breadthFirstLayout takes that group's
     * scale outright.
     */
    private double scale = Double.MAX_VALUE;

    private final OrientationMode orientationMode;

    /**
     * A 1x1 image whose only role here is to supply the Graphics2D handed to each Word.
     */
    private BufferedImage scratchImage;

    private int padding;

    public HierarchicalTagCloudAlgorithm(OrientationMode orientationMode) {
        this.orientationMode = orientationMode;
        scratchImage = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        padding = 4;
        debugger = Debugger.getInstance();
    }


    /**
     * Packs the children as non-overlapping words and returns false on every path.
     */
    public boolean breadthFirstLayout(Shape r, MutableTreeMapNode root, MutableTreeMapNode[] children, double shift, int modCount, int depth, TreeMapWorker worker) {
        final long t1 = System.currentTimeMillis();

        words.clear();
        final List placedWords = new ArrayList();

        debugger.setPlacedWords(placedWords);
        // Fixed seed, so HorizontalAndVertical gives the same orientations on every run.
        Random rand = new Random(1);

        Graphics2D g2d = (Graphics2D) scratchImage.getGraphics();

        // Only the first child is tested to decide whether this group is at leaf level.
        boolean isLeafLevel = children.length > 0 && children[0] != null && children[0].isLeaf();
        // A non-leaf group under a node labelled "root" is handed to the squarified layout with
        // the fixed values 4 and 3 in place of modCount and depth, and no words are stored for it.
        if(root.toString().equals("root") && !isLeafLevel) {
            AlgorithmFactory.SQUARIFIED.breadthFirstLayout(r, root, children, shift, 4, 3, worker);
            // The scratch graphics is disposed on both exit paths.
            g2d.dispose();
            return false;
        }

        for (final MutableTreeMapNode child : children) {
            String label = child.toString();
            boolean vertical;
            switch(orientationMode) {
                case AllHorizontal:
                    vertical = false;
                    break;
                case HorizontalAndVertical:
                    vertical = rand.nextBoolean();
                    break;
                default:
                    vertical = false;
                    break;
            }
            Orientation orientation = vertical ? Orientation.Vertical : Orientation.Horizontal;
            words.add(new Word(g2d, label, child.getSize(), child, orientation, padding));
        }
        g2d.dispose();

        Collections.sort(words);
        Collections.reverse(words);

        final TagCloudDiagram d = new TagCloudDiagram();
        final Point2d currentZero = new Point2d(0, 0);

        final PositionIterator positionIterator = new PositionIterator(r);

        double maxWordExtend = 0;
        lastBlocker = null;
        int called = 0;
        for (final Iterator iterator = words.iterator(); iterator.hasNext();) {
            final Word word = (Word) iterator.next();
            final double wordWidth = word.getShapeForLayout().getBounds2D().getWidth();
            final double wordHeight = word.getShapeForLayout().getBounds2D().getHeight();
            final double wordMin = Math.min(wordWidth, wordHeight);
            final double wordMax = Math.max(wordWidth, wordHeight);

            maxWordExtend = Math.max(wordMax, maxWordExtend);
            // Step size is a tenth of this word's longer side, but never under a twentieth of the
            // longest side seen so far. A first word 200 wide gets 20; a later word 40 wide then
            // gets max(4, 10) = 10.
            positionIterator.resetIterator(Math.max(wordMax / 10., maxWordExtend / 20.));
            // Each word starts at the diagram origin before being moved away from placed words.
            d.add(word, 0, 0);

            debugger.setNewWord(word, currentZero);

            double angle = Math.PI * 2;
            int tries = 0;
            int loops = 0;
            // move the word along the position iterator until it no longer overlaps a placed word
            while (newWordIntersectsPlacedWords(word, placedWords)) {

                // After 100 failed positions the step is doubled, so the search spreads outward
                // faster instead of probing near the origin indefinitely.
                if (loops > 100) {
                    positionIterator.doubleStepSize();
                    loops = 0;
                }
                positionIterator.getNextPosition(currentZero);
                word.setLocation(currentZero);
                called++;
                loops++;
            }

            placedWords.add(word);
            debugger.boxToVisualize(word.getHierarchicalBoundingBoxes().getTopBox());

            debugger.removeTriedLocations();

            called++;
        }

        // Stored under the parent so finishLayout can find it from that node.
        wordsByNode.put(root, placedWords);

        double s = computeScale(r, placedWords);
        // Keeping the smallest scale over all groups gives sibling clouds the same font scale.
        scale = Math.min(scale, s);

        final long t2 = System.currentTimeMillis();
        final double sec = (t2 - t1) / 1000d;
        System.out.println(String.format("time: %.3f", sec));
        return false;

    }

    @Override
    public void finishLayout(Rectangle2D containerRect, TreeMapModel model, Object placeholderShape) {
        // Does nothing when the placeholder has no children or its first child is null.
        final Iterable children = model.getChildren(placeholderShape);
        if(!children.iterator().hasNext()) {
            return;
        }

        final Object next = children.iterator().next();
        if(next == null) {
            return;
        }
        // Non-leaf children each own a packed group, so every child is placed in its own shape;
        // otherwise the placeholder itself owns the group.
        if(!model.isLeaf(next)) {
            for(TreeMapNode node : (Iterable<TreeMapNode>) model.getChildren(placeholderShape)) {

                final List list = (List)wordsByNode.get(node);
                placeWords(node.getShape(), scale, list);
            }
        } else {
            final List list = (List)wordsByNode.get(placeholderShape);
            placeWords(((TreeMapNode)placeholderShape).getShape(), scale, list);
        }

        // Reset so the next layout pass recomputes the minimum from scratch.
        scale = Double.MAX_VALUE;
    }

    /**
     * Returns the factor that makes the packed cloud's bounding box fit the bounds along its
     * tighter axis.
     */
    private double computeScale(Shape bounds, List placedWords) {

        // Compute space requirements:
        // area of bounding box (result of tag cloud algorithm)
        final Rectangle2D.Double bb = new Rectangle2D.Double();
        for (Iterator iterator = placedWords.iterator(); iterator.hasNext(); ) {
            Word word = (Word) iterator.next();
            bb.add(word.getShapeForLayout().getBounds2D());
        }

        Rectangle2D bounds2 = bounds.getBounds2D();
        final double width = bounds2.getWidth();
        final double height = bounds2.getHeight();

        // Bounds 200x100 give 2; a 50x50 cloud (ratio 1) is fitted by height, scale 100/50 = 2,
        // filling 100x100. A 100x20 cloud (ratio 5) is fitted by width, scale 200/100 = 2, filling
        // 200x40.
        double aspectFactor = width / height;

        final double bbAspectRatio = (bb.getWidth() / bb.getHeight());

        double scaleX = 0;
        double scaleY = 0;
        if (bbAspectRatio > aspectFactor) {
            // BB per definitionem der breitere. Scaliere Breite auf die, welche zur Verfuegung steht.
            scaleX = bounds2.getWidth() / bb.getWidth();
        } else {
            // BB per definitionem der hohe. Scaliere Hoehe auf die, welche zur Vefuegung steht.
            scaleX = bounds2.getHeight() / bb.getHeight();
        }
        return scaleX;
    }

    /**
     * The union box starts as an empty rectangle at the origin, so the origin always lies inside
     * it.
     */
    private void placeWords(Shape bounds, double scale, List placedWords) {
        // Compute space requirements:
        // area of bounding box (result of tag cloud algorithm)
        final Rectangle2D.Double bb = new Rectangle2D.Double();
        for (Iterator iterator = placedWords.iterator(); iterator.hasNext(); ) {
            Word word = (Word) iterator.next();
            bb.add(word.getShapeForLayout().getBounds2D());
        }

        Rectangle2D bounds2 = bounds.getBounds2D();
        final double freeSpaceX = bounds2.getWidth() - bb.getWidth() * scale;
        final double freeSpaceY = bounds2.getHeight() - bb.getHeight() * scale;

        // Maps the scaled box's left edge to the bounds' left edge plus half the free space.
        // Bounds x 10, width 200, box x -20, width 50, scale 2: free space 100, zero x = 10 + 40 +
        // 50 = 100, and the box's left edge lands at -40 + 100 = 60.
        Point2d currentZero = new Point2d(
                bounds2.getX() - bb.getX() * scale + freeSpaceX / 2,
                bounds2.getY() - bb.getY() * scale + freeSpaceY / 2);

        boolean allInside = true;
        for (Iterator iterator = placedWords.iterator(); iterator.hasNext(); ) {
            Word word = (Word) iterator.next();
            final Shape transformedShape = getShape(currentZero, scale, word.getShapeForLayout());
            // The scaled and translated word outline becomes the node's shape.
            word.getTreeMapNode().setShape(transformedShape);
            if(!bounds2.contains(transformedShape.getBounds2D())) {
                allInside = false;
            }
        }

        System.out.println("All Inside: " + allInside);
    }

    /**
     * Scales the word uniformly about its own origin, then translates by the position.
     */
    public Shape getShape(Point2d position, double scale, TextShape word) {
        return word.createTransformedShape(new AffineTransform(scale, 0, 0, scale, position.x, position.y));
    }

    /**
     * Checks whether the given word at its current position intersects any of the placed words.
     * The last blocking word is remembered and checked first.
     */
    public boolean newWordIntersectsPlacedWords(Word word, List placedWords) {

        // The previous blocker is tested first, since a word moved a short step usually still
        // overlaps it.
        if (lastBlocker != null) {
            if (word.intersects(lastBlocker)) {
                return true;
            }
        }

        for (final Iterator iterator = placedWords.iterator(); iterator.hasNext();) {
            final Word word2 = (Word) iterator.next();
            // Skips the blocker already tested above.
            if (word2 != lastBlocker) {

                if (word.intersects(word2)) {
                    lastBlocker = word2;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Hierarchical Tag Cloud";
    }

    public boolean isCompatible(Shape rectangle) {
        return rectangle instanceof Rectangle2D;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    public enum OrientationMode {
        AllHorizontal,
        HorizontalAndVertical
    }

}
