/*
 * Marks the view dirty when the size field or color field setting changes, without repainting or
 * clearing cached shapes.
 */
package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreePlotViewSettingsListener implements PropertyChangeListener {

  final TreePlotView view;


      TreePlotViewSettingsListener(TreePlotView view) {
        this.view = view;
      }

        public void propertyChange(PropertyChangeEvent evt) {
            view.setDirty(true);
        }
}
