/*
 * Used as the window menu's updater: updateActions rewrites each window action's name, icon and
 * accelerator from that action's data model. Unsaved models get the dirty mark, which the
 * constructor reads from the GUIApplication resource bundle.
 */
package com.jidesoft.app.windowmenu;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DialogPreferencesListener;
import com.jidesoft.app.action.WindowMenuAction;

import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Sets the names, icons and accelerators of the window menu actions.
 */
public class WindowMenuItemFormatter implements DialogPreferencesListener {

    /**
     * Either a MessageFormat pattern with {0} for the name or a plain prefix; updateActions tells
     * them apart by whether it contains "{".
     */
    public String dirtyMark;

    public WindowMenuItemFormatter() {
        dirtyMark = ResourceBundleManager.getBundle(
            GUIApplication.class, "resources")
            .getString("WindowTitleFormatter.dirtyMark");
    }

    /**
     * Names each action after its data model, marking unsaved ones, and
     * assigns Alt+1, Alt+2, ... as accelerators.
     *
     * @param actions the window menu actions
     */
    public void updateActions(WindowMenuAction[] actions) {
        if (actions.length <= 0) {
            return;
        }
        Object newName = null;
        DataModel dataModel = null;
        for (int i = 0; i < actions.length; i++) {
            dataModel = actions[i].getWindowDataModel();
            newName = dataModel.getName();

            // With pattern "{0} *", a dirty model "Doc" becomes "Doc *"; with prefix "*" it
            // becomes "*Doc". A model that is not dirty keeps its plain name either way.
            if (dirtyMark.indexOf("{") != -1) {
                newName = dataModel.isDirty() ?
                    MessageFormat.format(dirtyMark, newName)
                    : newName;
            } else {
                newName = (dataModel.isDirty() ? dirtyMark : "")
                    + dataModel.getName();
            }
            // Trailing spaces are added to every name, dirty or not.
            newName = newName + "           ";
            actions[i].putValue(Action.NAME, newName);
            actions[i].putValue(Action.SMALL_ICON, dataModel.getIcon());

            // Accelerators follow the array order: the first action gets Alt+1, the ninth Alt+9.
            actions[i].putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("alt " + (i + 1)));

        }
    }

}
