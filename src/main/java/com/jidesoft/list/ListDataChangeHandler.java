package com.jidesoft.list;

import javax.swing.event.ListDataEvent;

/**
 * Handles a change of list data.
 */
public interface ListDataChangeHandler {
    /**
     * The event's type tells whether rows were added, removed or changed.
     */
    void handleListDataChange(ListDataEvent e);
}
