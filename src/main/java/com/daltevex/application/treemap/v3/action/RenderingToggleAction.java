/*
 * Keeps a toggle action in step with one Rendering value of a treemap model. Invoking the action
 * selects that rendering in the model's rendering selection. A listener that setModel installs
 * sets the toggle's selected flag whenever that selection changes. With no model, actionPerformed
 * only runs the superclass handling, and setModel(null) disables the action.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

public class RenderingToggleAction extends ToggleAction {

  final Rendering rendering;
  private MTreeMapModel model;
  private SingleSelectionListener renderingListener;

  public RenderingToggleAction(final Rendering rendering) {
    super(rendering.toString());
    this.rendering = rendering;
  }

  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    if (model != null) {
      model.getSettings().getRenderingSelection().setSelected(rendering);
    }
  }

  public void setModel(MTreeMapModel model) {
    // The old listener is removed before the field is overwritten, so a replaced model no longer
    // drives this toggle.
    if (this.model != null && renderingListener != null) {
      this.model.getSettings().getRenderingSelection().removeSingleSelectionListener(renderingListener);
      renderingListener = null;
    }
    this.model = model;
    if (model != null) {
      setEnabled(true);
      renderingListener = new SingleSelectionListener() {
        @Override
        public void selectionChanged(SingleSelectionEvent singleSelectionEvent) {
          setSelected(model.getSettings().getRenderingSelection().getSelected().equals(rendering));
        }
      };
      model.getSettings().getRenderingSelection().addSingleSelectionListener(renderingListener);
      // Syncs the flag once right away, because the listener only reacts to later changes.
      setSelected(model.getSettings().getRenderingSelection().getSelected().equals(rendering));
    } else {
      setEnabled(false);
    }
  }
}
