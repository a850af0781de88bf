package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;


/**
 * Walks a rectangular spiral around the origin, stretched to the proportions of the target
 * shape, giving the places to try for a word.
 */
public class PositionIterator {

    private final double aspect;
    private double stepSize = 1;
    private int x;
    private int y;
    private int direction;
    private int legLength;
    private int legPosition;
    private int legsDone;

    public PositionIterator(Shape target) {
        final Rectangle2D bounds = target.getBounds2D();
        aspect = bounds.getHeight() > 0 && bounds.getWidth() > 0 ? bounds.getWidth() / bounds.getHeight() : 1;
        resetIterator(1);
    }

    /**
     * Starts again at the origin with the given step.
     */
    public void resetIterator(double stepSize) {
        this.stepSize = stepSize > 0 ? stepSize : 1;
        x = 0;
        y = 0;
        direction = 0;
        legLength = 1;
        legPosition = 0;
        legsDone = 0;
    }

    public void doubleStepSize() {
        stepSize *= 2;
    }

    public double getStepSize() {
        return stepSize;
    }

    /**
     * Sets result to the next position of the spiral.
     */
    public void getNextPosition(Point2d result) {
        switch (direction) {
            case 0:
                x++;
                break;
            case 1:
                y++;
                break;
            case 2:
                x--;
                break;
            default:
                y--;
                break;
        }
        legPosition++;
        if (legPosition == legLength) {
            legPosition = 0;
            direction = (direction + 1) % 4;
            legsDone++;
            if (legsDone % 2 == 0) {
                legLength++;
            }
        }
        result.set(x * stepSize * Math.sqrt(aspect), y * stepSize / Math.sqrt(aspect));
    }
}
