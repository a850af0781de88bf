/*
 * Builds the outline of one sunburst ring segment as a float path and keeps the geometry that
 * produced it, so the layout can derive child arcs from it. The constructor traces the arc at
 * radius forward from the start angle, crosses to outerRadius at the end angle, traces back to the
 * start and closes with a line. Each curved side is approximated by quadratic segments. Points lie
 * at centre + (sin(−a), cos(a)) × r for an angle a in degrees.
 */
package com.daltevex.treemap;

import java.awt.geom.Path2D;

class SunburstArc extends Path2D.Float {

    private final double centerX;
    private final double centerY;
    private final double startAngle;
    private final double angleExtent;
    private final double radius;
    private final double outerRadius;
    private final double ringWidth;
    final SunburstAlgorithm algorithm;

    SunburstArc(SunburstAlgorithm algorithm, double centerX, double centerY, double startAngle, double angleExtent, double radius, double outerRadius, double ringWidth) {
        // Uses the non-zero winding rule with an initial capacity of 20 path entries.
        super(WIND_NON_ZERO, 20);
        this.algorithm = algorithm;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startAngle = startAngle;
        this.angleExtent = angleExtent;
        this.radius = radius;
        this.outerRadius = outerRadius;
        this.ringWidth = ringWidth;
        // Only the local angleExtent is limited to 360 for drawing, so the field and
        // getAngleExtent keep the value passed in. A value below −360 also becomes +360.
        if (Math.abs(angleExtent) > 360)
            angleExtent = 360;
        // The arc is approximated by quadratic curves of at most 45 degrees each
        double segments = Math.ceil(Math.abs(angleExtent) / 45);
        // For example, an extent of 100 gives 3 segments of about 33.3 degrees each. An extent of
        // 0 gives no segments and leaves the path empty.
        double segmentExtent = angleExtent / segments;
        double reverseSegmentExtent = -angleExtent / segments;
        // Angles are converted to radians with the sign flipped, which matches the sin(−a) form
        // used for the start point.
        double step = -(segmentExtent / 180) * Math.PI;
        double reverseStep = -(reverseSegmentExtent / 180) * Math.PI;
        double angle = -(startAngle / 180) * Math.PI;
        if (segments > 0) {
            double startX = centerX + Math.sin(-startAngle / 180 * Math.PI) * radius;
            double startY = centerY + Math.cos(startAngle / 180 * Math.PI) * radius;
            moveTo((float) startX, (float) startY);
            for (int i = 0; i < segments; i++) {
                angle += step;
                double controlAngle = angle - step / 2;
                double x = centerX + Math.sin(angle) * radius;
                double y = centerY + Math.cos(angle) * radius;
                // The control point sits at the mid-angle at radius r / cos(half step), where the
                // tangents at both segment ends meet, which keeps the curve close to the circle.
                quadTo((float) (centerX + Math.sin(controlAngle) * (radius / Math.cos(step / 2))),
                        (float) (centerY + Math.cos(controlAngle) * (radius / Math.cos(step / 2))), (float) x, (float) y);
            }

            double endAngle = startAngle + angleExtent;
            double reverseAngle = -(endAngle / 180) * Math.PI;
            double endX = centerX + Math.sin(-endAngle / 180 * Math.PI) * outerRadius;
            double endY = centerY + Math.cos(endAngle / 180 * Math.PI) * outerRadius;
            // For a full circle the path moves instead of drawing a radial edge, so the inner and
            // outer circles become separate subpaths traced in opposite directions.
            if (angleExtent < 360)
                lineTo((float) endX, (float) endY);
            else
                moveTo((float) endX, (float) endY);
            // With outerRadius 0 the end point is the centre, so skipping the return arc leaves a
            // pie slice.
            if (outerRadius > 0) {
                // The outer side is traced from the end angle back to the start.
                for (int j = 0; j < segments; j++) {
                    reverseAngle += reverseStep;
                    double controlAngle = reverseAngle - reverseStep / 2;
                    double x = centerX + Math.sin(reverseAngle) * outerRadius;
                    double y = centerY + Math.cos(reverseAngle) * outerRadius;
                    quadTo((float) (centerX + Math.sin(controlAngle) * (outerRadius / Math.cos(reverseStep / 2))),
                            (float) (centerY + Math.cos(controlAngle) * (outerRadius / Math.cos(reverseStep / 2))), (float) x, (float) y);
                }
            }
            // Partial arcs are closed with a line back to the start point.
            if (angleExtent < 360)
                lineTo((float) startX, (float) startY);
        }
    }


    final double getCenterX() {
        return centerX;
    }

    final double getCenterY() {
        return centerY;
    }

    final double getStartAngle() {
        return startAngle;
    }

    final double getAngleExtent() {
        return angleExtent;
    }

    final double getRadius() {
        return radius;
    }

    final double getOuterRadius() {
        return outerRadius;
    }

    final double getRingWidth() {
        return ringWidth;
    }

}
