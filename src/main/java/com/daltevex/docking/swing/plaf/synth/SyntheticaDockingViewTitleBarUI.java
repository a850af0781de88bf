/*
 * Paints docking view title bars through DockingPainter, passing the SELECTED state while the
 * title bar reports itself active and 0 otherwise, so active and inactive views look different.
 * createUI builds a new instance for each component.
 */
package com.daltevex.docking.swing.plaf.synth;

import com.daltevex.docking.swing.DockingViewTitleBar;
import com.daltevex.docking.swing.plaf.basic.BasicDockingViewTitleBarUI;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.DockingPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SyntheticaDockingViewTitleBarUI extends BasicDockingViewTitleBarUI {
    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaDockingViewTitleBarUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
    }

    @Override
    protected void paintTitleBarBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
        DockingPainter.getInstance().
                paintDockingTitleBarBackground(c, new SyntheticaState(
                        ((DockingViewTitleBar) c).isActive() ?
                            SyntheticaState.State.SELECTED.toInt() :
                            0), g, x, y, w, h);
    }

}
