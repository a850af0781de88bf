/*
 * Gives a map's bounds and items; BasicMapUI paints nothing while the bounds are null.
 */
package com.daltevex.geo.map;

import java.awt.geom.Rectangle2D;

public interface MapModel {

    Rectangle2D getBounds();

    Iterable getItems();
    
}
