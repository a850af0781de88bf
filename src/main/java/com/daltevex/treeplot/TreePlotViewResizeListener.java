/*
 * After each resize, passes the view's new pixel width and height to the x and y transforms,
 * replacing the zero size they received at construction.
 */
package com.daltevex.treeplot;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TreePlotViewResizeListener extends ComponentAdapter {

  final TreePlotView view;


      TreePlotViewResizeListener(TreePlotView view) {
        this.view = view;
      }

			public void componentResized(ComponentEvent e) {
			  final Dimension size = view.getSize();
			  view.xCoordinateAxis.setScreenSize(size.width);
			  view.yCoordinateAxis.setScreenSize(size.height);
			}
}
