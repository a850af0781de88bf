package com.jidesoft.app.document.persistence;

/**
 * RecentFilesListener.
 * <p/>
 * This interface allows the RecentFilesMenu to notify a user interface handler
 * when the actions change. If <i>recentChanged</i> is called, the user
 * interface should update itself from the given actions. The RecentFilesMenu
 * notifies the listener when the list is loaded from the preferences and
 * when the list changes.
 *
 * @see RecentFilesMenu#setListener
 */
public interface RecentFilesListener {

    /**
     * Called when the recently opened files change.
     *
     * @param actions The actions defined in the RecentFilesMenu, arranged in
     * the most recently used order.
     */
    void recentChanged(OpenRecentFileAction[] actions);

}
