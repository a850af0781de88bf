/*
 * Emits a coordinate array for PolygonShape as one closed subpath, point by point, with the
 * coordinates passed through unchanged.
 */
package com.daltevex.geo.render;

import java.awt.geom.PathIterator;

class PolylinePathIterator implements PathIterator {
	private int index;
	private final int count;
	private final com.vividsolutions.jts.geom.Coordinate[] points;
	final PolygonShape owner;
	
	public PolylinePathIterator(PolygonShape owner, com.vividsolutions.jts.geom.Coordinate[] coordinateSequence) {
		this.owner = owner;
		this.points = coordinateSequence;
		this.count = coordinateSequence.length;
		index = 0;
	}

	/**
	 * The last point yields SEG_CLOSE rather than a line. JTS rings repeat their first point at
	 * the end, so closing back to the start draws the same final edge.
	 */
	private int segmentType() {
		if (index == count - 1) {
			return PathIterator.SEG_CLOSE; 
		}

		return index == 0 ? PathIterator.SEG_MOVETO : PathIterator.SEG_LINETO;
	}
	
	public int currentSegment(double[] coordinates) {
		coordinates[0] = points[index].x;
		coordinates[1] = points[index].y;
		
		return segmentType();
	}
	
	public int currentSegment(float[] coordinates) {
		coordinates[0] = (float) points[index].x;
		coordinates[1] = (float) points[index].y;
				   
		return segmentType();
	}
	
	public int getWindingRule() {
		return PathIterator.WIND_EVEN_ODD;
	}

	public boolean isDone() {
		return index >= count;
	}

	public void next() {
		index++;
	}

}
