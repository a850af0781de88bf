/*
 * Recomputes the y range when a different y variable is chosen; the view is marked dirty only if
 * both bounds are found.
 */
package com.daltevex.treeplot;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class TreePlotViewYVariableListener implements SingleSelectionListener {

  final TreePlotView view;


      TreePlotViewYVariableListener(TreePlotView view) {
        this.view = view;
      }

        public void selectionChanged(SingleSelectionEvent event) {
            view.updateYRange();
        }
}
