/*
 * Popup combo box for the calculator editor; its popup content is a CalculatorPopup linked back to
 * this box, which keeps its creating provider.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.PopupComboBoxBase;
import com.jidesoft.swing.ContentPanel;

class CalculatorEditorFactory extends PopupComboBoxBase {
  final CalculatorProvider owner;

  CalculatorEditorFactory(CalculatorProvider provider) {
    owner = provider;
  }

  @Override
  protected ContentPanel createContentPanel() {
    return new CalculatorPopup(this);
  }
}
