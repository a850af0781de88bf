/*
 * Paints a gripper by handing every argument unchanged to the painter found under "Theme.painter",
 * or to XertoPainter otherwise. The key is read again on each paint, so a new default takes effect
 * at the next repaint.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.plaf.basic.GripperPainter;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

final class ThemeGripperPainter implements GripperPainter {
     public void paintGripper(JComponent component, Graphics g, Rectangle rect, int orientation, int state) {
          // When "Theme.painter" is missing or of another type, painting falls back to
          // DefaultGripperPainter.
          Object painter = com.jidesoft.plaf.UIDefaultsLookup.get("Theme.painter");
          // instanceof is false for null, so a missing entry also goes to the else branch.
          if (painter instanceof ThemePainter) {
               ((ThemePainter)painter).paintGripper(component, g, rect, orientation, state);
          } else {
               XertoPainter.getInstance().paintGripper(component, g, rect, orientation, state);
          }

     }
}
