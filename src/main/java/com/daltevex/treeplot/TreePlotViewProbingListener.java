/*
 * On each probing change, passes the probing model's current selection to the hover tooltip,
 * skipping this step when the view has no tooltip, and then repaints.
 */
package com.daltevex.treeplot;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class TreePlotViewProbingListener implements SingleSelectionListener {

  final TreePlotView view;


      TreePlotViewProbingListener(TreePlotView view) {
        this.view = view;
      }

        public void selectionChanged(SingleSelectionEvent event) {
            if (view.getToolTip() != null) {
                final Object object = view.getModel().getProbing().getSelected();
                view.toolTip.showNode(object);
            }
            view.repaint();
        }
}
