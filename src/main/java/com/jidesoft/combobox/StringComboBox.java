package com.jidesoft.combobox;

import java.util.Locale;

/**
 * StringComboBox is a combo box with popup component for multiline of string.
 */
public class StringComboBox extends ComboBoxBase {
    public StringComboBox() {
        super(1);
        setType(String.class);
        initComponent();
    }

    /**
     * Creates a popup component. By default, it creates a MultilineTextPanel.
     *
     * @return the newly create popup component.
     */
    @Override
    public PopupComponent createPopupComponent() {
        // The title is read from the default locale's bundle when the popup is created.
        return new MultilineTextPanel(ComboBoxBundle.getBundle(Locale.getDefault()).getString("ComboBox.multilineStringTitle"));
    }

    /**
     * Create the editor component of the combo box. By default, it creates ComboBoxDisplay if it is not editable. ComboBoxTextEditor otherwise.
     *
     * @return the editor component of the combo box.
     */
    @Override
    public AbstractComboBoxEditor createEditorComponent() {
        // The editor kind follows isEditable() at the moment this is called: a text editor when
        // editable, a read-only display otherwise.
        if (isEditable()) {
            return new ComboBoxTextEditor(this, getType());
        }
        else {
            return new ComboBoxDisplay(this, getType());
        }
    }
}
