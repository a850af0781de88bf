package com.daltevex.treeplot;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class TreePlotView$7 implements SingleSelectionListener {

  final TreePlotView view;


      TreePlotView$7(TreePlotView treeplotview) {
        view = treeplotview;
      }

        public void selectionChanged(SingleSelectionEvent event) {
            // A new y variable recomputes the padded y range, which also resets any y zoom.
            view.updateYRange();
        }
}
