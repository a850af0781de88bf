/*
 * TreePlot whose view is an MTreePlotView; the view starts without rendering hints, and the
 * constructor supplies them.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treeplot;

import com.daltevex.treeplot.TreePlot;
import com.daltevex.treeplot.TreePlotView;
import com.daltevex.util.rendering.RenderingHintsTarget;

public class MTreePlot extends TreePlot {

  public MTreePlot(RenderingHintsTarget renderingHintsModel) {
    getView().setRenderingHintsModel(renderingHintsModel);
  }

  protected TreePlotView createTreePlotView() {
    // Null hints here; the constructor sets the real target through getView.
    return new MTreePlotView(null);
  }

  public MTreePlotView getView() {
    return (MTreePlotView) super.getView();
  }
}
