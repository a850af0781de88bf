/*
 * Emits a JTS line as a path for ShapeFactory after simplifying and projecting its coordinates
 * into view space. Unlike PolylinePathIterator, it closes the path only when the simplified points
 * start and end at the same 2D location, so open lines stay open.
 */
package com.daltevex.geo.render;

import com.vividsolutions.jts.geom.LineString;

import java.awt.geom.PathIterator;

class RingPathIterator implements PathIterator {
	private int index;
	private final com.vividsolutions.jts.geom.Coordinate[] points;
	private final boolean closed;
	private final int count;
	final ShapeFactory factory;

	/**
	 * Simplification uses the third argument; the first is only stored in factory.
	 */
	public RingPathIterator(ShapeFactory shapeFactory, LineString ring, ShapeFactory factory) {
		this.factory = shapeFactory;
        points = factory.simplify(ring.getCoordinates());
		this.count = points.length;
		index = 0;
		
		// A single point counts as open, and the 2D comparison ignores z.
		closed = count > 1 && points[0].equals2D(points[count - 1]);
	}
	
	private int segmentType() {
		if (closed && index == count - 1) {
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
		return PathIterator.WIND_NON_ZERO;
	}
	
	public boolean isDone() {
		return index >= count;
	}

	public void next() {
		index++;
	}

}
