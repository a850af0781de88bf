/*
 * Builds the standard toolbar from a fixed list of action buttons, and names and creates no
 * toolbars of its own.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.application2.ToolBarCustomizer;

import java.awt.Container;

/**
 * ToolBarCustomizer implementation which sets up the standard toolbar.
 *
 */
public class FileEditToolBarCustomizer implements ToolBarCustomizer {


    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String id, Container toolBar, ApplicationToolBarManager toolBarManager) {
    }

    /**
     * Handles toolbar customization.
     *
     * @param id ID of the toolbar to customize.
     *
     * @param toolBar ToolBar.
     *
     * @param toolBarManager Toolbar manager.
     */
    public void customizeStandardToolBar(String id, Container toolBar, ApplicationToolBarManager toolBarManager) {
        // Clears any existing components first, so running the customization again does not pile
        // up duplicate buttons; buttons then appear in the order they are added.
        toolBar.removeAll();

        // Normal buttons.

        toolBarManager.addActionButton(toolBar, "new");
        toolBarManager.addActionButton(toolBar, "open");
        toolBarManager.addActionButton(toolBar, "save");

        // Print is added only when the application reports a printer; without one, the separator
        // comes right after save.
        if (toolBarManager.getApplication().getPrinter() != null) {
            toolBarManager.addActionButton(toolBar, "print");
        }

        // Separates the file buttons from the edit group of undo, redo, cut, copy and paste.
        toolBarManager.addToolBarSeparator(toolBar);
        toolBarManager.addActionButton(toolBar, "undo");
        toolBarManager.addActionButton(toolBar, "redo");
        toolBarManager.addActionButton(toolBar, "cut");
        toolBarManager.addActionButton(toolBar, "copy");
        toolBarManager.addActionButton(toolBar, "paste");
    }


}
