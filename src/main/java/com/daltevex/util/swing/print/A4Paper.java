package com.daltevex.util.swing.print;

import java.awt.print.Paper;

/**
 * A4 sized paper as default for {@link java.awt.print.PageFormat}s.
 *
 */
public class A4Paper extends Paper {
  public A4Paper() {
    // sheet size in 1/72 of an inch, a unit subsequently called 'point'
    final double PAGE_WIDTH_IN_POINTS = 595.728;
    final double PAGE_HEIGHT_IN_POINTS = 842.5296; // = PAGE_WIDTH_IN_POINTS * 297 / 210;

    // user-space origin and size in points
    final double X = 70.91999999999999;
    final double Y = 85.104;
    // The area is centred across the width: 70.92 + 453.888 leaves a 70.92-point right margin on
    // the 595.728-point sheet.
    final double WIDTH = 453.888;
    final double HEIGHT = 629.7696;

    setSize(PAGE_WIDTH_IN_POINTS, PAGE_HEIGHT_IN_POINTS);
    setImageableArea(X, Y, WIDTH, HEIGHT);
  }
}
