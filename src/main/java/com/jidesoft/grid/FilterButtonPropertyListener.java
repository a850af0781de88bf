package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FilterButtonPropertyListener implements PropertyChangeListener {
    final HeaderFilterButton owner;

    FilterButtonPropertyListener(HeaderFilterButton owner) {
        this.owner = owner;
    }

    /**
     * Only four property names are handled and any other name is ignored. Each branch returns
     * after acting, so at most one applies.
     */
    public void propertyChange(PropertyChangeEvent event) {
        int flow = eu.jb;
        boolean matches = "ascending".equals(event.getPropertyName());
        if (flow == 0) {
            if (matches) {
                javax.swing.JLabel sortLabel = this.owner.sortLabel;
                if (flow == 0) {
                    // With no sort label there is no icon to update.
                    if (sortLabel == null) {
                        return;
                    }

                    sortLabel = this.owner.sortLabel;
                }

                // TRUE shows the ascending icon. Any other new value, null included, shows the descending one.
                sortLabel.setIcon(Boolean.TRUE.equals(event.getNewValue()) ? this.owner.getAscendingIcon() : this.owner.getDescendingIcon());
                if (flow == 0) {
                    return;
                }
            }

            matches = "sorted".equals(event.getPropertyName());
        }

        if (flow == 0) {
            if (matches) {
                HeaderFilterButton owner = this.owner;
                if (flow == 0) {
                    // The sorted flag is passed on only while the sort label exists.
                    if (owner.sortLabel == null) {
                        return;
                    }

                    owner = this.owner;
                }

                owner.setSorted(Boolean.TRUE.equals(event.getNewValue()));
                if (flow == 0) {
                    return;
                }
            }

            matches = "horizontalAlignment".equals(event.getPropertyName());
        }

        if (flow == 0) {
            if (matches) {
                // The inner label is kept aligned the same way as the owner.
                this.owner.label.setHorizontalAlignment(this.owner.getHorizontalAlignment());
                if (flow == 0) {
                    return;
                }
            }

            matches = "verticalAlignment".equals(event.getPropertyName());
        }

        if (matches) {
            this.owner.label.setVerticalAlignment(this.owner.getVerticalAlignment());
        }
    }
}
