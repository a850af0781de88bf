/*
 * Responds to tree map events: a layout or grouping change recomputes both axis ranges, then
 * clears cached shapes and repaints; any other event only repaints.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapListener;

class TreePlotViewTreeMapListener implements TreeMapListener {

  final TreePlotView view;


      TreePlotViewTreeMapListener(TreePlotView view) {
        this.view = view;
      }
	  public void tableModelChanged() {
		  
	  }

    public void treeMapChanged(TreeMapEvent event) {
            if (event.isLayoutChanged() || event.isGroupByChanged()) {
               view.updateXRange();
               view.updateYRange();
             }

             if (event.isGroupByChanged() || event.isLayoutChanged())
		view.setDirtyShapes();
              else
                view.repaint();
            }
}
