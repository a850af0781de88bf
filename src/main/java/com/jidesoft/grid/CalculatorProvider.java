/*
 * Combo box cell editor registered under the "Calculator" EditorContext; createComboBox delegates
 * to createEditor so subclasses can supply another popup box.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.PopupComboBoxBase;

public class CalculatorProvider extends AbstractComboBoxCellEditor {
  public static final EditorContext calculatorType = new EditorContext("Calculator");

  @Override
  public ComboBoxBase createComboBox() {
    return createEditor();
  }

  protected PopupComboBoxBase createEditor() {
    return new CalculatorEditorFactory(this);
  }
}
