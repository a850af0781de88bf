// Stand-in for JIDE's popup combo box base: a text combo box whose popup is a content panel made by createContentPanel.
package com.jidesoft.combobox;

import com.jidesoft.swing.ContentPanel;

public abstract class PopupComboBoxBase extends ComboBoxBase {
    protected PopupComboBoxBase() {
        super(DROPDOWN);
        setType(Double.class);
    }

    /** The panel the popup shows. */
    protected abstract ContentPanel createContentPanel();

    @Override
    public PopupComponent createPopupComponent() {
        return createContentPanel();
    }
}
