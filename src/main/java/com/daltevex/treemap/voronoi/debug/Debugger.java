/*
 * Records per-layout figures in one lazily created instance that the whole process shares. Every
 * method is synchronized on it, so several threads can report at once. A layout clears the error
 * values first, then adds entries, counts zero-area cells and sets the worst cell; getEntries
 * hands out a snapshot. The pixel-cell estimate and the printing switch are not touched by
 * clearErrorValues.
 */
package com.daltevex.treemap.voronoi.debug;

import com.daltevex.treemap.voronoi.VoronoiCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records figures of the Voronoi layout runs (work estimate, errors, timing) for inspection.
 */
public class Debugger {

    /**
     * The figures of one layout of a parent's children.
     */
    public static class DataEntry {
        public final String name;
        public final double totalElapsedTime;
        public final double fractionComplete;
        public final double estimatedRemaining;
        public final int addedWork;
        public final int area;
        public final int cellCount;
        public final double computeTime;

        public DataEntry(String name, double totalElapsedTime, double fractionComplete, double estimatedRemaining, int addedWork, int area, int cellCount, double computeTime) {
            this.name = name;
            this.totalElapsedTime = totalElapsedTime;
            this.fractionComplete = fractionComplete;
            this.estimatedRemaining = estimatedRemaining;
            this.addedWork = addedWork;
            this.area = area;
            this.cellCount = cellCount;
            this.computeTime = computeTime;
        }

        @Override
        public String toString() {
            // fractionComplete is shown as a rounded percentage, so 0.456 becomes 46% done.
            return name + ": " + cellCount + " cells, area " + area + ", " + computeTime + " s, " + Math.round(fractionComplete * 100) + "% done";
        }
    }

    private static Debugger instance;

    private final List entries = new ArrayList();
    private int estimatedPixelCells;
    private int zeroAreaCellsCount;
    private VoronoiCell maxErrorCell;
    private boolean printing;

    /**
     * Created on the first call; the synchronized lock keeps two threads from each creating one.
     */
    public static synchronized Debugger instance() {
        if (instance == null) {
            instance = new Debugger();
        }
        return instance;
    }

    public synchronized void setEstimatedPixelXells(int estimatedPixelCells) {
        this.estimatedPixelCells = estimatedPixelCells;
    }

    public synchronized int getEstimatedPixelCells() {
        return estimatedPixelCells;
    }

    /**
     * Starts a new layout: forgets the earlier errors and entries.
     */
    public synchronized void clearErrorValues() {
        maxErrorCell = null;
        zeroAreaCellsCount = 0;
        entries.clear();
    }

    public synchronized void setMaxErrorCell(VoronoiCell maxErrorCell) {
        this.maxErrorCell = maxErrorCell;
    }

    public synchronized VoronoiCell getMaxErrorCell() {
        return maxErrorCell;
    }

    public synchronized void incZeroAreaCellsCount() {
        zeroAreaCellsCount++;
    }

    public synchronized int getZeroAreaCellsCount() {
        return zeroAreaCellsCount;
    }

    /**
     * @param print whether to also print the entry (it is printed while printing is switched on)
     */
    public synchronized void add(DataEntry entry, boolean print) {
        entries.add(entry);
        // The entry is stored whether or not it is printed.
        if (print || printing) {
            System.out.println(entry);
        }
    }

    public synchronized List getEntries() {
        // A copy, so later adds and clears do not change the list a caller holds, and the wrapper
        // rejects changes to it.
        return Collections.unmodifiableList(new ArrayList(entries));
    }

    public synchronized void setPrinting(boolean printing) {
        this.printing = printing;
    }
}
