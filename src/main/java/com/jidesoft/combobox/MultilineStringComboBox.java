package com.jidesoft.combobox;

import java.util.Locale;

import com.jidesoft.converter.MultilineStringConverter;

/**
 * MultilineStringComboBox is a combo box with popup component for multiline of string.
 */
public class MultilineStringComboBox extends ComboBoxBase {
    public MultilineStringComboBox() {
        super(1);
        setType(String.class);
        // Values are converted to and from text with the multiline string converter.
        setConverterContext(MultilineStringConverter.CONTEXT);
    }

    /**
     * Creates a popup component. By default, it creates a MultilineTextPanel.
     *
     * @return the newly create popup component.
     */
    @Override
    public PopupComponent createPopupComponent() {
        // The title comes from the default locale's bundle.
        return new MultilineTextPanel(ComboBoxBundle.getBundle(Locale.getDefault()).getString("ComboBox.multilineStringTitle"));
    }
}
