/*
 * Property listener, registered for indexForTitle, that recomputes the host frame's window title
 * on each change.
 */
package com.jidesoft.dnd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TabTitleListener implements PropertyChangeListener {
    final TabHostFrame frame;

    TabTitleListener(TabHostFrame frame) {
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent event) {
        this.frame.updateTitle();
    }
}
