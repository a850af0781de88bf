/*
 * Copies a Java2D shape's outline into a cross-platform Path by walking its path iterator and
 * replaying each segment as the matching Path call, so curves stay curves rather than being
 * flattened into lines.
 */
package com.daltevex.igraphics.awt;

import com.daltevex.igraphics.shared.Path;

import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * Converts Java2D geometry to the cross-platform geometry.
 */
public final class AWT2Geometry {

    private AWT2Geometry() {
    }

    /**
     * The outline of a Java2D shape as a path, segment by segment; null gives null.
     */
    public static Path toPath(Shape shape) {
        if (shape == null) {
            return null;
        }
        final Path path = new Path();
        final double[] c = new double[6];
        // A null transform asks Java2D for the outline in the shape's own coordinates; six slots
        // fit the largest segment, a cubic curve with three points.
        for (PathIterator iterator = shape.getPathIterator(null); !iterator.isDone(); iterator.next()) {
            switch (iterator.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    path.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    path.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    path.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    path.closePath();
                    break;
                // Any other type code is skipped without adding anything to the path.
                default:
                    break;
            }
        }
        return path;
    }
}
