/*
 * Defines no application toolbars of its own. It rebuilds each standard toolbar with new, open and
 * save buttons, adds print only when the application has a printer, then adds a separator followed
 * by cut, copy and paste.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.ToolBarCustomizer;

import java.awt.Container;

public class StandardToolBarCustomizer implements ToolBarCustomizer {

    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String toolbarID,
            Container parent, com.jidesoft.application2.ApplicationToolBarManager toolbarManager) {

    }

    public void customizeStandardToolBar(String toolbarID, Container parent,
            com.jidesoft.application2.ApplicationToolBarManager toolbarManager) {
        // Clearing first drops any buttons already in parent, so repeated calls don't duplicate
        // entries.
        parent.removeAll();
        toolbarManager.addActionButton(parent, "new");
        toolbarManager.addActionButton(parent,
                "open");
        toolbarManager.addActionButton(parent,
                "save");
        // The print button is added only if getPrinter() is non-null when this runs.
        if (toolbarManager.getApplication()
                .getPrinter() != null) {
            toolbarManager.addActionButton(parent,
                    "print");
        }

        toolbarManager.addToolBarSeparator(parent);
        toolbarManager.addActionButton(parent,
                "cut");
        toolbarManager.addActionButton(parent,
                "copy");
        toolbarManager.addActionButton(parent,
                "paste");

    }
}
