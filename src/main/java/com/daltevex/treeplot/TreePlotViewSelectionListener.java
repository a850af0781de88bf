/*
 * Keeps the selection tooltip in step with the model's selection and repaints the view after every
 * change.
 */
package com.daltevex.treeplot;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

class TreePlotViewSelectionListener implements SelectionListener {

  final TreePlotView view;


      TreePlotViewSelectionListener(TreePlotView view) {
        this.view = view;
      }

        public void selectionChanged(SelectionEvent event) {
            if (view.getSelectionToolTip() != null) {
                // The tooltip shows a node only when exactly one is selected, taking it as the
                // first element of the selected set; zero or several selected nodes give it null.
                if (view.getModel().getSelection() != null && view.getModel().getSelection().getSelectedCount() == 1) {
                    final Object object = view.getModel().getSelection().getSelectedSet().toArray()[0];
                    view.selectionToolTip.showNode(object);
                } else {
                  view.selectionToolTip.showNode(null);
                }
            }

            view.repaint();
        }
}
