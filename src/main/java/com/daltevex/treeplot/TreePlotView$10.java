package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreePlotView$10 implements PropertyChangeListener {

  final TreePlotView view;


      TreePlotView$10(TreePlotView treeplotview) {
        view = treeplotview;
}

      public void propertyChange(PropertyChangeEvent evt){
        // Reads the colour from the model settings, not from the event value.
        view.setBackground(view.model.getSettings().getBackground());


 }

}
