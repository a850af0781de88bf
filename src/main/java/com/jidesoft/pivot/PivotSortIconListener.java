/*
 * Keeps a field button's sort icon in step with sort property changes. "ascending" picks the
 * ascending or descending icon, a non-null "sortBy" clears it, and "sortOrder" 1, -1 or 0 sets
 * ascending, descending or none. Each branch does nothing when the button has no sortIcon.
 */
package com.jidesoft.pivot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PivotSortIconListener implements PropertyChangeListener {
    final PivotFieldButton owner;

    PivotSortIconListener(PivotFieldButton owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("ascending".equals(evt.getPropertyName())) {
            if (owner.sortIcon == null) {
                return;
            }
            // Only Boolean.TRUE gives the ascending icon; false, null or any non-Boolean value
            // gives the descending one.
            owner.sortIcon.setIcon(Boolean.TRUE.equals(evt.getNewValue()) ? owner.ascendingIcon : owner.descendingIcon);
            return;
        }

        if ("sortBy".equals(evt.getPropertyName())) {
            if (owner.sortIcon == null) {
                return;
            }
            Object newSortBy = evt.getNewValue();
            if (newSortBy == null) {
                return;
            }
            owner.sortIcon.setIcon(null);
            return;
        }


        if ("sortOrder".equals(evt.getPropertyName())) {
            if (owner.sortIcon == null) {
                return;
            }
            Object newSortOrder = evt.getNewValue();
            // Non-Integer values, and integers other than 1, -1 and 0, leave the icon unchanged.
            if (!(newSortOrder instanceof Integer)) {
                return;
            }
            int sortOrder = (Integer) newSortOrder;
            switch (sortOrder) {
                case 1:
                    owner.sortIcon.setIcon(owner.ascendingIcon);
                    return;

                case -1:
                    owner.sortIcon.setIcon(owner.descendingIcon);
                    return;

                case 0:
                    owner.sortIcon.setIcon(null);
            }
        }
    }
}
