package com.jidesoft.app.document.persistence;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelException;

/**
 * The action of one entry of the recent files menu: it holds the path of a recently used file
 * and opens that file in the application. It is disabled while no path is set.
 */
public class OpenRecentFileAction extends AbstractAction {
    private final GUIApplication application;
    private String path;

    public OpenRecentFileAction(GUIApplication application) {
        this.application = application;
        setEnabled(false);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        String old = this.path;
        this.path = path;
        firePropertyChange("path", old, path);
        setEnabled(path != null);
    }

    public void actionPerformed(ActionEvent e) {
        if (path == null) {
            return;
        }
        try {
            application.openData(new File(path));
        }
        catch (DataModelException ex) {
            GUIApplication.logError("Unable to open " + path, ex);
        }
    }
}
