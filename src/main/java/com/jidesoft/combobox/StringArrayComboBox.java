package com.jidesoft.combobox;

import java.util.Locale;

/**
 * A base class for multi-select string combo box.
 */
public class StringArrayComboBox extends ComboBoxBase {

    /**
     * Creates a StringArrayComboBox.
     */
    public StringArrayComboBox() {
        super(1);
        // Values are String arrays, so the popup edits several strings.
        setType(String[].class);
    }

    @Override
    public PopupComponent createPopupComponent() {
        return new StringArrayPanel(ComboBoxBundle.getBundle(Locale.getDefault()).getString("ComboBox.stringArrayTitle"));
    }
}
