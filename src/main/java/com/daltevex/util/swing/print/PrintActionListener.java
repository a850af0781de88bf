/*
 * Keeps a PrintAction's label in step with a Properties2 model: each properties change makes the
 * action re-read its name from that model.
 */
package com.daltevex.util.swing.print;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class PrintActionListener implements PropertiesListener2 {

  final PrintAction owner;

  final Properties2 model;

  PrintActionListener(PrintAction owner,
                      Properties2 model) {
    this.owner = owner;
    this.model = model;
  }

  public void propertiesChanged(PropertiesEvent evt) {
    owner.updateName(model);
  }

}
