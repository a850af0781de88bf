/*
 * Gives docking view content panes a Synthetica background by overriding the basic UI's background
 * hook so it delegates to DockingPainter with a fixed state of 0. A single shared instance serves
 * every pane.
 */
package com.daltevex.docking.swing.plaf.synth;

import com.daltevex.docking.swing.plaf.basic.BasicDockingViewContentPaneUI;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.DockingPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SyntheticaDockingViewContentPaneUI extends BasicDockingViewContentPaneUI {

    private static SyntheticaDockingViewContentPaneUI sharedInstance = new SyntheticaDockingViewContentPaneUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    @Override
    protected void paintContentPaneBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
        DockingPainter.getInstance().paintDockingContentPaneBackground(c, new SyntheticaState(0), g, x, y, w, h);
    }

}
