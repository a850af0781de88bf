package com.daltevex.application.treemap.v3;

import com.jidesoft.application2.bS;
import com.jidesoft.application2.h;

import java.awt.Container;

/**
 * Adds no toolbars. Both creation hooks are empty.
 */
public class TreeMapToolBarCustomizer implements bS {
    public String[] getToolbarNames() {
        // Returns null rather than an empty array.
        return null;
    }

    public void createApplicationToolBar(String toolBarName, Container toolBarContainer, h applicationToolBarManager) {
    }

    public void customizeStandardToolBar(String toolBarName, Container toolBarContainer, h applicationToolBarManager) {
    }
}
