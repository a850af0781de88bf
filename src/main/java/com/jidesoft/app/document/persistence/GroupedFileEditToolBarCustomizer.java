/*
 * Rebuilds the standard toolbar as a fixed row of action buttons in three groups: file, undo/redo
 * and clipboard. A print button is added only when the application has a printer. It names no
 * toolbars and creates none of its own.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.application2.ToolBarCustomizer;

import java.awt.Container;

public class GroupedFileEditToolBarCustomizer implements ToolBarCustomizer {


    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String name, Container toolBar, ApplicationToolBarManager manager) {

    }

    public void customizeStandardToolBar(String name, Container toolBar, ApplicationToolBarManager manager) {
        // Clearing first makes the result independent of what the toolbar held before, so repeated
        // customisation does not duplicate buttons.
        toolBar.removeAll();
        manager.addActionButton(toolBar, "new");
        manager.addActionButton(toolBar, "open");
        manager.addActionButton(toolBar, "save");
        if (manager.getApplication().getPrinter() != null) {
            manager.addToolBarSeparator(toolBar);
            manager.addActionButton(toolBar, "print");
        }
        manager.addToolBarSeparator(toolBar);
        manager.addActionButton(toolBar, "undo");
        manager.addActionButton(toolBar, "redo");
        manager.addToolBarSeparator(toolBar);
        manager.addActionButton(toolBar, "cut");
        manager.addActionButton(toolBar, "copy");
        manager.addActionButton(toolBar, "paste");
    }

}
