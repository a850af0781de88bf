/*
 * Maps model coordinates to view points and reports the pixels per model unit used for
 * simplification.
 */
package com.daltevex.geo.render;

import java.awt.geom.Point2D;

public interface Projector {
    public Point2D toViewPoint(com.vividsolutions.jts.geom.Coordinate modelPoint);

    public double getScale();

}
