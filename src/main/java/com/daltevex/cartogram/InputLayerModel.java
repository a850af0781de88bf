package com.daltevex.cartogram;

import com.daltevex.geo.grid.SquareGridModel;
import com.daltevex.geo.model.GeoModel;

/**
 * The map the cartogram starts from, laid on a square grid: its geometries are in grid units
 * (0 to getLX() by 0 to getLY()), and getMinx() to getMaxx() by getMiny() to getMaxy() is the
 * part of the world the grid covers.
 */
public class InputLayerModel extends SquareGridModel {

    public InputLayerModel(GeoModel original) {
        super(original);
    }

    public int getLX() {
        return getCellCountX();
    }

    public int getLY() {
        return getCellCountY();
    }

    public double getMinx() {
        return getMinX();
    }

    public double getMaxx() {
        return getMaxX();
    }

    public double getMiny() {
        return getMinY();
    }

    public double getMaxy() {
        return getMaxY();
    }
}
