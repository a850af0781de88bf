/*
 * Builds the main window's status bar in one constructor, adding five items left to right: a
 * progress item, the path panel, a logo panel, a memory item and a resize grip. The progress item
 * and path panel are exposed through getters so other code can drive them, and setLogoVisible
 * hides or shows the logo panel. Double-clicking the memory item requests garbage collection.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.ResizeStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.daltevex.application.treemap.v3.presentation.implementation.PathPanel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.status.ActionStatusPanel;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;

public class TreeMapStatusBar extends StatusBar {
    private ActionStatusPanel logoPanel;
    private final ProgressStatusBarItem progressItem = new ProgressStatusBarItem();
    private final PathPanel pathPanel;

    public TreeMapStatusBar(Action action, ResourcesProvider appContext, RenderingHintsTarget renderingHints) {
        // The progress item is created with the field, so it exists before the constructor runs,
        // and the same instance is returned by getProgress.
        add(progressItem, "flexible");
        pathPanel = new PathPanel();
        add(pathPanel, "vary");


        // The logo panel runs the passed action and shares the rendering hints and properties
        // model given to the bar.
        logoPanel = new ActionStatusPanel(action, renderingHints, appContext.getPropertiesModel());
        logoPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        // A 100 by 100 preferred size, with 2 and 5 pixel empty insets, sets the logo panel's
        // space in the bar.
        logoPanel.setPreferredSize(new Dimension(100, 100));
        add(logoPanel, "flexible");

        add(createMemoryItem(), "flexible");
        add(new ResizeStatusBarItem(), "flexible");
    }

    /**
     * Shows maximum memory alongside usage and passes null as the GC icon; garbage collection is
     * triggered by the double-click listener instead.
     */
    private MemoryStatusBarItem createMemoryItem() {
        final MemoryStatusBarItem memoryItem = new MemoryStatusBarItem();
        memoryItem.setShowMaxMemory(true);
        memoryItem.setGcIcon(null);
        memoryItem.setPreferredWidth(100);
        memoryItem.addMouseListener(new GarbageCollectOnDoubleClick());
        return memoryItem;
    }

    public PathPanel getPathPanel() {
        return pathPanel;
    }

    public void setLogoVisible(boolean visible) {
        logoPanel.setVisible(visible);
    }

    public ProgressStatusBarItem getProgress() {
        return progressItem;
    }

    /**
     * Any press with a click count above 1 calls System.gc(): the second press of a double-click
     * triggers it, and a triple-click triggers it again on the third press.
     */
    static class GarbageCollectOnDoubleClick extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getClickCount() > 1) {
                System.gc();
            }
        }
    }
}
