/*
 * Holds the Mac window color and the UIManager background defaults read at construction, and as a
 * window customizer it paints each frame's content pane with that color. MacToolBar keeps one
 * shared instance, and its customized flag records whether the defaults are currently replaced.
 */
package com.jidesoft.app.dialog;

import com.jidesoft.application2.DataViewCustomizer;
import com.jidesoft.application2.DataViewWindowManager;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.UIManager;

class MacWindowCustomizer implements DataViewCustomizer {

    Color windowBackground;
    Color panelBackground;
    Color toolBarBackground;
    Color buttonBackground;
    private Color savedBackground;
    boolean customized;

    MacWindowCustomizer()
    {
        // A fixed gray used for the panel, toolbar, button and content-pane backgrounds while
        // customizing is on.
        windowBackground = new Color(189, 189, 189);
        panelBackground = UIManager.getDefaults().getColor("Panel.background");
        toolBarBackground = UIManager.getDefaults().getColor("ToolBar.background");
        buttonBackground = UIManager.getDefaults().getColor("Button.background");
    }

    public void disposingWindow(DataViewWindowManager datawindowmanager, Container container)
    {
    }

    /**
     * Reads and writes the shared MacToolBar.colorScheme, not this instance. It casts the
     * container to JFrame, so any other container throws ClassCastException.
     */
    public void customizeWindow(DataViewWindowManager datawindowmanager, Container container)
    {
        // the first content pane background seen is kept before the window color is applied
        if(MacToolBar.colorScheme.savedBackground == null)
        {
            MacToolBar.colorScheme.savedBackground = ((JFrame)container).getContentPane().getBackground();
        }
        ((JFrame)container).getContentPane().setBackground(MacToolBar.colorScheme.windowBackground);
    }
}
