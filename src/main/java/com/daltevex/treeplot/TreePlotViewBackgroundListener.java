/*
 * Keeps the view's background in step with the model's background setting, reading the current
 * value from the settings instead of the event.
 */
package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreePlotViewBackgroundListener implements PropertyChangeListener {

  final TreePlotView view;


      TreePlotViewBackgroundListener(TreePlotView view) {
        this.view = view;
}

      public void propertyChange(PropertyChangeEvent evt){
        view.setBackground(view.model.getSettings().getBackground());


 }

}
