package com.jidesoft.app.document.persistence;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelListener;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * MenuGroupManager for managing the buttons on the
 * <i>Recently Opened Files</i> menu.
 *
 */
public class RecentFilesMenu extends MenuGroupManager {

// Instance Variables

    /** Maximum number of files to store. */
    private int maxCount;

    /** Listener to update on changes. */
    private RecentFilesListener listener = new RecentFileLabeler();

    /** Listener for data models. */
    private DataModelListener dataModelListener;

    /** Number of buttons loaded from preferences, or -1 once groups are added. */
    private int loadedCount;

    /**
     * Constructs a RecentFilesMenu.
     *
     * @param builder The ApplicationMenuBuilder which owns this MenuGroup.
     *
     * @param maxCount The maximum number of files to keep in the history.
     */
    public RecentFilesMenu(ApplicationMenuBuilder builder, int maxCount) {
        // setMaxCount runs before the listener is registered. It creates actions "recent_0" up to
        // maxCount-1 in the application's ActionMap. oldCount is still 0 here, so it does not save
        // to preferences.
        super(builder);
        setMaxCount(maxCount);

        dataModelListener = new DataModelHandler(this);
        builder.getApplication().addDataModelListener(dataModelListener);
    }

    /**
     * Adds a MenuGroup to manage. The current recent file actions are added
     * to the group.
     *
     * @param group The MenuGroup to manage.
     */
    @Override
    public void addGroup(MenuGroup group) {
        // These actions are read while loadedCount still holds the count loaded from preferences.
        // Setting -1 afterwards switches getRecentCount to the first group's item count.
        for (OpenRecentFileAction action : getRecentActions()) {
            group.getOrAddItem(action);
        }
        
        // After this, loadFromPreferences returns at once, so the stored list must be loaded
        // before the first group is added.
        loadedCount = -1;

        super.addGroup(group);
    }

    /**
     * Returns the display name of a data model. This method is used in
     * determining what file name goes into the recent list. By default,
     * it returns the data model's file path if it is a FileDocument
     * and has it's file property set. Otherwise, it's name is returned.
     *
     * @param dataModel DataModel to evaluate.
     *
     * @return The name to display.
     */
    protected String getDisplayName(DataModel dataModel) {
        if (!(dataModel instanceof FileDocument)) {
            return dataModel.getName();
        }

        File file = ((FileDocument) dataModel).getFile();

        if (file == null) {
            return dataModel.getName();
        }

        file = ((FileDocument) dataModel).getFile();

        return file.toString();
    }

    /**
     * Gets all the known actions corresponding to recently opened files.
     *
     * @return The actions for recently used files; may be empty but not null.
     */
    public OpenRecentFileAction[] getRecentActions() {
        List<OpenRecentFileAction> actionList = new ArrayList<OpenRecentFileAction>();
        ActionMap actionMap = getHost().getApplication().getActionMap();

        // The actions are contiguous from "recent_0". The first missing key ends the list, so
        // entries after a gap are never returned.
        for (int index = 0, count = getRecentCount(); index < count; index++) {
            Action action = actionMap.get("recent_" + index);

            if (action != null) {
                actionList.add((OpenRecentFileAction) action);
            }
            else
                break;
        }

        return actionList.toArray(new OpenRecentFileAction[0]);
    }

    /**
     * Gets all the recent file actions found in the action map, whether
     * displayed or not.
     *
     * @return The actions for recently used files; may be empty but not null.
     */
    public OpenRecentFileAction[] getAllRecentActions() {
        List<OpenRecentFileAction> actionList = new ArrayList<OpenRecentFileAction>();
        ActionMap actionMap = getHost().getApplication().getActionMap();

        // The map size is only an upper bound, because the map holds other actions too. As above,
        // the first missing "recent_" key stops the scan.
        for (int index = 0, count = actionMap.size(); index < count; index++) {
            Action action = actionMap.get("recent_" + index);

            if (action != null) {
                actionList.add((OpenRecentFileAction) action);
            }
            else
                break;
        }

        return actionList.toArray(new OpenRecentFileAction[0]);
    }

    /**
     * Determines the index of a file in our recent list and if
     * the path of the file matches a known action's path, that
     * index is returned.
     *
     * @param filePath The path to a file to search for.
     *
     * @return If found, the index in the list otherwise -1.
     */
    public int indexOfFile(String filePath) {
        OpenRecentFileAction[] actions = getRecentActions();

        for (int index = 0; index < actions.length; index++) {
            // This is an exact, case-sensitive string match against the display name from
            // getDisplayName.
            if (actions[index].getPath().equals(filePath)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Gets the number of files being displayed.
     *
     * @return The count, or zero if none.
     */
    public int getRecentCount() {
        // Once groups have been added, the first group's item count
        // supersedes the loadedCount.

        if (getGroups().size() != 0 && loadedCount == -1) {
            // Only the first group's count is used; every group is expected to hold the same
            // recent items.
            return ((MenuGroup) getGroups().iterator().next()).getItemCount();
        }

        // This is 0 until loadFromPreferences runs, because the field default is 0.
        return loadedCount;
    }

    /**
     * Sets the maximum number of files to keep in the list.
     *
     * @param maxCount The maximum number.
     */
    public void setMaxCount(int maxCount) {
        // Example: changing 4 to 6 adds "recent_4" and "recent_5"; changing 6 to 4 drops those two
        // and their menu items.
        int oldCount = this.maxCount;
        this.maxCount = maxCount;

        OpenRecentFileAction[] actions = getAllRecentActions();
        ActionMap actionMap = getHost().getApplication().getActionMap();

        // Add actions until we reach the max count.

        if (actions.length < maxCount) {
            for (int index = actions.length; index < maxCount; index++) {
                OpenRecentFileAction action = new OpenRecentFileAction(getHost().getApplication());
                // Recent entries show no accelerator, icon or mnemonic. The key doubles as the
                // action name.
                action.putValue(Action.ACCELERATOR_KEY, null);
                action.putValue(Action.SMALL_ICON, null);
                action.putValue(Action.MNEMONIC_KEY, null);

                String name = "recent_" + index;
                action.putValue(Action.NAME, name);
                actionMap.put(name, action);
            }
        }

        // Or, remove actions until we reach the max count.

        if (actions.length > maxCount) {
            List<Action> removeList = new ArrayList<Action>();

            // Keys are removed from the top down, and the actions are kept so their menu items can
            // be taken out after the map no longer holds them.
            for (int index = actions.length - 1; index >= maxCount; index--) {
                String name = "recent_" + index;
                removeList.add(actionMap.get(name));

                actionMap.remove(name);
            }

            for (Action action : removeList) {
                removeMenuItems(action);
            }
        }

        // A value of 0 only happens on the constructor's first call. Setting the same count again
        // also skips the write.
        if (oldCount != 0 && oldCount != maxCount) {
            saveToPreferences();
        }
    }

    /**
     * Saves the current filenames to the user preferences.
     */
    public void saveToPreferences() {
        // Paths are joined with ';' in display order; for example, entries a and b are stored as
        // "a;b".
        final StringBuffer buffer = new StringBuffer();
        ActionMap actionMap = getHost().getApplication().getActionMap();

        for (int index = 0, count = getRecentCount(); index < count; index++) {
            if (index != 0) {
                buffer.append(";");
            }

            OpenRecentFileAction action = (OpenRecentFileAction) actionMap.get("recent_" + index);

            if (action != null) {
                buffer.append(action.getPath());
            }
            else
                break;
        }

        getHost().getApplication().getPreferences().put("com.jidesoft.app.framework.gui.filebased.recentData", buffer.toString());
    }

    /**
     * Load the recent list from the preferences.
     */
    public void loadFromPreferences() {
        // If groups were already added, the stored list is ignored.
        if (loadedCount == -1) {
            // Groups were already added; their items are used instead.

            return;
        }

        String data = getHost().getApplication().getPreferences().get("com.jidesoft.app.framework.gui.filebased.recentData", "");
        // An empty stored value means no entries. split drops trailing empty strings, so "a;b;"
        // gives two items.
        String[] items = (data.length() == 0) ? null : data.split(";");

        // This can exceed maxCount; stored items without a matching "recent_" action are skipped
        // below.
        loadedCount = (items == null) ? 0 : items.length;

        final ActionMap actionMap = getHost().getApplication().getActionMap();

        if (items != null) {
            for (int index = 0; index < loadedCount; index++) {
                OpenRecentFileAction action = (OpenRecentFileAction) actionMap.get("recent_" + index);

                if (action != null) {
                    action.setPath(items[index]);
                }
            }
        }

        if (listener != null) {
            listener.recentChanged( getRecentActions() );
        }
    }

    /**
     * Sets the listener to update on changes. RecentFilesListener is used
     * to optimize putting the data onto the the actual UI.
     *
     * @param listener The listener to notify of changes.
     *
     * @see #addRecentFile
     */
    public void setListener(RecentFilesListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a new file to the list.
     *
     * @param dataModel The data model to add to the top of the recent list. The
     * display name is used as the filename.
     * 
     * @see #getDisplayName
     */
    public void addRecentFile(DataModel dataModel) {
        // There are three cases. An existing entry moves to the front: [a,b,c] plus b gives
        // [b,a,c]. With room left, the next spare action is shown and the others shift down: [a,b]
        // gives [n,a,b]. When full, the last entry drops out: [a,b,c,d] gives [n,a,b,c].
        String fileName = getDisplayName(dataModel);

        // No filename? Thats weird.

        if (fileName == null) {
            return;
        }

        int existsIndex = indexOfFile(fileName);

        if (existsIndex != -1) {
            // Make a list of the elements, don't include the index.
            // Insert the current filename at the 0 index

            OpenRecentFileAction[] actions = getRecentActions();
            final ArrayList<String> nameList = new ArrayList<String>();

            for (int index = 0; index < actions.length; index++) {
                if (index == existsIndex) {
                    continue;
                }

                nameList.add(actions[index].getPath().toString());
            }

            // Add our file back to the top.

            nameList.add(0, fileName);

            // Now cycle through the actions and set our new filenames.

            int nameIndex = 0;

            for (String name : nameList) {
                actions[nameIndex++].setPath(name);
            }

        }
        else if (getRecentCount() != maxCount) {
            // Add an action. Move the newest name to recent_0.

            getOrAddMenuItems(getAllRecentActions()[getRecentCount()]);
            OpenRecentFileAction[] actions = getRecentActions();
            String[] names = new String[actions.length];

            // Recent_0 will be set below, just cycle through
            // the others.

            for (int index = 0; index < actions.length - 1; index++) {
                names[index + 1] = actions[index].getPath().toString();
            }

            // Now, we should prepend names with our filename.

            if (names.length == 0) {
                // This keeps names[0] writable even if no actions came back.
                names = new String[1];
            }

            names[0] = fileName;

            for (int index = 0; index < actions.length; index++) {
                actions[index].setPath(names[index]);
            }
        }
        else {
            // The max name count has been reached.

            OpenRecentFileAction[] actions = getRecentActions();
            String[] names = new String[actions.length];

            names[0] = fileName;

            // Recent_0 is set above, just cycle through
            // the others.

            for (int index = 0; index < actions.length - 1; index++) {
                names[index + 1] = actions[index].getPath().toString();
            }

            for (int index = 0; index < actions.length; index++) {
                actions[index].setPath(names[index]);
            }
        }

        // The listener sees the new order before it is saved to preferences.
        if (listener != null) {
            listener.recentChanged( getRecentActions() );
        }

        saveToPreferences();
    }
    
    @Override
    protected void finalize() {
        // This unregisters the handler registered in the constructor.
        getHost().getApplication().removeDataModelListener(dataModelListener);
    }
}
