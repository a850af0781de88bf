/*
 * Multi-select JIDE combo box whose chooser popup, when useChooser is set, is a ResetChooserPanel
 * with a Reset button; otherwise the stock chooser is built.
 */
package com.daltevex.combo;

import com.jidesoft.combobox.MultiSelectListComboBox;
import com.jidesoft.combobox.ListChooserPanel;

import javax.swing.ComboBoxModel;

class MultiSelectChooserComboBox extends MultiSelectListComboBox {

    private final boolean useChooser;

    public MultiSelectChooserComboBox(boolean useChooser) {
        this.useChooser = useChooser;
    }

    @Override
    protected ListChooserPanel createListChooserPanel(ComboBoxModel model, Class valueClass, com.jidesoft.converter.ConverterContext context) {
        if (useChooser) {
            // Passes this box as owner so the panel can run its list setup, and hands over the
            // inherited dataModel field in place of the model argument.
            return new ResetChooserPanel(this, dataModel, valueClass, context, getDialogOKAction(), getDialogCancelAction());
        } else {
            return super.createListChooserPanel(model, valueClass, context);
        }
    }
}
