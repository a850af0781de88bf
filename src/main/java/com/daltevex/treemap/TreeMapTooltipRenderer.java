package com.daltevex.treemap;

import java.awt.Component;
import java.awt.Dimension;

/**
 *
 * Renderer for TreeMap tooltip.
 */
public interface TreeMapTooltipRenderer {

     /**
      *
      * @param view  The TreeMapView calling the method
      * @param treeMapField  The TreeMapField for the tooltip data
      * @param value  The leaf value
      * @param nodeSize  The node size
      * @return  A Component whose paint() method will render the tooltip.
      */
     Component getTooltipRendererComponent(TreeMapView view, TreeMapField treeMapField, Object value, Dimension nodeSize);

}
