package com.jidesoft.grid;

/**
 * Marker interface for grid nodes.
 */
public interface GridNodeMarker {
}
