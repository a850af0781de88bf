package com.jidesoft.app.dialog;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationContext;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Places dialogs and restores the focus when they close.
 */
public class DialogPlacer extends ApplicationContext {

    /** The component that had the focus before the first dialog was shown. */
    Component lastFocusOwner;

    public DialogPlacer(GUIApplication application) {
        super(application);
        // The listeners are added in this order: focus restoring, about dialog, default button
        // reset.
        addDataModelListener(new FocusRestoringDialogListener(this));
        addDataModelListener(new AboutDialogListener(this));
        addDataModelListener(new DefaultButtonResetListener(this));
    }

    /**
     * Moves the dialog down to a quarter of the screen height unless its
     * parent is a frame with a title.
     *
     * @param dialog the dialog to place
     */
    public void placeDialog(Dialog dialog) {
        // Starts empty, so a parent that is not a Frame counts as untitled.
        String parentTitle = "";
        if (dialog.getParent() != null) {
            if (dialog.getParent() instanceof Frame) {
                parentTitle = ((Frame)dialog.getParent()).getTitle();
            }
        }
        Point location = dialog.getLocation();
        // A dialog without a parent, or whose Frame parent has an empty title, is moved.
        if (dialog.getParent() == null
            || parentTitle.equals(""))
        {
            // Only y changes and x stays. A screen 1080 pixels high puts the dialog's top at 270.
            location.y = Toolkit.getDefaultToolkit().getScreenSize().height / 4;
            dialog.setLocation(location);
        }
    }

}
