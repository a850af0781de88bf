package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FilterButtonPropertyListener implements PropertyChangeListener {
    final HeaderFilterButton a;

    FilterButtonPropertyListener(HeaderFilterButton owner) {
        this.a = owner;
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
                javax.swing.JLabel sortLabel = this.a.b;
                if (flow == 0) {
                    // With no sort label b there is no icon to update.
                    if (sortLabel == null) {
                        return;
                    }

                    sortLabel = this.a.b;
                }

                // TRUE shows A(). Any other new value, null included, shows z().
                sortLabel.setIcon(Boolean.TRUE.equals(event.getNewValue()) ? this.a.A() : this.a.z());
                if (flow == 0) {
                    return;
                }
            }

            matches = "sorted".equals(event.getPropertyName());
        }

        if (flow == 0) {
            if (matches) {
                HeaderFilterButton owner = this.a;
                if (flow == 0) {
                    // The sorted flag is passed on only while the sort label b exists.
                    if (owner.b == null) {
                        return;
                    }

                    owner = this.a;
                }

                owner.c(Boolean.TRUE.equals(event.getNewValue()));
                if (flow == 0) {
                    return;
                }
            }

            matches = "horizontalAlignment".equals(event.getPropertyName());
        }

        if (flow == 0) {
            if (matches) {
                // The inner field a is kept aligned the same way as the owner.
                this.a.a.setHorizontalAlignment(this.a.getHorizontalAlignment());
                if (flow == 0) {
                    return;
                }
            }

            matches = "verticalAlignment".equals(event.getPropertyName());
        }

        if (matches) {
            this.a.a.setVerticalAlignment(this.a.getVerticalAlignment());
        }
    }
}
