// Stand-in for JIDE's searchable of its own combo boxes (closed JIDE code): type-to-find over the items of a ComboBoxBase, built on Searchable of jide-oss.
package com.jidesoft.combobox;

import com.jidesoft.swing.Searchable;

public class ComboBoxSearchableBase extends Searchable {
    private boolean showPopupOnSearch;
    private boolean forceShowPopup;

    public ComboBoxSearchableBase(ComboBoxBase comboBox) {
        super(comboBox);
    }

    public ComboBoxBase getComboBox() {
        return (ComboBoxBase) _component;
    }

    /** Whether the combo box's popup opens while the user searches. */
    public boolean isShowPopupOnSearch() {
        return showPopupOnSearch;
    }

    /** Whether the combo box's popup opens on every match, even when it was shown before. */
    public boolean isForceShowPopup() {
        return forceShowPopup;
    }

    @Override
    protected int getSelectedIndex() {
        return getComboBox().getSelectedIndex();
    }

    @Override
    protected void setSelectedIndex(int index, boolean incremental) {
        getComboBox().setSelectedIndex(index);
    }

    @Override
    protected int getElementCount() {
        return getComboBox().getModel() == null ? 0 : getComboBox().getModel().getSize();
    }

    @Override
    protected Object getElementAt(int index) {
        return getComboBox().getModel().getElementAt(index);
    }

    /** The item as the combo box shows it. */
    @Override
    protected String convertElementToString(Object element) {
        return getComboBox().formatValue(element, getComboBox().getType());
    }
}
