/*
 * Runnable that shows the expired-key message, localized through the register action's properties,
 * in a dialog over the given component.
 */
package com.daltevex.util.license;

import java.awt.Component;

import javax.swing.JOptionPane;

class ShowExpiredTask implements Runnable {
  final Component c;
  final RegisterAction ra;

  ShowExpiredTask(RegisterAction ra, Component c) {
    this.ra = ra;
    this.c = c;
  }

  public void run() {
    JOptionPane.showMessageDialog(c, ra.propertiesModel.getValue("action.register.expired", "The key has expired"));
  }
}
