/*
 * Exposes a ComboBoxBase to assistive technology as a combo box. Children come from the combo's
 * installed UI, or from the standard component behavior when there is no UI. One action toggles
 * the popup. Selection queries use the combo's selected item for the count and the list inside the
 * popup for the selected child. The class is its own AccessibleAction and AccessibleSelection, so
 * all three views share the combo passed at construction.
 */
package com.jidesoft.combobox;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;

import com.jidesoft.plaf.UIDefaultsLookup;

/**
 * Accessibility
 */
public class AccessibleComboBox extends JComponent.AccessibleJComponent implements AccessibleAction, AccessibleSelection {
    
    private AccessibleContextDelegate contextDelegate = null;

    final ComboBoxBase combo;
    protected AccessibleComboBox(ComboBoxBase base) {
        // AccessibleJComponent is an inner class of JComponent, so it needs an enclosing instance;
        // the combo is used, which makes the inherited behavior describe the combo itself.
        base.super();
        this.combo = base;
    }

    public int getAccessibleChildrenCount() {

        // Asking the installed UI lets the look and feel decide which parts count as children;
        // getAccessibleChild below makes the same choice, so counts and indices stay consistent.
        if (combo.getUI() != null)
            return combo.getUI().getAccessibleChildrenCount(combo);
        else
            return super.getAccessibleChildrenCount();
    }

    public Accessible getAccessibleChild(int i) {

        if (combo.getUI() != null)
            return combo.getUI().getAccessibleChild(combo, i);
        else
            return super.getAccessibleChild(i);
    }
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.COMBO_BOX;
    }
    @Override
    public AccessibleAction getAccessibleAction() {
        return this;
    }

    public String getAccessibleActionDescription(int i) {
        // Only index 0 has a description, matching the count of 1 below; the text is looked up
        // from the UI defaults.
        if (i == 0)
            return UIDefaultsLookup.getString("ComboBox.togglePopupText");
        else
            return null;
    }

    public int getAccessibleActionCount() {
        return 1;
    }

    public boolean doAccessibleAction(int i) {
        if (i == 0) {
            // Showing and hiding share this single action: a visible popup is hidden and a hidden
            // one is shown.
            combo.setPopupVisible(!combo.isPopupVisible());
            return true;
        }
        else {
            return false;
        }
    }

    public AccessibleSelection getAccessibleSelection() {
        return this;
    }

    public int getAccessibleSelectionCount() {
        Object o = combo.getSelectedItem();
        // The count depends only on the combo's selected item, not on whether the popup is open.
        if (o != null) {
            return 1;
        }
        else {
            return 0;
        }
    }
    public Accessible getAccessibleSelection(int i) {

        // Walks popup panel, then its list, then the list's accessible context and selection,
        // returning null at the first missing link; a popup that is not a ComboPopup gives null
        // even when the count above is 1.
        PopupComponent popupPanel = combo.getPopupPanel();
        if (popupPanel == null)
            return null;

        if (!(popupPanel instanceof ComboPopup))
            return null;

        JList list = ((ComboPopup) popupPanel).getList();

        AccessibleContext context = list.getAccessibleContext();
        if (context == null)
            return null;

        AccessibleSelection selection = context.getAccessibleSelection();
        if (selection == null)
            return null;

        return selection.getAccessibleSelection(i);
    }

    public boolean isAccessibleChildSelected(int i) {
        return false;
    }

    public void addAccessibleSelection(int i) {
    }

    public void removeAccessibleSelection(int i) {
    }

    public void clearAccessibleSelection() {
    }

    public void selectAllAccessibleSelection() {
    }

 
}
