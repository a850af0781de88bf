/*
 * List renderer wrapper that turns Integer items into localized grand total type names, using the
 * model's grand total types and the localizer's locale. Every other item is passed unchanged to
 * the wrapped renderer.
 */
package com.jidesoft.pivot;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LocalizedListCellRenderer extends DefaultListCellRenderer {
    final PivotSettings owner;

    final ListCellRenderer delegate;

    LocalizedListCellRenderer(PivotSettings pivotSettings, ListCellRenderer renderer) {
        owner = pivotSettings;
        delegate = renderer;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Integers are treated as grand total type codes; for example, an item 2 is rendered as
        // the display name that the grand total types give for code 2 in the current locale, and
        // the delegate's component is returned.
        if (value instanceof Integer) {
            GrandTotalTypes grandTotalTypes = owner.pivotModel.getGrandTotalTypes();
            return delegate.getListCellRendererComponent(list, grandTotalTypes
                    .getDisplayName(owner.localizer.getLocale(), ((Integer) value).intValue()), index, isSelected, cellHasFocus);
        }
        else {
            return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
