/*
 * Marker interface for the objects a map model lists and renderers paint.
 */
package com.daltevex.geo.map;

public interface MapItem {
}
