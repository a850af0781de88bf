package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreePlotViewSettingsListener implements PropertyChangeListener {

  final TreePlotView view;


      TreePlotViewSettingsListener(TreePlotView treeplotview) {
        view = treeplotview;
      }

        /**
         * A size or colour field change only marks the view dirty. No repaint is requested here.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            view.setDirty(true);
        }
}
