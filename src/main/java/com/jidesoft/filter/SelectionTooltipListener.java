/*
 * Listener on the owner's combo box: when an item becomes selected, the owner updates its
 * localized tooltip, then a Localizable selection's display string becomes the tooltip.
 */
package com.jidesoft.filter;

import javax.swing.JComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionTooltipListener
        implements ItemListener {
    final LocalizedComboBox owner;

    SelectionTooltipListener(LocalizedComboBox owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // State 1 is ItemEvent.SELECTED, so deselection events are ignored.
        if ((!FilterFlags.bypass) && e.getStateChange() != 1) {
            return;
        }

        owner.localizedTooltip(e.getItem());
        Object item = ((JComboBox) owner.comboBox).getSelectedItem();
        if (item instanceof Localizable) {
            owner.comboBox.setToolTipText(((Localizable) item).toDisplayString(owner.getLocale()));
        }
    }
}
