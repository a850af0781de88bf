/*
 * Refreshes the dialog's title on each "indexForTitle" property change of the tab page, which the
 * dialog's constructor registers it for.
 */
package com.jidesoft.dnd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IndexChangeListener implements PropertyChangeListener {
    final DetachedTabDialog dialog;

    IndexChangeListener(DetachedTabDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        dialog.updateTitle();
    }
}
