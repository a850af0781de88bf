/*
 * On a grouping change, recomputes both axis ranges for the new set of plotted nodes, then marks
 * the view dirty even if no range was found, and repaints.
 */
package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreePlotViewGroupByListener implements PropertyChangeListener {

  final TreePlotView view;


      TreePlotViewGroupByListener(TreePlotView view) {
        this.view = view;
      }

        public void propertyChange(PropertyChangeEvent evt) {
            view.updateXRange();
            view.updateYRange();
            view.setDirty(true);
            view.repaint();
        }
}
