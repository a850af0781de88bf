/*
 * Draws one GeoModel onto a view; GeoComponent calls it once per model on each paint.
 */
package com.daltevex.geo.render;

import com.daltevex.geo.model.GeoModel;

import java.awt.Graphics2D;

public interface Painter {
    public void paint(Graphics2D g2, GeoComponent view, GeoModel geoModel);
}
