/*
 * Ties a toggle action to one Scale value in the default field settings of a treemap model.
 * Invoking the action selects that scale there. A selection listener installed by setModel keeps
 * the toggle's selected flag equal to whether this scale is the current one. setModel(null)
 * disables the action.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Scale;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

public class ScaleToggleAction extends ToggleAction {

  final Scale scale;
  private MTreeMapModel model;
  private SingleSelectionListener scaleListener;

  public ScaleToggleAction(final Scale scale) {
    super(scale.toString());
    this.scale = scale;
  }

  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    if (model != null) {
      model.getSettings().getDefaultFieldSettings().getScaleSelection().setSelected(scale);
    }
  }

  public void setModel(MTreeMapModel model) {
    // Unhooks the listener from the old model before the field is replaced, so a discarded model
    // cannot keep changing this toggle.
    if (this.model != null && scaleListener != null) {
      this.model.getSettings().getDefaultFieldSettings().getScaleSelection().removeSingleSelectionListener(scaleListener);
      scaleListener = null;
    }
    this.model = model;
    if (model != null) {
      setEnabled(true);
      // The listener captures the model passed to this call, so each registration compares against
      // the selection it was added to.
      scaleListener = new SingleSelectionListener() {
        @Override
        public void selectionChanged(SingleSelectionEvent singleSelectionEvent) {
          setSelected(model.getSettings().getDefaultFieldSettings().getScaleSelection().getSelected().equals(scale));
        }
      };
      model.getSettings().getDefaultFieldSettings().getScaleSelection().addSingleSelectionListener(scaleListener);
      // Syncs the flag immediately, since the listener fires only on later selection changes.
      setSelected(model.getSettings().getDefaultFieldSettings().getScaleSelection().getSelected().equals(scale));
    } else {
      setEnabled(false);
    }
  }
}
