/*
 * Puts four option pane icons (information, warning, error and question) into the UIManager
 * defaults. It reads them from the map that getIcons fills on its first call with images loaded
 * relative to this class, and then keeps.
 */
package com.jidesoft.app.windowmenu;

import com.jidesoft.b.a.d.c.linux.LinuxInstaller;
import com.jidesoft.icons.IconsFactory;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Installs the option pane icons of this platform.
 */
public class OptionPaneIconInstaller extends LinuxInstaller {
    
    /**
     * Null until getIcons first runs; later calls return the same map, so each installer loads the
     * images once.
     */
    private Map iconCache;

    public OptionPaneIconInstaller(WindowCornerPlacer windowCornerPlacer, ApplicationTitleProvider applicationTitleProvider, DefaultMenuBuilder menuBuilder, ToolBarSettings toolBarSettings) {
        super(windowCornerPlacer, applicationTitleProvider, menuBuilder, toolBarSettings);
    }

    @Override
    public void installUIDefaults() {
        // The keys read here have to match the four that getIcons stores.
        Map map = getIcons();
        UIManager.put("OptionPane.informationIcon", map.get("information"));
        UIManager.put("OptionPane.warningIcon", map.get("warning"));
        UIManager.put("OptionPane.errorIcon", map.get("error"));
        UIManager.put("OptionPane.questionIcon", map.get("question"));
    }
    
    /**
     * Loads the option pane icons on first use.
     *
     * @return the icons by message type
     */
    public Map getIcons() {
        if (iconCache == null) {
            iconCache = new HashMap();
            iconCache.put("information", IconsFactory.getImageIcon(getClass(), "images/k_info.png"));
            iconCache.put("warning", IconsFactory.getImageIcon(getClass(), "images/k_warning.png"));
            iconCache.put("question", IconsFactory.getImageIcon(getClass(), "images/k_question.png"));
            iconCache.put("error", IconsFactory.getImageIcon(getClass(), "images/k_error.png"));
        }
        return iconCache;
    }
    
}
