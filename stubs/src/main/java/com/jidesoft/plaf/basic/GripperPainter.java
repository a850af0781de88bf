// Stand-in for the JIDE interface com.jidesoft.plaf.basic.GripperPainter: paints a gripper into a rectangle.
package com.jidesoft.plaf.basic;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public interface GripperPainter {
    void paintGripper(JComponent component, Graphics g, Rectangle rect, int orientation, int state);
}
