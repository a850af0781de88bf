/*
 * Dialog adapter that keeps the application and an about panel as final fields, each set once in
 * the constructor; no dialog callbacks are overridden here.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.app.framework.gui.DialogAdapter;
import com.daltevex.util.swing.about.AboutPanel;

class TreeMapGUIApplication$12 extends DialogAdapter {
    final AboutPanel panel;
    final TreeMapGUIApplication application;

    TreeMapGUIApplication$12(TreeMapGUIApplication application, AboutPanel panel) {
        super();
        this.application = application;
        this.panel = panel;
    }
}
