/*
 * Popup content panel for the calculator combo box; isSupported always reports true.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.ContentPanel;

class CalculatorPopup extends ContentPanel {
  final CalculatorEditorFactory owner;

  CalculatorPopup(CalculatorEditorFactory factory) {
    owner = factory;
  }

  @Override
  protected boolean isSupported() {
    return true;
  }
}
