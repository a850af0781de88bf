/*
 * List cell renderer that turns Integer values into display text before handing them to the
 * default renderer; any other value is passed through unchanged.
 */
package com.jidesoft.pivot;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class GrandTotalTypeRenderer extends DefaultListCellRenderer {
    final PivotSettings pivotView;

    GrandTotalTypeRenderer(PivotSettings pivotView) {
        this.pivotView = pivotView;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof Integer) {
            GrandTotalTypes totalTypes = pivotView.grandTotalSettings.getGrandTotalTypes();
            // A non-zero integer is looked up as a name in the grand total types of the settings,
            // in the pivot component's locale; zero shows the localized default grand total type
            // string instead.
            if (((Integer) value).intValue() != 0) {
                return super.getListCellRendererComponent(list, totalTypes.getName(pivotView.pivotComponent.getLocale(), ((Integer) value).intValue()), index, isSelected, cellHasFocus);
            }
            else {
                return super.getListCellRendererComponent(list, pivotView.pivotComponent.getString("FieldSettings.defaultGrandTotalType"), index, isSelected, cellHasFocus);
            }
        }
        else {
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
