/*
 * Toggles whether the treemap model shows its logo. setModel copies the model's current logo flag
 * into the toggle, and invoking the action writes the toggle's selected state back to the model.
 * The label follows the action.showlogo.label property, with Show logo as fallback.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ShowLogoToggleAction extends ToggleAction {

  private CalculatedMTreeMapModel model;

  public ShowLogoToggleAction(final Properties2 properties) {
    if (properties != null) {
      properties.addPropertiesListener(new PropertiesListener2() {
        public void propertiesChanged(PropertiesEvent event) {
          updateName(properties);
        }
      });
    }
    updateName(properties);
  }

 public void setModel(CalculatedMTreeMapModel model) {
    this.model = model;
    // The model must be non-null here, because its logo flag is read at once to set the initial
    // state.
    setSelected(model.isLogoVisible());
  }

  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    if (model != null) {
      // The value written is whatever isSelected reports after the superclass has handled the
      // event.
      model.setLogoVisible(isSelected());
    }
  }

  /**
   * Runs from the constructor and on every properties change; without the property or a properties
   * object, the label is Show logo.
   */
  final void updateName(Properties2 propertiesModel) {
    String name = "Show logo";
    if (propertiesModel != null && propertiesModel.isAvailable("action.showlogo.label")) {
      name = (String) propertiesModel.getValue("action.showlogo.label");
    }
    putValue(Action.NAME, name);
  }
}
