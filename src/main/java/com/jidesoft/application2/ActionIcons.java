package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;

import com.jidesoft.application.DataModel;

/**
 * Sets the window icons of the application and the small and large icons of its actions.
 * <p/>
 * Actions whose "LockIcon" value is {@link Boolean#TRUE} keep their icons.
 */
public abstract class ActionIcons {
    private int _size;
    private boolean _preserveIcons;

    /**
     * Constructor for ActionIcons.
     *
     * @param size           the icon size.
     * @param preserveIcons  true to keep the existing SmallIcon and LargeIcon of an action when no icon is provided
     *                       for it, false to clear them.
     */
    public ActionIcons(int size, boolean preserveIcons) {
        _size = size;
        _preserveIcons = preserveIcons;
    }

    /**
     * Installs this ActionIcons instance. It applies the window icons first and then the icons of all actions in the
     * action map of the application.
     *
     * @param application the application.
     */
    public void install(GUIApplication application) {
        applyWindowIcon(application);
        applyIcons(application);
    }

    /**
     * Applies the action icons on all actions in the action map of the application.
     *
     * @param application the application.
     */
    protected void applyIcons(GUIApplication application) {
        ActionMap actionMap = application.getActionMap();
        // allKeys includes keys from parent maps and get resolves through the parent, so inherited
        // actions receive icons too.
        Object[] keys = actionMap.allKeys();
        for (Object key : keys) {
            Action action = actionMap.get(key);
            // Locked actions are skipped entirely, so neither icon is set nor cleared.
            if (!ActionIcons.isLocked(action)) {
                ImageIcon smallIcon = getActionSmallIcon(key, 0);
                // A null icon only replaces the existing SmallIcon with null when preserveIcons is
                // false. Otherwise the action keeps its current icon.
                if (smallIcon == null) {
                    if (!_preserveIcons) {
                        action.putValue("SmallIcon", smallIcon);
                    }
                }
                else {
                    action.putValue("SmallIcon", smallIcon);
                }
                ImageIcon largeIcon = getActionLargeIcon(key, 0);
                // Same rule as the small icon: null clears LargeIcon only when preserveIcons is
                // false.
                if (largeIcon == null) {
                    if (!_preserveIcons) {
                        action.putValue("LargeIcon", largeIcon);
                    }
                }
                else {
                    action.putValue("LargeIcon", largeIcon);
                }
            }
        }
    }

    /**
     * Applies the small and large window icons on the application.
     *
     * @param application the application.
     */
    protected void applyWindowIcon(GUIApplication application) {
        ApplicationLauncher launcher = application.getApplicationUIManager();
        ImageIcon smallIcon = getSmallIcon(0);
        // The launcher's small icon, the frame icon and the data model unbinding all depend on a
        // small icon being supplied. A null small icon leaves them untouched.
        if (smallIcon != null) {
            launcher.setSmallIcon(smallIcon);
            DataViewWindowManager windows = launcher.getHost();
            if (windows.getFrame() != null) {
                launcher.getHost().getFrame().setIconImage(smallIcon.getImage());
            }
            windows = launcher.getHost();

            // update the containers that show the views of the primary data models
            DataModel[] dataModels = application.getPrimaryDataModels();
            for (DataModel dataModel : dataModels) {
                Container container = windows.getContainerForView(application.getDataView(dataModel));
                // Views of primary data models that are not shown in any container are skipped.
                if (container != null) {
                    windows.unbindDataModel(container, dataModel);
                }
            }
        }

        // Applied independently of the small icon, so a large icon is set even when no small icon
        // exists.
        ImageIcon largeIcon = getLargeIcon(0);
        if (largeIcon != null) {
            launcher.setLargeIcon(largeIcon);
        }
    }

    public int getSize() {
        return _size;
    }

    public abstract ImageIcon getSmallIcon(int size);

    public abstract ImageIcon getLargeIcon(int size);

    public abstract ImageIcon getActionLargeIcon(Object actionName, int size);

    public abstract ImageIcon getActionSmallIcon(Object actionName, int size);

    /**
     * Checks whether the icons of the action are locked by its "LockIcon" value.
     *
     * @param action the action.
     * @return true if the "LockIcon" value is {@link Boolean#TRUE}.
     */
    public static boolean isLocked(Action action) {
        // The value must be the Boolean.TRUE instance itself. An equal but distinct Boolean does
        // not lock the action.
        return action != null && action.getValue("LockIcon") != null && action.getValue("LockIcon") == Boolean.TRUE;
    }
}
