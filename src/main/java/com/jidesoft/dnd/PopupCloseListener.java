/*
 * Clears the drag listener's tabPane and dragTarget when the popup menu it is added to closes or
 * is cancelled, so the listener stops referring to the dragged page; the menu becoming visible
 * changes nothing.
 */
package com.jidesoft.dnd;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupCloseListener implements PopupMenuListener {
    final TabDragListener handler;

    PopupCloseListener(TabDragListener listener) {
        handler = listener;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        handler.tabPane = null;
        handler.dragTarget = null;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        handler.tabPane = null;
        handler.dragTarget = null;
    }

}
