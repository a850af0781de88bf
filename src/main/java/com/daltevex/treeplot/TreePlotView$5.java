package com.daltevex.treeplot;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

class TreePlotView$5 implements FilterListener {

  final TreePlotView view;


      TreePlotView$5(TreePlotView treeplotview) {
        view = treeplotview;
      }

        /**
         * Filter and search changes request a repaint within 10 milliseconds.
         */
        public void filterChanged(FilterEvent event) {
            view.repaint(10);
        }
}
