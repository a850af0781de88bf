package com.daltevex.treemap.voronoi;

import com.daltevex.treemap.voronoi.smoothing.Direction;

import java.util.Collections;
import java.util.List;

/**
 * A closed outline traced on the pixel grid: an origin and the unit steps around it.
 */
public class Path {

    private final int originX;
    private final int originY;
    private final List directions;

    public Path(int originX, int originY, List<Direction> directions) {
        this.originX = originX;
        this.originY = originY;
        this.directions = Collections.unmodifiableList(directions);
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public List getDirections() {
        return directions;
    }
}
