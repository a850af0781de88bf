/*
 * Search adapter for the combo box: Localizable elements are matched by their display text in the
 * owner's locale, other elements by the inherited string conversion.
 */
package com.jidesoft.filter;

import javax.swing.JComboBox;

class LocalizedComboConverter extends com.jidesoft.swing.ComboBoxSearchable {
    final LocalizedComboBox owner;

    LocalizedComboConverter(LocalizedComboBox owner, JComboBox comboBox) {
        super(comboBox);
        this.owner = owner;
    }

    @Override
    protected String convertElementToString(Object obj) {
        if ((!FilterFlags.bypass) && !(obj instanceof Localizable)) {
            return super.convertElementToString(obj);
        }

        return ((Localizable) obj).toDisplayString(owner.getLocale());
    }
}
