/*
 * Lays out a parent's children as weighted Voronoi cells on a pixel raster, so that each child's
 * pixel share approaches its share of the parent's summed size. startLayout estimates the pixel
 * work for the root and every non-leaf node, and resets the random sequence and progress counters.
 * breadthFirstLayout then runs once per parent. It builds one cell per positive-sized child and
 * calls run, which loops through rasterizing, measuring error, relaxing seeds and reweighting. It
 * then smooths the raster, detects corners and converts the pixels to shapes before reporting
 * progress. Every run call rasterizes into the one shared raster field, and each rasterization
 * pass splits the domain rows into bands that run on the executor.
 */
package com.daltevex.treemap.voronoi;

import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.AbstractLabeling;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapWorker;
import com.daltevex.treemap.voronoi.debug.Debugger;
import com.daltevex.treemap.voronoi.smoothing.CornerDetector;
import com.daltevex.treemap.voronoi.smoothing.SmoothVoronoiCellShape;
import com.daltevex.treemap.voronoi.smoothing.Vertex;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * <p>Implementation of the Voronoi Treemap algorithm.</p>
 */
@SuppressWarnings("unused")
public class VoronoiAlgorithm extends AbstractAlgorithm {

    /**
     * AW subtracts the weight from the Euclidean distance. PW subtracts it from the squared
     * distance; see getWeightedDistance.
     */
    public enum WeightType {AW, PW}

    /**
     * Together with maxIterations this bounds the passes in run. Iteration stops once every cell
     * is under errorThreshold and at least this many passes ran, or when maxIterations passes ran.
     */
    private final int minIterations;
    private final int maxIterations;
    /**
     * Caps how many times run may reset its pass count because a cell ended without pixels.
     */
    private final int maxRetries;
    private final int randomSeed;
    private double errorThreshold;

    private long startTimeMillis = 0;

    private final WeightType weightType;
    /**
     * Only read as the starting value of run's local deltaTemp.
     */
    protected double delta;
    private double signedMaxError = 0;
    /**
     * Shared by seedPositions for every parent in a layout, and reset once per layout in
     * startLayout rather than once per parent.
     */
    private VoronoiRandom random;
    /**
     * Single raster reused by every run call. run returns this instance, so its pixels describe
     * only the most recent parent until the next run overwrites them.
     */
    private final VoronoiOutputRaster raster = new VoronoiOutputRaster();

    private final int pixelLimit = 1000000;
    /**
     * For each node in startLayout's insertion order, the estimated pixel work that remains after
     * that node.
     */
    private final Map nodeOffsets = new LinkedHashMap<MutableTreeMapNode, Integer>();
    private final double maxDouble = Double.MAX_VALUE;
    private final ExecutorService executor;
    private final int processorCount;
    /**
     * Sum of all estimated pixel work for the layout; the denominator of the completed fraction in
     * computeProgress.
     */
    private int totalPixels;

    private final MovingAverager averager = new MovingAverager(10);
    /**
     * Pixel work of the parents laid out so far, measured in the same area-times-cells unit as
     * totalPixels.
     */
    private int accumulatedWork = 0;

    private final List listeners = new CopyOnWriteArrayList();

    /**
     * Defaults: error threshold 0.0001, starting delta -0.48440, 1 to 100 passes, seed 11, 20
     * retries and additively weighted distances.
     */
    public VoronoiAlgorithm() {
        this(0.0001, -0.48440, 1, 100, 11, 20, WeightType.AW);
    }

    public VoronoiAlgorithm(double errorThreshold, double initDelta,
                            int minIterations, int maxIterations,
                            int randomSeed, int maxRetries,
                            WeightType weightType) {
        this.errorThreshold = errorThreshold;
        this.delta = initDelta;
        this.minIterations = minIterations;
        this.maxIterations = maxIterations;
        this.maxRetries = maxRetries;
        this.randomSeed = randomSeed;
        this.weightType = weightType;

        // At least one is assumed, so the band split in rasterizeCells always has at least one
        // task and never divides by zero.
        processorCount = Math.max(Runtime.getRuntime().availableProcessors(), 1);
        executor = ConcurrentUtils.newFixedThreadPool(VoronoiAlgorithm.class.getSimpleName(), processorCount / 2, processorCount);

        random = new PrecomputedRandom(randomSeed, 10000);
    }

    @Override
    public void startLayout(Rectangle2D rectangle2D, TreeMapModel treeMapModel, Object root, TreeMapWorker treeMapWorker) {
        random.reset();

        Map nodeToDesiredArea = new LinkedHashMap();
        Map nodePixelCount = new LinkedHashMap();
        Map parentToTotalLeavesSize = new HashMap();

        nodeOffsets.clear();

        // The root's desired area is the domain's pixel area truncated to int; an 800x600
        // rectangle gives 480000.
        int area = (int) (rectangle2D.getWidth() * rectangle2D.getHeight());
        int clippedArea = Math.min(area, Integer.MAX_VALUE);
        nodeToDesiredArea.put(root, area);

        int childrenNodes = 0;
        double parentSize = 0;
        // Counts the root's direct children and sums their sizes, as the leaf-level loop below
        // does for other parents.
        for (Object child : treeMapModel.getChildren(root)) {
            parentSize += treeMapModel.getSize(child);
            childrenNodes++;
        }

        parentToTotalLeavesSize.put(root, parentSize);

        @SuppressWarnings({"unchecked"})
        Iterable iterable = treeMapModel.getSettings().getFieldSettings(treeMapModel.getChildrenGroupByField(root)).getAlgorithm().iterator(treeMapModel, root);

        // The work estimate is area times child count, matching rasterizeCells, which compares
        // each pixel with each cell once per pass. For example, 480000 pixels with 4 children
        // gives 1920000.
        int numPixels = clippedArea * childrenNodes;
        nodePixelCount.put(root, numPixels);
        totalPixels = numPixels;


        // The iterator must reach each parent before its children, because a node's desired area
        // is read from its parent's entry in nodeToDesiredArea.
        for (Object node : iterable) {
            if (node != root && !treeMapModel.isLeaf(node)) {
                int leafCount = 0;
                double totalLeafSize = 0;
                for (Object leaf : treeMapModel.getChildren(node)) {
                    totalLeafSize += treeMapModel.getSize(leaf);
                    leafCount++;
                }
                parentToTotalLeavesSize.put(node, totalLeafSize);

                final Object parent = treeMapModel.getParent(node);
                final int parentArea = (Integer) nodeToDesiredArea.get(parent);
                final double parentTotal = (Double) parentToTotalLeavesSize.get(parent);
                // A node's desired area is its parent's area scaled by its share of the parent's
                // summed child sizes. For example, a parent of 480000 with a node of size 30 out
                // of 120 gives 120000.
                int desiredArea = (int) ((parentArea * treeMapModel.getSize(node)) / parentTotal);
                nodeToDesiredArea.put(node, desiredArea);

                clippedArea = Math.min(desiredArea, Integer.MAX_VALUE);

                final int pixelsVisited = clippedArea * leafCount;
                totalPixels += pixelsVisited;
                nodePixelCount.put(node, pixelsVisited);

            }
        }


        // Offsets count the work after each node. Work amounts of 100, 60 and 40 (total 200) give
        // offsets 100, 40 and 0. The cast requires every key to be a MutableTreeMapNode.
        int accumulatedPixels = 0;
        for (Object nodePixel : nodePixelCount.keySet()) {
            MutableTreeMapNode node = (MutableTreeMapNode) nodePixel;
            int leapSize = (Integer) nodePixelCount.get(node);
            accumulatedPixels += leapSize;
            nodeOffsets.put(node, totalPixels - accumulatedPixels);
        }

        Debugger dbgr = Debugger.instance();
        dbgr.setEstimatedPixelXells(totalPixels);
        // startTimeMillis is the base for elapsed time in computeProgress, so startLayout must run
        // before the first breadthFirstLayout.
        this.startTimeMillis = System.currentTimeMillis();
        accumulatedWork = 0;
        dbgr.clearErrorValues();
    }

    /**
     * totalSize is the summed size of the children. Each cell's desired normalized area is
     * size / totalSize, and children with a size of 0 or less get no cell. Always returns false.
     */
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int depth, int height, TreeMapWorker treeMapWorker) {
        long nodeStartMillis = System.currentTimeMillis();

        // Children of zero or negative size get no cell, so voronoiCells can be shorter than
        // children.
        Collection voronoiCellsC = new ArrayList();
        for (MutableTreeMapNode node : children) {
            double relativeSize = node.getSize() / totalSize;
            if (relativeSize > 0) {
                voronoiCellsC.add(new VoronoiCell(relativeSize, node, parent));
            }
        }

        VoronoiCell[] voronoiCells = (VoronoiCell[]) voronoiCellsC.toArray(new VoronoiCell[voronoiCellsC.size()]);

        // The test uses children.length, not the cell count, so a lone child simply takes the
        // parent's shape and nothing is rasterized.
        if (children.length > 1) {
            // run returns null when the domain area is unavailable or the worker was cancelled;
            // the parent's children then keep whatever shapes they had.
            VoronoiOutputRaster raster = run(shape, voronoiCells, treeMapWorker, parent);
            if (raster == null) {
                return false;
            }

            // Smoothing must come before corner detection and shape conversion, since both read
            // the reassigned pixels.
            smoothRaster(raster);

            List<Vertex> vertexes = CornerDetector.detect(raster, shape);

            if (vertexes != null) {
                // When the parent is itself a smoothed cell, its vertices are appended to the
                // detected ones. Each is flagged as on the border unless it is a rectangle corner.
                if (shape instanceof SmoothVoronoiCellShape) {
                    final List<Vertex> existingVertexes = ((SmoothVoronoiCellShape)shape).getVertexes();
                    if (existingVertexes != null) {
                        for (Vertex vertex : existingVertexes) {
                            boolean isOnBorder = !vertex.isRectangleCorner();
                            vertexes.add(new Vertex(vertex, isOnBorder));
                        }
                    }
                }
            }

            // Builds each cell's shape from the raster, using the vertices, while the shared
            // raster still holds this parent's pixels.
            ShapeConverter.getShapeByMarchingSquares(voronoiCells, raster, vertexes, shape);
        } else {
            children[0].setShape(parent.getShape());
        }

        for (VoronoiCell voronoiCell : voronoiCells) {
            if (voronoiCell.getCurrentArea() == 0) {
                Debugger.instance().incZeroAreaCellsCount();
            }
        }

        double progress = computeProgress(shape, parent, nodeStartMillis, voronoiCells);
        // The completed fraction is scaled to 0..99 for the worker's progress.
        treeMapWorker.setProgress((int) (progress * 99));
        return false;
    }

    private double computeProgress(Shape rect, MutableTreeMapNode parentNode, long nodeStartMillis, VoronoiCell[] voronoiCells) {
        //add performance message
        long end = System.currentTimeMillis();
        double computeTime = toSeconds(end - nodeStartMillis);
        double totalElapsedTime = toSeconds(end - startTimeMillis);
        // The parent's area in pixels, truncated to int.
        final int area = (int) Math.min(computeArea(rect).doubleValue(), Double.MAX_VALUE);
        // Work is counted as area times cell count, the same unit startLayout used when
        // estimating, so the fraction below moves toward 1 as parents finish.
        final int addedWork = area * voronoiCells.length;
        accumulatedWork += addedWork;
        // Pace is accumulated work per elapsed second. The averager smooths it across recent
        // parents.
        final double moreEfficientPace = accumulatedWork / totalElapsedTime;
        averager.add(moreEfficientPace);
        final double efficientPace = averager.getAverage();
        double fractComplete = accumulatedWork / (double)totalPixels;
        // Remaining time extrapolates linearly. A fraction of 0.25 reached after 10 s gives 10 /
        // 0.25 - 10 = 30 s.
        double estimatedRemaining = (totalElapsedTime / fractComplete) - totalElapsedTime;
        double speedupBlackBoxRatio = estimatedRemaining;

        Debugger dbgr = Debugger.instance();
        final Debugger.DataEntry entry = new Debugger.DataEntry(
                parentNode.toString(),
                totalElapsedTime,
                fractComplete,
                speedupBlackBoxRatio,
                addedWork,
                area,
                voronoiCells.length,
                computeTime);
        dbgr.add(entry, false);

        return fractComplete;
    }


    /**
     * Reassigns each pixel that touches its own cell on none of its four sides to the cell holding
     * most of those four neighbours. The raster is changed in place, column by column, so later
     * pixels already see earlier corrections.
     */
    private void smoothRaster(VoronoiOutputRaster raster) {
        // cells should border one another
        Rectangle b = raster.getDomainBounds();
        Collection potentialNeighbors = new ArrayList(4);
        Map neighborCellToCountMap = new HashMap();

        for (int x = b.x; x < b.x + b.width; x++) {
            for (int y = b.y; y < b.y + b.height; y++) {
                VoronoiCell orig = raster.get(x,y);
                VoronoiCell neighborAbove = raster.get(x,y-1);
                VoronoiCell neighborBelow = raster.get(x,y+1);
                VoronoiCell neighborLeft = raster.get(x-1,y);
                VoronoiCell neighborRight = raster.get(x+1,y);
                potentialNeighbors.clear();
                // One list is reused for every pixel and cleared first, so no neighbours carry
                // over.
                Collections.addAll(potentialNeighbors, neighborAbove, neighborBelow, neighborLeft, neighborRight);
                boolean foundNeighbor = false; // don't correct if target pixel bordered by own cell on any side
                for (Object neighbor1 : potentialNeighbors) {
                    // Cells are compared by identity, as the raster stores cell references.
                    if (orig == (VoronoiCell) neighbor1) { // pointers fine
                        foundNeighbor = true;
                        break;
                    }
                }
                if (foundNeighbor) {
                    continue;
                }
                // Counts how often each neighbouring cell occurs. Neighbours A, A, B and C give
                // A=2, B=1 and C=1, so A wins.
                neighborCellToCountMap.clear();
                for (Object neighbor : potentialNeighbors) {
                    if (neighborCellToCountMap.containsKey(neighbor)) {
                        int count = ((Integer) neighborCellToCountMap.get(neighbor));
                        count++;
                        neighborCellToCountMap.put(neighbor, count);
                    } else {
                        neighborCellToCountMap.put(neighbor, 1);
                    }
                }

                VoronoiCell mostNeighboringCell = neighborLeft;
                int maxNeighborImpact = 0;
                Set<VoronoiCell> neighborCells = neighborCellToCountMap.keySet();
                for (VoronoiCell neighborCell : neighborCells) {
                    final Integer neighborCellCount = (Integer) neighborCellToCountMap.get(neighborCell);
                    // The strict comparison keeps the first cell reaching the top count in HashMap
                    // iteration order when two cells tie.
                    if (neighborCellCount > maxNeighborImpact) {
                        maxNeighborImpact = neighborCellCount;
                        mostNeighboringCell = neighborCell;
                    }
                }

                raster.set(x,y,mostNeighboringCell);
            }
        }
    }

    private double toSeconds(long millis) {
        return millis / 1000.0;
    }

    public VoronoiOutputRaster run(Shape domain, VoronoiCell[] vors, TreeMapWorker treeMapWorker, MutableTreeMapNode parentNode) {
        Shape scaledDomain = domain;
        Double domainArea;
        // The bounds are copied before any scaling, so the raster can be reset to the unscaled
        // domain at the end.
        Rectangle domainBounds = new Rectangle(domain.getBounds());
        domainArea = computeArea(domain);
        if (domainArea == null) {
            return null;
        }

        // Scaling by the square root makes the scaled area equal maxDouble, because area grows
        // with the square of the factor. An area 4 times the limit gives factor 0.5.
        final boolean needsPixelCountReduction = domainArea > maxDouble;
        double scaleFactor = 1;
        if (needsPixelCountReduction) {
            scaleFactor = Math.sqrt(maxDouble / domainArea);
            scaledDomain = AffineTransform.getScaleInstance(scaleFactor, scaleFactor).
                    createTransformedShape(domain);
            domainArea = maxDouble;
        }

        // rasterizeCells skips pixels the raster reports as outsideDomainCell, so the domain must
        // be set before the first pass.
        raster.setDomain(scaledDomain);

        // preprocess all cells for the needed information for the upcoming
        // relaxation rounds
        seedPositions(vors, scaledDomain, domainArea);

        double maxDelta = 0.0;
        int iters = 0;
        int retries = 0;
        double deltaTemp = delta;
        boolean continueIterating;
        do {
            if (treeMapWorker != null && treeMapWorker.isCancelled()) {
                return null;
            }


            // Each pass reassigns every in-domain pixel to its nearest cell by weighted distance
            // and rebuilds each cell's pixel count and coordinate sums.
            rasterizeCells(raster, vors, scaledDomain);
            boolean allErrorsBelowThreshold = true;
            maxDelta = 0.0;
            signedMaxError = 0.0;
            double absValue;
            for (VoronoiCell vcell : vors) {
                if (treeMapWorker != null && treeMapWorker.isCancelled()) {
                    return null;
                }

                // A zero domain area gives every cell a normalized area of 0 instead of dividing
                // by zero.
                double normalizedArea = domainArea != 0 ? vcell.getCurrentArea() / domainArea : 0.0;
                vcell.setCurrentNormalizedArea(normalizedArea);
                // A positive error means the cell holds more than its desired share.
                double error = normalizedArea - vcell.getDesiredNormalizedArea();
                absValue = Math.abs(error);
                vcell.setErrorAbsolute(absValue);
                if (absValue >= errorThreshold) {
                    allErrorsBelowThreshold = false;
                }
                // Tracks the largest absolute error, along with its sign and its cell, for the
                // debugger.
                if (absValue > maxDelta) {
                    signedMaxError = error;
                    maxDelta = absValue;
                    Debugger dbgr = Debugger.instance();
                    dbgr.setMaxErrorCell(vcell);
                }
            }

            // relaxPositions needs this pass's pixel sums, and adjustWeight needs the normalized
            // areas set above, so both must follow the measurement loop.
            relaxPositions(vors, scaledDomain);
            for (final VoronoiCell vor : vors) {
                adjustWeight(vor);
            }

            iters++;
            // && binds tighter than ||. With 1 to 100 passes, a pass where every error is under
            // the threshold stops the loop at once; otherwise it runs until pass 100.
            continueIterating = !(allErrorsBelowThreshold && iters >= minIterations || iters >= maxIterations);

            // restart the iterations when a cell ended up without any pixels
            if (!continueIterating && !allErrorsBelowThreshold && retries < maxRetries) {
                for (final VoronoiCell vor : vors) {
                    if (vor.getCurrentArea() == 0) {
                        deltaTemp = Math.min(deltaTemp / 10.0, -0.4844); // slow down
                        iters = 0;
                        retries++;
                        continueIterating = true;
                        break; // out of for loop analysis
                    }
                }
            }
        } while (continueIterating);

        // Cells are scaled back by 1/scaleFactor and rasterized once more on the original domain,
        // so the returned raster uses unscaled coordinates.
        if (needsPixelCountReduction) {
            final AffineTransform iat = AffineTransform.getScaleInstance(1/scaleFactor, 1/scaleFactor);
            raster.setDomain(domainBounds);
            for (final VoronoiCell vcell : vors) {
                vcell.scale(iat.getScaleX());
            }
            rasterizeCells(raster, vors, domain);
        }

        return raster;
    }

    /**
     * Uses exact formulas for rectangles and ellipses: pi times width times height over 4, so a
     * 4x2 ellipse gives 2 pi. Polygons use the shoelace sum, and paths and other shapes use
     * AbstractLabeling.
     */
    private Double computeArea(Shape domain) {
        Double ret;
        if (domain instanceof SmoothVoronoiCellShape) {
            ret = ((SmoothVoronoiCellShape) domain).getArea();
        } else if (domain instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) domain;
            ret = r.getWidth() * r.getHeight();
        } else if (domain instanceof Ellipse2D) {
            Rectangle2D r = domain.getBounds2D();
            ret = Math.PI * r.getWidth() * r.getHeight() / 4.0;
        } else if (domain instanceof Polygon) {
            Polygon polygon = (Polygon) domain;
            ret = calculatePolygonArea(polygon);
        } else if (domain instanceof Path2D) {
            ret = AbstractLabeling.getArea((Path2D)domain);
        } else {
            ret = AbstractLabeling.getArea(domain);
        }
        assert ret != null : domain;

        return ret;
    }

    private void adjustWeight(VoronoiCell vcell) {
        double newWeight = vcell.getWeight();

        final double desiredNormalizedArea = vcell.getDesiredNormalizedArea();
        // The weight grows by the relative shortfall. Desired 0.25 with current 0.2 gives factor
        // 1.2. A cell at twice its target gets factor 0 and is clamped to 0.01, so weights stay
        // positive.
        newWeight *= 1. + (desiredNormalizedArea - vcell.getCurrentNormalizedArea()) / desiredNormalizedArea;
        if (newWeight < 0.01) {
            newWeight = 0.01;
        }

        vcell.setWeight(newWeight);
    }

    /**
     * Lower means closer, so a larger weight pulls more pixels into its cell. For a seed at (0,0)
     * with weight 2 and the pixel (3,4), AW gives 3 and PW gives 23.
     */
    private double getWeightedDistance(VoronoiCell vcell, int x, int y) {
        Point2d seed = vcell.getPosition();

        double dx = (seed.x - x);
        double dy = (seed.y - y);
        double distance = dx * dx + dy * dy;
        switch (this.weightType) {
            case PW:
                break;

            default:
                distance = Math.sqrt(distance);
        }
        distance -= vcell.getWeight();

        return distance;
    }

    /**
     * Splits the domain's rows into bands, one task per band and at most processorCount tasks; the
     * last band takes the remainder. With 10 rows and 4 tasks the bands are rows 0-2, 2-4, 4-6 and
     * 6-10.
     */
    private void rasterizeCells(VoronoiOutputRaster raster, VoronoiCell[] vcells, Shape domain) {
        final VoronoiCell[] cells = vcells;
        for (VoronoiCell cell : cells) {
            // The statistics are cleared before the pass, so area and centroid describe only this
            // pass.
            cell.resetCellShapeData();
        }

        Rectangle bounds = domain.getBounds();
        final int totalLines = bounds.height;
        // With empty bounds every cell keeps a zero pixel count.
        if (bounds.width <= 0 || totalLines <= 0) { // maybe to small.
            return;
        }

        final int taskCount = Math.min(processorCount, totalLines);
        final int linesPerTask = totalLines / taskCount;
        Collection tasks = new ArrayList(taskCount);
        for (int i = 0; i < taskCount; i++) {
            final int startRow = linesPerTask * i;
            final int endRow = i < taskCount - 1 ? startRow + linesPerTask : totalLines;
            final Rectangle finalBounds = bounds;
            tasks.add(new Callable() {
                private int currentStart = startRow;
                private int currentEnd = endRow;
                public Object call() {
                    if (cells.length == 0) {
                        return null;
                    }
                    VoronoiCell closest;
                    double distance;

                    for (int x = finalBounds.x; x < finalBounds.x + finalBounds.width; x++) {
                        for (int y = finalBounds.y + currentStart; y < finalBounds.y + currentEnd; y++) {
                            // Band rows are offsets from bounds.y, while x runs over the full
                            // width, so the bands never overlap.
                            if (raster.get(x,y) == VoronoiCell.outsideDomainCell) {
                                // this raster point was not part of the domain
                            } else {

                                //Find closest cell
                                closest = cells[0];
                                distance = getWeightedDistance(closest, x, y);

                                if (cells.length > 1) {
                                    for (int i1 = 1; i1 < cells.length; i1++) {
                                        VoronoiCell curCell = cells[i1];
                                        double distanceTemp = getWeightedDistance(curCell, x, y);

                                        // The strict comparison gives a tied pixel to the earlier
                                        // cell in the array.
                                        if (distanceTemp < distance) {
                                            closest = curCell;
                                            distance = distanceTemp;
                                        }
                                    }
                                }
                                //save in raster
                                raster.set(x,y,closest);
                                // Bands write distinct pixels, but several bands can add to the
                                // same cell, which is why that method is synchronized.
                                closest.addPixelForAreaAndCenterOfMassDetermination(x, y);
                            }
                        }
                    }
                    return null;
                }
            });
        }

        // invokeAll waits for every band. A task failure aborts the pass with an unchecked
        // exception. An interruption is kept on the thread, so the worker's isCancelled sees it
        // at run's next check.
        try {
            final List<Future> futures = executor.invokeAll(tasks);
            for (Future future : futures) {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (ExecutionException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Moves each cell that has pixels to its centroid, then shrinks every weight when two seeds
     * sit close relative to their weights.
     */
    private void relaxPositions(VoronoiCell[] voronoiCells, Shape domain) {
        for (VoronoiCell vcell : voronoiCells) {
            // set centroid
            if (vcell.getCurrentArea() > 0) {
                final double proposedX = vcell.getCenterOfMass().x;
                final double proposedY = vcell.getCenterOfMass().y;
                // For a rectangle whose bounds contain the centroid, the seed moves directly.
                // Otherwise the seed moves only if the domain itself contains the centroid. Cells
                // without pixels stay where they are.
                if (!(domain instanceof Rectangle2D) || !domain.getBounds().contains(proposedX, proposedY)) {
                    if (domain.contains(proposedX, proposedY)) {
                        vcell.setPosition(vcell.getCenterOfMass());
                    }
                } else {
                    vcell.setPosition(vcell.getCenterOfMass());
                }
            } else {
                // no area yet for this point: try again
            }
        }

        // shrink all weights when the seeds of two cells come too close to each other
        double minimumConflictDistance = Double.MAX_VALUE;
        for (int index1 = 0; index1 < voronoiCells.length; ++index1) {
            for (int index2 = index1 + 1; index2 < voronoiCells.length; ++index2) {
                VoronoiCell conflictCell1 = voronoiCells[index1];
                VoronoiCell conflictCell2 = voronoiCells[index2];
                // The measure is 0.1 times the squared seed distance divided by the summed
                // weights. Seeds 10 apart with weights 5 and 5 give 1.0, while seeds 6 apart give
                // 0.36.
                double stressForceMagnitude = conflictCell1.getPosition().distanceSquared(conflictCell2.getPosition());
                stressForceMagnitude /= conflictCell1.getWeight() + conflictCell2.getWeight();
                stressForceMagnitude *= 0.1;

                // Coincident seeds give 0 and are ignored; only the smallest positive value is
                // kept.
                if (0.0 < stressForceMagnitude && stressForceMagnitude < minimumConflictDistance) {
                    minimumConflictDistance = stressForceMagnitude;
                }
            }
        }

        // Weights are only ever shrunk here, never grown. A minimum of 0.36 multiplies every
        // weight by 0.36.
        if (minimumConflictDistance < 1.) {
            for (VoronoiCell voronoiCell : voronoiCells) {
                voronoiCell.weight = voronoiCell.weight * minimumConflictDistance;
            }
        }
    }

    private void seedPositions(VoronoiCell[] vcells, Shape domain, double domainArea) {
        // seedSpan is half the side of a square with the per-cell area. An area of 480000 with 4
        // cells gives 120000 per cell and sqrt 346.4, so seedSpan is 173.
        final double desiredAreaPerCell = domainArea / vcells.length;
        Rectangle bounds = domain.getBounds();
        Collection seedLocations = new ArrayList();
        final int seedSpan = (int) (Math.sqrt(desiredAreaPerCell) / 2.);
        final int maxRetries = 10000;
        for (VoronoiCell vcell : vcells) {
            int rndX, rndY;
            boolean positionFree = false;
            int retries = 0;
            while (true) {
                // Candidates are drawn uniformly over the bounds and truncated to int.
                rndX = (int) (random.nextDouble() * bounds.width + bounds.x);
                rndY = (int) (random.nextDouble() * bounds.height + bounds.y);
                // Parsed as (rectangle && bounds contain) || domain contains.
                if (domain instanceof Rectangle2D && bounds.contains(rndX, rndY) || domain.contains(rndX, rndY)) {
                    boolean positionOccupied = false;
                    for (Object seedLocation : seedLocations) {
                        Point2d currSites = (Point2d) seedLocation;
                        double dist = currSites.getDistanceSquared(rndX, rndY);
                        // The squared distance is compared with seedSpan. With seedSpan 173, a
                        // candidate is rejected when it lies within about 13.2 pixels of an
                        // earlier seed.
                        if (dist < seedSpan) {
                            positionOccupied = true;
                            break;
                        }
                    }
                    positionFree = !positionOccupied;
                }
                // take the last candidate once the retries are used up
                if (retries++ >= maxRetries || positionFree) {
                    vcell.setPosition(rndX, rndY);
                    seedLocations.add(new Point2d(rndX, rndY));
                    break;
                }
            }
        }
    }


    /**
     * Shoelace formula: cross products of consecutive vertices, wrapping from last to first, then
     * halved and made positive so winding order does not matter. The square
     * (0,0),(2,0),(2,2),(0,2) sums to 8, giving 4.
     */
    public static double calculatePolygonArea(Polygon p) {
        double area = 0;
        for (int i = 0; i < p.npoints; ++i) {
            int j = i + 1;
            if (j == p.npoints) {
                j = 0;
            }
            area += p.xpoints[i] * p.ypoints[j] - p.xpoints[j] * p.ypoints[i];
        }
        return Math.abs(area / 2);
    }



    /**
     * Accepts every shape.
     */
    public boolean isCompatible(Shape shape) {
        return true;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    String getAlgorithmName() {
        return "Voronoi";
    }

    @Override
    public String toString() {
        return getAlgorithmName();
    }
}
