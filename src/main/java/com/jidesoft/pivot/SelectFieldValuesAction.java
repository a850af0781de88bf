/*
 * Action that applies the checked items of a field button's checkbox filter list to the field and
 * then closes the popup. It first ends any active filter edit and reads the list's checkbox
 * selection model. When the first row is checked, it clears all filtering; otherwise it turns the
 * checked rows into a filter. In include mode the checked values become the button's selected
 * values; otherwise the unchecked values become the field's filtered-out values.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

class SelectFieldValuesAction extends AbstractAction {
    final PivotFieldButton fieldPanel;

    final com.jidesoft.combobox.Y combo;

    /**
     * Number of list rows placed before the first possible value; row i + offset holds possible
     * value i, so with offset 1 value 0 is read from row 1.
     */
    final int offset;

    SelectFieldValuesAction(PivotFieldButton fieldPanel, String command, com.jidesoft.combobox.Y combo, int offset) {
        super(command);
        this.fieldPanel = fieldPanel;
        this.combo = combo;
        this.offset = offset;
    }

    public void actionPerformed(ActionEvent e) {
        if (fieldPanel.filterEditor != null)
            fieldPanel.filterEditor.stopEditing();
        com.jidesoft.swing.CheckBoxList list = (com.jidesoft.swing.CheckBoxList) combo.m();
        com.jidesoft.swing.CheckBoxListSelectionModel selection = list.getCheckBoxListSelectionModel();
        // Without a selection model nothing is applied, and the popup is simply closed.
        if (selection == null) {
            fieldPanel.hidePopup();
            return;
        }
        // Row 0 is read as the select-all entry; when it is checked, the selected values, the
        // filtered-out values and the custom filter are all reset to null.
        boolean allSelected = selection.isSelectedIndex(0);

        if (allSelected) {
            fieldPanel.setSelectedValues(null);
            fieldPanel.getField().setFilteredOutValues(null);
            fieldPanel.setCustomFilter(null);
        }
        else {
            Object[] items = null;
            // Both modes drop any custom filter before building their value list.
            if (fieldPanel.getField().isIncludeMode()) {
                fieldPanel.setCustomFilter(null);
                items = fieldPanel.getPossibleValues();
                Vector delegateValues = new Vector();
                for (int i = 0; i < items.length; i++) {
                    boolean isSelected = selection.isSelectedIndex(i + offset);
                    if (isSelected) {
                        delegateValues.add(items[i]);
                    }
                }
                fieldPanel.setSelectedValues(delegateValues.toArray(new Object[delegateValues.size()]));
            }
            else {
                fieldPanel.setCustomFilter(null);
                items = fieldPanel.getPossibleValues();
                Vector removedValues = new Vector();
                for (int i = 0; i < items.length; i++) {
                    boolean isSelected = selection.isSelectedIndex(i + offset);
                    if (!isSelected) {
                        removedValues.add(items[i]);
                    }
                }
                // also filter out null values
                if (!fieldPanel.getField().isNullIncluded() && !org.apache.commons.lang.StringUtils.isEmpty(fieldPanel.getField().getNullValueText()))
                    removedValues.add(null);
                fieldPanel.getField().setFilteredOutValues(removedValues.toArray(new Object[removedValues.size()]));
            }
        }

        fieldPanel.hidePopup();
    }
}
