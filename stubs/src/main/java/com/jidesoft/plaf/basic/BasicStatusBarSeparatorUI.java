// Stand-in for JIDE Components' com.jidesoft.plaf.basic.BasicStatusBarSeparatorUI: paints the status bar separator as an etched line along its orientation.
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.StatusBarSeparatorUI;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BasicStatusBarSeparatorUI extends StatusBarSeparatorUI {
    public static ComponentUI createUI(JComponent c) {
        return new BasicStatusBarSeparatorUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        boolean vertical = ((JSeparator) c).getOrientation() == SwingConstants.VERTICAL;
        int w = c.getWidth(), h = c.getHeight();
        g.setColor(UIManager.getColor("Separator.foreground"));
        if (vertical) g.drawLine(w / 2 - 1, 0, w / 2 - 1, h); else g.drawLine(0, h / 2 - 1, w, h / 2 - 1);
        g.setColor(UIManager.getColor("Separator.background"));
        if (vertical) g.drawLine(w / 2, 0, w / 2, h); else g.drawLine(0, h / 2, w, h / 2);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return ((JSeparator) c).getOrientation() == SwingConstants.VERTICAL ? new Dimension(2, 0) : new Dimension(0, 2);
    }
}
