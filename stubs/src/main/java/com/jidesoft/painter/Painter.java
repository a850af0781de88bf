// Stand-in for the JIDE animation curve com.jidesoft.painter.Painter: how far an animation has gone at a given step.
package com.jidesoft.painter;

public interface Painter {
    /** The fraction, 0 to 1, reached at step of steps. */
    double getFraction(int step, int steps);
}
