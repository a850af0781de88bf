/*
 * Presents several Shapes as one PathIterator, walking each shape's path under the same transform
 * in collection order. PolygonShape uses it to emit its outline followed by its holes.
 */
package com.daltevex.geo.render;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.Collection;
import java.util.Iterator;

/**
 * Iterates a composite shape.
 */
public class CompositePathIterator implements PathIterator {
	private final Iterator shapes;
	private PathIterator current = new EmptyPathIterator(this);
	private final AffineTransform affineTransform;
	private boolean done = false;

	public CompositePathIterator(Collection shapes, AffineTransform affineTransform) {
		this.shapes = shapes.iterator();
		this.affineTransform = affineTransform;
		next();
	}
	
	public int getWindingRule() {
		// Always even-odd, whatever the inner iterators report, so a hole drawn inside the outline
		// is left unfilled.
		return PathIterator.WIND_EVEN_ODD;
	}
	
	public boolean isDone() {
		return done;
	}

	/**
	 * Advances the current path, then swaps in the next shape's iterator for as long as the
	 * current one is done and shapes remain, so shapes with no segments are skipped. done is set
	 * only when the last iterator is exhausted.
	 */
	public void next() {
		current.next();
		while (current.isDone() && shapes.hasNext()) {
			current = ((Shape) shapes.next()).getPathIterator(affineTransform);
		}
		if (current.isDone()) {
			done = true;
		}
	}

	public int currentSegment(float[] coordinates) {
		return current.currentSegment(coordinates);
	}

	public int currentSegment(double[] coordinates) {
		return current.currentSegment(coordinates);
	}
}
