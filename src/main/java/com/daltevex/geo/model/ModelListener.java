/*
 * Listener type with no callbacks; TableGeoModel keeps registered instances in a list.
 */
package com.daltevex.geo.model;

public interface ModelListener {
}
