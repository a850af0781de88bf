// Stand-in for the JIDE default animation curve com.jidesoft.painter.BasicPainter: moves at an even pace.
package com.jidesoft.painter;

public class BasicPainter implements Painter {
    public static final Painter DEFAULT = new BasicPainter();

    public double getFraction(int step, int steps) {
        if (steps <= 0) {
            return 1.0;
        }
        return Math.max(0.0, Math.min(1.0, (double) step / steps));
    }
}
