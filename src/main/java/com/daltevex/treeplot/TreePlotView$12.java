package com.daltevex.treeplot;

import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

class TreePlotView$12 implements ScreenTransformListener {

  final TreePlotView view;


      TreePlotView$12(TreePlotView treeplotview) {
        view = treeplotview;
      }

			/**
			 * Any x transform change invalidates the cached screen shapes and repaints.
			 */
			public void transformChanged(ScreenTransformEvent event) {
			  view.setDirtyShapes();
			}
}
