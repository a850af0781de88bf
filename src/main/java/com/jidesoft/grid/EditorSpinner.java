/*
 * JSpinner subclass that keeps the SpinnerCellEditor that created it and picks its editor
 * component by model type: an OwnerDateEditor, OwnerListEditor or OwnerNumberEditor for a matching
 * SpinnerModel, otherwise an OwnerDefaultEditor.
 */
package com.jidesoft.grid;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

class EditorSpinner extends JSpinner {
    final SpinnerCellEditor owner;

    EditorSpinner(SpinnerCellEditor spinnerCellEditor, SpinnerModel model) {
        super(model);
        owner = spinnerCellEditor;
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // When GridFlags.mode is 0, the model is tested as a date, then a list, then a number
        // model. Any other model falls through to the default editor.
        boolean b = GridFlags.mode == 0;
        if (b) {
            if (model instanceof SpinnerDateModel) {
                if (b) {
                    if (b) {
                        return new OwnerDateEditor(this, this);
                    }
                }
            }
        }
        if (b) {
            if (model instanceof SpinnerListModel) {
                return new OwnerListEditor(this, this);
            }
        }
        if (b) {
            if (model instanceof SpinnerNumberModel) {
                return new OwnerNumberEditor(this, this);
            }
        }
        else if (model instanceof SpinnerDateModel) {
            return new OwnerNumberEditor(this, this);
        }
        return new OwnerDefaultEditor(this, this);
    }
}
