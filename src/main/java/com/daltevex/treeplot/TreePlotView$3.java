package com.daltevex.treeplot;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

class TreePlotView$3 implements SelectionListener {

  final TreePlotView view;


      TreePlotView$3(TreePlotView treeplotview) {
        view = treeplotview;
      }

        /**
         * Highlighting changes need only a repaint. Shapes and ranges stay valid.
         */
        public void selectionChanged(SelectionEvent event) {
            view.repaint();
        }

}
