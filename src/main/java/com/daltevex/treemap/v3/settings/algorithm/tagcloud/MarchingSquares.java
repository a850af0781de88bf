package com.daltevex.treemap.v3.settings.algorithm.tagcloud;

import com.daltevex.treemap.voronoi.Path;
import com.daltevex.treemap.voronoi.smoothing.Direction;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the marching squares algorithm.
 */
public class MarchingSquares {

    private final int width;

    private final int height;

    private final MarchingCubesStrategy strategy;

    public MarchingSquares(MarchingCubesStrategy strategy) {
        this.strategy = strategy;
        this.width = strategy.getWidth();
        this.height = strategy.getHeight();
    }

    /**
     * Converts the traced path into a polygon whose vertices lie on pixel corners. The last vertex
     * repeats the origin because the path is closed.
     */
    public Polygon run() {
        final Path path = identifyPerimeter();
        if(path != null) {
            final Polygon polygon = new Polygon();
            int currentX = path.getOriginX();
            int currentY = path.getOriginY();
            polygon.addPoint(currentX, currentY);
            for (Direction direction : (List<Direction>) path.getDirections()) {
                currentX += direction.screenX;
                currentY += direction.screenY;
                polygon.addPoint(currentX, currentY);
            }
            return polygon;
        } else {
            return null;
        }
    }

    /**
    * Returns a perimeter segment starting from a given cell.
    * Coordinates outside of the image are clamped to its range.
    * @param  x  The cell's x-axis index.
    * @param  y  The cell's y-axis index.
    * @return  A perimeter segment whose origin is the (clamped) supplied coordinates
    * @throws IllegalArgumentException if the supplied coordinates do not lie on a boundary
    * between empty and non-empty pixels.  This algorithm will <em>ONLY</em> trace
    * paths which begin on such boundaries; initial cells from outside of a
    * perimeter, and those entirely within or outside of a filled selection,
    * are considered invalid.
    */
    public Path identifyPerimeter(int x, int y)
    {
        if(x < 0)
            x = 0;
        // Corner coordinates run from 0 to width inclusive, one more than the pixel count.
        if(x > width)
            x = width;
        if(y < 0)
            y = 0;
        if(y > height)
            y = height;

        int code = cornerMask(x, y);
        if(code == 0 || code == 0xF)
        {
            throw new IllegalArgumentException(String.format("Supplied initial coordinates (%d, %d) do not lie on a perimeter.",
                                                             Integer.valueOf(x), Integer.valueOf(y)));
        }

        List<Direction> path = new ArrayList<Direction>();
        Direction lastDirection = null;
        int currentX = x;
        int currentY = y;

        do
        {
            switch(cornerMask(currentX, currentY))
            {
            case 1: lastDirection = Direction.N; break;
            case 2: lastDirection = Direction.E; break;
            case 3: lastDirection = Direction.E; break;
            case 4: lastDirection = Direction.W; break;
            case 5: lastDirection = Direction.N; break;
            // Saddle case: which way to go depends on the previous step, so the trace stays on the
            // same outline.
            case 6: lastDirection = lastDirection == Direction.N ? Direction.W : Direction.E; break;
            case 7: lastDirection = Direction.E; break;
            case 8: lastDirection = Direction.S; break;
            // Saddle case, resolved the same way as mask 6.
            case 9: lastDirection = lastDirection == Direction.E ? Direction.N : Direction.S; break;
            case 10: lastDirection = Direction.S; break;
            case 11: lastDirection = Direction.S; break;
            case 12: lastDirection = Direction.W; break;
            case 13: lastDirection = Direction.N; break;
            case 14: lastDirection = Direction.W; break;
            default:
                // masks 0 and 15 do not lie on a perimeter
                throw new IllegalStateException();
            }
            path.add(lastDirection);
            currentX += lastDirection.screenX;
            currentY += lastDirection.screenY;
        }
        while(currentX != x || currentY != y);

        return new Path(x, y, path);
    }

    /**
     * Traces the perimeter starting at the first pixel that is part of the selection,
     * or returns null if no pixel is part of it.
     */
    public Path identifyPerimeter()
    {
        for(int outerX = 0; outerX < width; ++outerX)
        {
            for(int outerY = 0; outerY < height; ++outerY)
            {
                if(strategy.pixelIsPart(outerX, outerY))
                {
                    // Pixels scanned earlier are empty, so the corner mask here is 8 and never 0
                    // or 15.
                    return identifyPerimeter(outerX, outerY);
                }
            }
        }
        return null;
    }

    /**
    * Generates a "corner mask" of the given coordinates.  Corner masks are the
    * pixel values of a 2x2 grid whose upper-left corner is at a given origin.
    * They are used to quickly determine the path of the next segment when
    * tracing.
    * @param  originX  The x-axis offset to the mask.
    * @param  originY  The y-axis offset to the mask.
    * @return The binary "corner mask"
    */
    private int cornerMask(int originX, int originY)
    {
        // Bits: 1 upper left, 2 upper right, 4 lower left, 8 lower right. Corner (x, y) touches
        // pixels x-1..x and y-1..y.
        int  mask = 0;
        if(this.isPartAt(originX, originY))
            mask |= 0x01;
        if(this.isPartAt(originX + 1, originY))
            mask |= 0x02;
        if(this.isPartAt(originX, originY + 1))
            mask |= 0x04;
        if(this.isPartAt(originX + 1, originY + 1))
            mask |= 0x08;
        return mask;
    }

    /**
    * Determines whether a given pixel is a part of a selection.
    * In the case of non-existent pixels, this method will return false.
    * @param  x  The x-axis pixel position.
    * @param  y  The y-axis pixel position.
    * @return True if the pixel is part of the selection, false otherwise
    */
    private boolean isPartAt(int x, int y)
    {
        // Shifted by one, so pixels beyond the image edge read as empty and edge pixels still get
        // a boundary.
        boolean exists = x > 0 && x <= width &&
                         y > 0 && y <= height;
        return exists && strategy.pixelIsPart(x - 1, y - 1);
    }
}
