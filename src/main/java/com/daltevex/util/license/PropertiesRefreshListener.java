/*
 * Keeps a registration panel's labels in step with a properties model by re-reading all texts from
 * that model on each change event.
 */
package com.daltevex.util.license;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class PropertiesRefreshListener implements PropertiesListener2 {
  final Properties2 model;
  final RegisterPanel panel;

  PropertiesRefreshListener(RegisterPanel panel, Properties2 properties) {
    this.panel = panel;
    this.model = properties;
  }

  public void propertiesChanged(PropertiesEvent propertiesEvent) {
    panel.updateTexts(model);
  }
}
