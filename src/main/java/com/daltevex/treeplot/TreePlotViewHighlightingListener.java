/*
 * Repaints the view on any change to the highlighted set, without touching ranges, cached shapes
 * or tooltips.
 */
package com.daltevex.treeplot;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

class TreePlotViewHighlightingListener implements SelectionListener {

  final TreePlotView view;


      TreePlotViewHighlightingListener(TreePlotView view) {
        this.view = view;
      }

        public void selectionChanged(SelectionEvent event) {
            view.repaint();
        }

}
