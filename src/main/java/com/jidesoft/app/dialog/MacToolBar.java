/*
 * Builds the application's toolbar buttons and containers, and switches to a Mac style when option
 * 128 is set. In that style, buttons become textured Swing buttons or, with option 32, flat Jide
 * buttons, and toolbars become horizontal boxes with 6-pixel struts between buttons. The frame
 * container is also laid out by MacToolBarLayout. setOptions replaces the Panel, ToolBar and
 * Button background defaults with the shared window color and registers the shared customizer as a
 * frame listener. Clearing the option undoes both.
 */
package com.jidesoft.app.dialog;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;
import com.jidesoft.utils.SystemInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Mac toolbar manager. When option 128 is set, buttons and toolbars get a Mac style and the window colors are
 * customized.
 */
public class MacToolBar extends ApplicationToolBarManager {

    /**
     * Shared by every MacToolBar, it holds the default colors read when this class loaded. Its
     * customized flag makes the defaults change once per process, not once per toolbar.
     */
    static MacWindowCustomizer colorScheme;

    /**
     * Constructor of MacToolBar.
     *
     * @param application the GUIApplication instance
     */
    public MacToolBar(GUIApplication application)
    {
        super(application);
        setCustomizeEnabled(false);
    }

    @Override
    public void setOptions(int i)
    {
        super.setOptions(i);
        if(isOptionSet(128))
        {
            // Customizing needs all three conditions: not already done, Mac OS X 10.5 or 10.6, and
            // JDK 1.5 or above. Elsewhere, option 128 changes only the button and container
            // shapes.
            if(!MacToolBar.colorScheme.customized && MacOSSettings.isLegacyMacOs() && SystemInfo.isJdk15Above())
            {
                UIManager.getDefaults().put("Panel.background", MacToolBar.colorScheme.windowBackground);
                UIManager.getDefaults().put("ToolBar.background", MacToolBar.colorScheme.windowBackground);
                UIManager.getDefaults().put("Button.background", MacToolBar.colorScheme.windowBackground);
                if(getApplicationUIManager2().getWindowManager() != null)
                {
                    getApplicationUIManager2().getHost().addFrameListener(MacToolBar.colorScheme);
                }
                MacToolBar.colorScheme.customized = true;
                setSmallButtonSize(null);
                setMediumButtonSize(null);
                setLargeButtonSize(new Dimension(54, 48));
                // Any look other than brushed metal (style 1) only prints a hint to standard
                // error; the customization has already been applied.
                if(MacOSSettings.getMetalLookStyle() != 1)
                {
                    System.err.println("Please set the following line of code immediately before GUIApplication instantiation:");
                    System.err.println("OSXProperties.getBackgroundEffect(OSXProperties.UNIFIED_TOOLBAR)");
                }
            }
        } else
        if(MacToolBar.colorScheme.customized)
        {
            // The values put back are the ones captured when colorScheme was built.
            UIManager.getDefaults().put("Panel.background", MacToolBar.colorScheme.panelBackground);
            UIManager.getDefaults().put("ToolBar.background", MacToolBar.colorScheme.toolBarBackground);
            UIManager.getDefaults().put("Button.background", MacToolBar.colorScheme.buttonBackground);
            getApplicationUIManager2().getHost().removeFrameListener(MacToolBar.colorScheme);
            MacToolBar.colorScheme.customized = false;
        }
    }

    @Override
    public Container[] getToolBarContainers()
    {
        // An empty array, so this manager hands out no toolbar containers.
        return new Container[0];
    }

    @Override
    public AbstractButton createButton(Action action)
    {
        if(isOptionSet(128))
        {
            // An action with a selected-state value gets a toggle button; option 32 picks a Jide
            // button over a textured Swing one.
            if(action.getValue("SwingSelectedKey") != null)
            {
                if(isOptionSet(32))
                {
                    JideToggleButton buttonbar = new JideToggleButton(action);
                    configureButton(buttonbar);
                    buttonbar.setButtonStyle(0);
                    return buttonbar;
                }
                JToggleButton togglebutton = new JToggleButton(action);
                super.configureButton(togglebutton);
                togglebutton.putClientProperty("JButton.buttonType", "textured");
                return togglebutton;
            }
            if(isOptionSet(32))
            {
                JideButton jidebutton = new JideButton(action);
                configureButton(jidebutton);
                jidebutton.setButtonStyle(0);
                jidebutton.setFont(new Font("san serif", 0, 11));
                jidebutton.setRolloverEnabled(false);
                jidebutton.setOpaque(false);
                // Of the four Mac button kinds, only this one gets the gray-on-press adapter.
                jidebutton.addMouseListener(new GrayIconMouseAdapter(this));
                return jidebutton;
            }
            JButton jbutton = new JButton(action);
            super.configureButton(jbutton);
            jbutton.putClientProperty("JButton.buttonType", "textured");
            return jbutton;
        } else
        {
            return super.createButton(action);
        }
    }

    @Override
    public Container createToolBar(String s)
    {
        if(isOptionSet(128))
        {
            Box box = Box.createHorizontalBox();
            box.setName(s);
            return box;
        } else
        {
            return super.createToolBar(s);
        }
    }

    @Override
    public AbstractButton addButton(Container container, Action action)
    {
        // The first button in a container gets no leading strut, so with option 128 a row of three
        // buttons has two 6-pixel gaps.
        if(container.getComponentCount() == 0)
        {
            return super.addButton(container, action);
        }
        boolean flag = isOptionSet(128);
        if(flag)
        {
            container.add(Box.createHorizontalStrut(6));
        }
        return super.addButton(container, action);
    }

    @Override
    protected Container createFrameContainer()
    {
        Container container = super.createFrameContainer();
        if(isOptionSet(128))
        {
            // Without option 128 the container keeps the layout the superclass gave it.
            container.setLayout(new MacToolBarLayout());
        }
        return container;
    }

    static 
    {
        // Built when the class loads, so the saved Panel, ToolBar and Button colors are whatever
        // UIManager held when MacToolBar was first used, before any customizing.
        MacToolBar.colorScheme = new MacWindowCustomizer();
    }
}
