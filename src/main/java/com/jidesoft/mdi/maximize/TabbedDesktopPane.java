/*
 * Uses the superclass's frame component unchanged, except in one case. When the look-and-feel
 * style is 0 or 1 and XP styling is on, and the component is a JideTabbedPane, its tab shape is
 * set to 1.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.TabbedDocumentManager;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

public class TabbedDesktopPane extends TabbedDocumentManager {

    public TabbedDesktopPane(GUIApplication app) {
        super(app);
    }

    @Override
    protected Component createFrameComponent() {
        if ((com.jidesoft.plaf.LookAndFeelFactory.getStyle() == 1 || com.jidesoft.plaf.LookAndFeelFactory.getStyle() == 0) && com.jidesoft.plaf.XPUtils.isXPStyleOn()) {
            Component c = super.createFrameComponent();
            if (c instanceof JideTabbedPane) {
                ((JideTabbedPane) c).setTabShape(1);
            }
            return c;
        } else {
            return super.createFrameComponent();
        }
    }
}
