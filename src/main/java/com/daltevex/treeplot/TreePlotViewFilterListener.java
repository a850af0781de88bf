/*
 * Handles changes from both the filter and the search, which share this instance, by asking for a
 * repaint within 10 milliseconds.
 */
package com.daltevex.treeplot;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

class TreePlotViewFilterListener implements FilterListener {

  final TreePlotView view;


      TreePlotViewFilterListener(TreePlotView view) {
        this.view = view;
      }

        public void filterChanged(FilterEvent event) {
            view.repaint(10);
        }
}
