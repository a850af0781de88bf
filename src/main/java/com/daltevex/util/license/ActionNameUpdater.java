/*
 * Properties listener that makes the register action rebuild its display name from the properties
 * carried by each change event.
 */
package com.daltevex.util.license;

import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

class ActionNameUpdater implements PropertiesListener2 {
  final RegisterAction owner;

  ActionNameUpdater(RegisterAction owner) {
    this.owner = owner;
  }

  public void propertiesChanged(PropertiesEvent evt) {
    owner.updateActionName(evt.getProperties());
  }
}
