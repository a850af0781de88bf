package com.jidesoft.b.a.d.b;

import com.jidesoft.application2.ToolBarCustomizer;

import java.awt.Container;

public class c implements ToolBarCustomizer {

    /**
     * Returns null, so no application toolbars are declared.
     */
    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String toolbarID,
            Container parent, com.jidesoft.b.a.d.h toolbarManager) {

    }

    public void customizeStandardToolBar(String toolbarID, Container parent,
            com.jidesoft.b.a.d.h toolbarManager) {
        // Clears the existing children so the standard toolbar is always rebuilt from an empty
        // container.
        parent.removeAll();
        toolbarManager.a(parent, "new");
        toolbarManager.a(parent,
                "open");
        toolbarManager.a(parent,
                "save");
        // The print button is added only when a printer is configured.
        if (toolbarManager.p()
                .getPrinter() != null) {
            toolbarManager.a(parent,
                    "print");
        }

        toolbarManager.a(parent);
        toolbarManager.a(parent,
                "cut");
        toolbarManager.a(parent,
                "copy");
        toolbarManager.a(parent,
                "paste");

    }
}
