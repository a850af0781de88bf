/*
 * Lays out child tree-map nodes as a word cloud inside a rectangle. breadthFirstLayout builds one
 * Word per child, up to maxTags, sorts them largest first, and starts each one at the origin. It
 * then moves the word outward along an Archimedean spiral or a widening rectangular walk until its
 * bounding boxes overlap no placed word. fitWordsToShape then scales and centres the combined box
 * of the placed words into the target rectangle and stores each word's outline on its node as that
 * node's shape. Font, orientation mode and spiral kind come from a shared property set, and
 * lastCollidingWord carries collision state from one intersection test to the next.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.DefaultTreeMapFieldSettings;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapWorker;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class TagCloudAlgorithm extends AbstractAlgorithm {
    public static final String PROPERTY_FONT = "font";
    public static final String PROPERTY_ORIENTATIONMODE = "orientationMode";
    public static final String PROPERTY_SPIRAL = "spiral";

    public enum OrientationMode {
        AllHorizontal, HorizontalAndVertical
    }

    public enum Spiral {
        Archimedean, Rectangular
    }

    /**
     * Words built for the current layout; cleared at the start of every call, then ordered by
     * descending size so the biggest words are placed first.
     */
    private final List words = new ArrayList<Word>();

    /**
     * Placed word that last blocked a candidate. It is tested first on the next check because a
     * word moving in small steps usually still hits the same neighbour; reset before each
     * placement pass.
     */
    private Word lastCollidingWord;

    private final Debugger debugger = null;
    /**
     * A 1x1 grayscale image whose only role is to supply a Graphics2D for measuring text outlines.
     */
    private BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);

    /**
     * Caps how many children become words; children past this index get no word.
     */
    private int maxTags = 500;
    /**
     * Passed to each Word as the depth limit of its bounding-box hierarchy.
     */
    private int nSubdivisions = 6;

    /**
     * Backs getProperties; the three properties below register their defaults: the default
     * labeling font, all horizontal and rectangular stepping.
     */
    private final MutableProperties properties = new SimpleProperties();
    private final MutableProperty fontProperty = properties.addProperty(PROPERTY_FONT, DefaultTreeMapFieldSettings.getDefaultLabelingFont());
    private final MutableProperty orientationModeProperty = properties.addProperty(PROPERTY_ORIENTATIONMODE, OrientationMode.AllHorizontal);
    private final MutableProperty spiralProperty = properties.addProperty(PROPERTY_SPIRAL, Spiral.Rectangular);

    public TagCloudAlgorithm() {
    }


    /**
     * Overrides the three property defaults; a null font leaves the graphics font unchanged during
     * layout.
     */
    public TagCloudAlgorithm(OrientationMode orientationMode, Spiral spiral, Font font) {
        this.orientationModeProperty.setValue(orientationMode);
        this.spiralProperty.setValue(spiral);
        this.fontProperty.setValue(font);
    }

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Returns true if the worker reports cancellation, disposing the graphics first, and false
     * after a full layout. A word's relative size is the child's size over totalWeight, so a child
     * of size 30 under total weight 120 gets 0.25.
     */
    public boolean breadthFirstLayout(Shape rectangle, MutableTreeMapNode root, MutableTreeMapNode[] children, double totalWeight, int level, int nodeID, TreeMapWorker treeMapWorker) {
        long t1 = System.currentTimeMillis();
        words.clear();


        final List placed = new ArrayList();
        if(debugger!=null) debugger.setPlacedWords(placed);


        // The fixed seed makes HorizontalAndVertical choose the same orientations for the same
        // input on every run.
        final Random unseededRandom = new Random(1);

        // number of placement attempts
        int counter = 0;

        // Word's constructor derives a 40 pt font from this graphics object and sets it back, so
        // every word is measured in the configured font family at one reference size.
        Graphics2D graphics2D = (Graphics2D) image.getGraphics();
        if (this.fontProperty.getValue() != null) {
            graphics2D.setFont((Font) fontProperty.getValue());
        }
        // Takes children in array order before sorting; with 800 children and maxTags 500, only
        // the first 500 become words.
        for (int i = 0, size = Math.min(maxTags, children.length); i < size; i++) {
            // Cancellation is polled per child, once after building, and once per word during
            // placement.
            if (treeMapWorker != null && treeMapWorker.isCancelled()) {
                graphics2D.dispose();
                return true;
            }

            final MutableTreeMapNode child = children[i];

            final String wordText = child.toString();

            boolean drawVertically = false;
            switch ((OrientationMode) orientationModeProperty.getValue()) {
                case AllHorizontal:
                    drawVertically = false;
                    break;
                case HorizontalAndVertical:
                    drawVertically = unseededRandom.nextBoolean();
                    break;
            }
            final Orientation orientation;
            if (drawVertically) {
                orientation = Orientation.Vertical;
            } else {
                orientation = Orientation.Horizontal;
            }

            // now adjust the size relative to the total weight
            final double size1 = child.getSize() / totalWeight;

            // The word is built centred on the origin and scaled by its relative size.
            final Word word = new Word(graphics2D, wordText, size1, child, orientation, nSubdivisions);
            words.add(word);
        }

        if (treeMapWorker != null && treeMapWorker.isCancelled()) {
            graphics2D.dispose();
            return true;
        }

        // Sorting ascending and then reversing gives descending size, so large words claim the
        // centre and small ones fill the gaps.
        Collections.sort(words);
        Collections.reverse(words);

        final TagCloudDiagram result = new TagCloudDiagram();

        final ArchimedeanSpiral spiral;
        switch ((Spiral) spiralProperty.getValue()) {
            case Archimedean:
                // After the descending sort the last word is the smallest, so the spiral step is
                // 5% of the smallest word's height, for example 0.4 for a height of 8.
                spiral = new ArchimedeanSpiral(0.05 * ((Word) words.get(words.size() - 1)).getShapeForLayout().getBounds().height);
                break;
            case Rectangular:
            default:
                // A null spiral selects the PositionIterator walk below.
                spiral = null; // Use step size increase with Rectangle layout
        }

        final Point2d nextPosition = new Point2d(0, 0);
        final PositionIterator iterator = new PositionIterator(rectangle);

        // After more than 100 positions at one step size the step doubles, so a word in a crowded
        // centre reaches open space in fewer tries.
        final  int maxStepSizePlateau = 100;
        // Largest long side of any word so far; it only grows, so step sizes for later small words
        // stay tied to the earlier big ones.
        double maxDistance = 0;
        lastCollidingWord = null;
        for (final Iterator wordIterator = words.iterator(); wordIterator.hasNext(); ) {
            if (treeMapWorker != null && treeMapWorker.isCancelled()) {
                graphics2D.dispose();
                return true;
            }
            Word word = (Word) wordIterator.next();

            final double width = word.getShapeForLayout().getBounds2D().getWidth();
            final double height = word.getShapeForLayout().getBounds2D().getHeight();
            double wordMinLength = Math.min(width, height);
            final double wordMaxLength = Math.max(width, height);
            double angle = Math.PI * 2; // next angle to try, in radians
            maxDistance = Math.max(wordMaxLength, maxDistance);

            // The step restarts for every word at the larger of a tenth of its own long side and a
            // twentieth of maxDistance; for a 60-long word after a 200-long one that is max(6, 10)
            // = 10.
            iterator.resetIterator(Math.max(wordMaxLength / 10, maxDistance / 20));

            // Puts the word at (0, 0), so every word first tries the centre before any movement.
            result.add(word, 0.0, 0.0);
            if(debugger!=null)debugger.setNewWord(word, nextPosition);
            int theta = 0;
            // Each loop pass computes a new position and moves the word there before the next
            // overlap test.
            while (newWordIntersectsPlacedWords(word, placed)) {
                if (spiral != null) {
                    spiral.get(angle, nextPosition);
                    final double distance = spiral.getRadius(angle);
                    // The increment reduces to 0.5 / distance, which keeps the arc length per step
                    // near 0.5; at radius 10 the angle grows by 0.05 radians.
                    angle += 0.5 / (2 * distance) * 2;
                } else {
                     // theta counts positions tried at the current step size.
                     if (theta > maxStepSizePlateau) {
                         iterator.doubleStepSize();
                         theta = 0;
                     }
                    iterator.getNextPosition(nextPosition);
                    theta++;
                }

                word.setLocation(nextPosition);
                counter++;


            }
            // A word joins the placed list only once it fits, so all later words are tested
            // against it.
            placed.add(word);
            if(debugger!=null) {
                debugger.boxToVisualize(word.getHierarchicalBoundingBoxes().boundingBox);
                debugger.removeTriedLocations();
            }
            counter++;
        }

        // Clears every child's shape first, so children that got no word end up with a null shape.
        for (MutableTreeMapNode child : children) {
            child.setShape(null);
        }

        fitWordsToShape(rectangle, placed);

        long t2 = System.currentTimeMillis();

        graphics2D.dispose();
        return false;
    }

    /**
     * Placement coordinates are arbitrary units around the origin; this step maps them onto the
     * target rectangle with one uniform scale.
     */
    private void fitWordsToShape(Shape rectangle, List placed) {
        final Rectangle2D boundingBox = new Rectangle2D.Double();
        for (Object aPlaced : placed) {
            Word word = (Word) aPlaced;
            boundingBox.add(word.getShapeForLayout().getBounds2D());
        }
        final Rectangle2D bounds2D = rectangle.getBounds2D();
        final double shapeAspect = bounds2D.getWidth() / bounds2D.getHeight();
        double scaleFactor;
        // The side that is relatively too long sets the scale. For a 400x200 target (aspect 2) and
        // a 100x20 box (aspect 5), the scale is 400/100 = 4, giving 400x80 with 120 of spare
        // height.
        if (boundingBox.getWidth() / boundingBox.getHeight() > shapeAspect) {
            scaleFactor = bounds2D.getWidth() / boundingBox.getWidth();
        } else {
            scaleFactor = bounds2D.getHeight() / boundingBox.getHeight();
        }

        final double excessSpaceWidth = bounds2D.getWidth() - boundingBox.getWidth() * scaleFactor;
        final double excessSpaceHeight = bounds2D.getHeight() - boundingBox.getHeight() * scaleFactor;

        // Maps the box's top-left corner to the target's top-left corner and adds half the spare
        // space on each axis; in the example above the words shift 60 down.
        Point2d offSet = new Point2d(bounds2D.getX() -
                boundingBox.getX() * scaleFactor + excessSpaceWidth / 2.0,
                bounds2D.getY() - boundingBox.getY() * scaleFactor + excessSpaceHeight / 2.0);

        for (Object aPlaced : placed) {
            Word word = (Word) aPlaced;
            final Shape shape = getShape(offSet, scaleFactor, word.getShapeForLayout());
            word.getTreeMapNode().setShape(shape);
        }

    }

    /**
     * Scales uniformly about the origin, then translates by origin.
     */
    public Shape getShape(final Point2d origin, final double scale, TextShape shape) {
        return shape.createTransformedShape(new AffineTransform(scale, 0, 0, scale, origin.x, origin.y));
    }


    /**
     * The cached collider is tested first and skipped in the loop so it is not tested twice. Any
     * new collider found replaces it in the cache.
     */
    public boolean newWordIntersectsPlacedWords(final Word newWord, final List placedWords) {
        if (lastCollidingWord != null) {
            if (newWord.intersects(lastCollidingWord)) {
                return true;
            }
        }

        for (Iterator iterator = placedWords.iterator(); iterator.hasNext(); ) {
            final Word word = (Word) iterator.next();
            if (word == lastCollidingWord) continue;
            if (newWord.intersects(word)) {
                lastCollidingWord = word;
                return true;
            }
        }
        return false;
    }

    /**
     * Only rectangular targets are accepted, matching the rectangle bounds that fitWordsToShape
     * scales into.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return false;
    }

    public int getMaxTags() {
        return maxTags;
    }

    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }

    /**
     * Depth limit handed to each Word's bounding-box hierarchy on the next layout.
     */
    public int getnSubdivisions() {
        return nSubdivisions;
    }

    public void setnSubdivisions(int nSubdivisions) {
        this.nSubdivisions = nSubdivisions;
    }

    public Font getFont() {
        return (Font) this.fontProperty.getValue();
    }

    public Spiral getSpiral() {
        return (Spiral) spiralProperty.getValue();
    }

    public OrientationMode getOrientationMode() {
        return (OrientationMode) orientationModeProperty.getValue();
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Tag Cloud";
    }
}
