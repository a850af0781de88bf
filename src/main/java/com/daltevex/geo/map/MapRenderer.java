/*
 * Draws one map item onto a graphics context using the origin and extent axis models.
 */
package com.daltevex.geo.map;

import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;

import java.awt.Graphics2D;

public interface MapRenderer {

    void paint(Graphics2D g, CoordinateAxisModel origin, CoordinateAxisModel extent, MapItem item);
    
}
