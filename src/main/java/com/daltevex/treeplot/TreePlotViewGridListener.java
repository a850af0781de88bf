/*
 * Repaints the view whenever the grid colour or grid thickness setting changes, leaving ranges and
 * cached shapes untouched.
 */
package com.daltevex.treeplot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TreePlotViewGridListener implements PropertyChangeListener {

  final TreePlotView view;


      TreePlotViewGridListener(TreePlotView view) {
        this.view = view;
}

      public void propertyChange(PropertyChangeEvent evt){
         view.repaint();

 }

}
