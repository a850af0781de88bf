/*
 * Clears the cached shapes and repaints whenever the y transform changes, because every cached
 * shape holds y pixel positions.
 */
package com.daltevex.treeplot;

import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

class TreePlotViewYTransformListener implements ScreenTransformListener {

  final TreePlotView view;


      TreePlotViewYTransformListener(TreePlotView view) {
        this.view = view;
      }

			public void transformChanged(ScreenTransformEvent event) {
			  view.setDirtyShapes();
			}
}
