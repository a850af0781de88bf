/*
 * Implements the toolbar customizer hooks with no effect: no toolbar names are reported, and both
 * creation callbacks leave the container untouched.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application2.ToolBarCustomizer;
import com.jidesoft.application2.ApplicationToolBarManager;

import java.awt.Container;

public class TreeMapToolBarCustomizer implements ToolBarCustomizer {
    public String[] getToolbarNames() {
        // Returns null rather than an empty array.
        return null;
    }

    public void createApplicationToolBar(String toolBarName, Container toolBarContainer, ApplicationToolBarManager applicationToolBarManager) {
    }

    public void customizeStandardToolBar(String toolBarName, Container toolBarContainer, ApplicationToolBarManager applicationToolBarManager) {
    }
}
