/*
 * Draws outlines around non-leaf nodes according to a selectable BoundingMode. getScreenShape
 * needs both axis variables to be numeric or temporal. Leaves and grouped nodes take the
 * superclass shape, and other nodes get a screen-space outline from getMEC or getCH, cached in the
 * shapes map. A mode change calls setDirtyShapes.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treeplot;

import com.jidesoft.utils.TypeUtils;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.ScreenTransformHelper;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treeplot.TreePlotView;
import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class MTreePlotView extends TreePlotView {

  private RenderingHintsTarget renderingHintsModel;

  /**
   * The field initializer for boundingModeSelection runs before this body, so the selection exists
   * when the listener is attached.
   */
  public MTreePlotView(RenderingHintsTarget renderingHintsModel) {
    this.renderingHintsModel = renderingHintsModel;

    boundingModeSelection.addSingleSelectionListener(new SingleSelectionListener() {
      public void selectionChanged(SingleSelectionEvent event) {
        setDirtyShapes();
      }
    });
  }

  public void setRenderingHintsModel(RenderingHintsTarget renderingHintsModel) {
    this.renderingHintsModel = renderingHintsModel;
    repaint();
  }

  /**
   * Requires a hints target to be set first; MTreePlot passes null at construction and sets the
   * target right after.
   */
  public RenderingHints getRenderingHints() {
    return renderingHintsModel.getHints();
  }

  /**
   * How the shape of a non-leaf node is outlined in the plot.
   */
  public enum BoundingMode {

    None,

    CH,

    MEC
  }

  /**
   * Starts at None, so non-leaf nodes get no outline until another mode is selected.
   */
  private MutableSingleSelection boundingModeSelection = new SimpleSingleSelection(BoundingMode.None);

  public MutableSingleSelection getBoundingMode() {
    return boundingModeSelection;
  }

  public Shape getScreenShape(Object node) {
    Shape screenShape = (Shape) shapes.get(node);

    // A cached null looks the same as a missing entry, so nodes without a shape are recomputed on
    // each call.
    if (screenShape == null) {
      final TreeMapField xVariable = model.getXVariable().getSelected();
      final TreeMapField yVariable = model.getYVariable().getSelected();

      // Outlines are drawn only when both axis variables are set, valid and of a type accepted by
      // TypeUtils.isNumericType or TypeUtils.isTemporalType. Otherwise the node has no shape.
      if (xVariable != null && yVariable != null && xVariable.isValid() && (TypeUtils.isNumericType(xVariable.getType()) || TypeUtils.isTemporalType(xVariable.getType())) && yVariable.isValid() && (TypeUtils.isNumericType(yVariable.getType()) || TypeUtils.isTemporalType(yVariable.getType()))) {

        // Leaves, and all nodes while grouping is on, use the superclass shape, which is returned
        // without being stored here.
        if (model.isLeaf(node) || model.getSettings().getGroupBy()) {
          return super.getScreenShape(node);
        } else {
          switch ((BoundingMode) boundingModeSelection.getSelected()) {
            case None:
              screenShape = null;
              break;
            case MEC:
              Ellipse2D mec = ((AbstractMTreeMapNode) node).getMEC(xVariable, yVariable);
              if (mec != null) {
                double _mecX1 = mec.getMinX();
                double _mecX2 = mec.getMaxX();
                double _mecY1 = mec.getMinY();
                double _mecY2 = mec.getMaxY();
                int _x1 = getXCoordinateAxis().worldToScreen(_mecX1);
                int _y1 = getYCoordinateAxis().worldToScreen(_mecY1);
                int _x2 = getXCoordinateAxis().worldToScreen(_mecX2);
                int _y2 = getYCoordinateAxis().worldToScreen(_mecY2);


                // The top edge uses _y2, the screen row of the maximum world y, and the height is
                // _y1 - _y2; for example, rows 300 for the minimum and 100 for the maximum give
                // top 100 and height 200.
                screenShape = new Ellipse2D.Float(_x1, _y2, _x2 - _x1, _y1 - _y2);
              } else {
                screenShape = null;
              }
              break;
            case CH:

              // Maps the node's world-space shape to screen pixels using the current axes.
              Shape shape = ((AbstractMTreeMapNode) node).getCH(xVariable, yVariable).createTransformedShape(ScreenTransformHelper.worldToScreen(xCoordinateAxis, yCoordinateAxis));

              screenShape = shape;

              break;
            default:
              screenShape = null;
              break;
          }
        }
      } else {
        screenShape = null;
      }

      shapes.put(node, screenShape);
    }

    return screenShape;
  }
}
