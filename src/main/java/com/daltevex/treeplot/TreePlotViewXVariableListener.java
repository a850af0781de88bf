/*
 * Recomputes the x range when a different x variable is chosen; the view is marked dirty only if
 * both bounds are found.
 */
package com.daltevex.treeplot;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class TreePlotViewXVariableListener implements SingleSelectionListener {

  final TreePlotView view;


      TreePlotViewXVariableListener(TreePlotView view) {
        this.view = view;
      }

        public void selectionChanged(SingleSelectionEvent event) {
            view.updateXRange();
        }
}
