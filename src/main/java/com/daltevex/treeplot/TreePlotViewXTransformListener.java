/*
 * Clears the cached shapes and repaints whenever the x transform changes, because every cached
 * shape holds x pixel positions.
 */
package com.daltevex.treeplot;

import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

class TreePlotViewXTransformListener implements ScreenTransformListener {

  final TreePlotView view;


      TreePlotViewXTransformListener(TreePlotView view) {
        this.view = view;
      }

			public void transformChanged(ScreenTransformEvent event) {
			  view.setDirtyShapes();
			}
}
