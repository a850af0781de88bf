/*
 * Mouse listener shared by the map button's press, release and drag events. A press converts the
 * point to screen coordinates and opens the popup. A drag scrolls the view by the pointer movement
 * divided by scaleFactor. A release hides the popup and keeps the last previewRect as startRect.
 */
package de.javasoft.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class MouseHandler extends MouseInputAdapter {

    final JYScrollPaneMap map;

    MouseHandler(JYScrollPaneMap map) {
        this.map = map;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        Point p = evt.getPoint();
        SwingUtilities.convertPointToScreen(p, map);
        map.showPopup(p);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (!map.popupMenu.isVisible()) {
            return;
        }
        map.popupMenu.setVisible(false);
        map.startRect = map.previewRect;
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        if (map.startPoint == null || !map.popupMenu.isShowing()) {
            return;
        }

        Point newValue = evt.getPoint();
        Component component = (Component) evt.getSource();
        SwingUtilities.convertPointToScreen(newValue, component);

        // Drags outside the popup's screen bounds are ignored, and oldPoint is not updated for
        // them.
        Rectangle r = new Rectangle(map.popupMenu.getLocationOnScreen(), map.popupMenu.getSize());
        if (!r.contains(newValue)) {
            return;
        }

        // Screen movement is scaled back to view pixels, so moving 5 pixels at scale 0.125 scrolls
        // 40.
        int dx = (int) ((newValue.x - map.oldPoint.x) / map.scaleFactor);
        int dy = (int) ((newValue.y - map.oldPoint.y) / map.scaleFactor);
        
        map.scroll(dx, dy);

        map.oldPoint = newValue;

    }
}
