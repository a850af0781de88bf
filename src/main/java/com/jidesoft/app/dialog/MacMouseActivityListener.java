/*
 * Gets the mouse events its tracker registers it for, and switches the tracker's auto sizing on
 * when the pointer is inside the tracked window below its top strip, and off elsewhere in that
 * window.
 */
package com.jidesoft.app.dialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class MacMouseActivityListener implements AWTEventListener {

    final MacWindowResizeTracker tracker;

    MacMouseActivityListener(MacWindowResizeTracker macwindowresizetracker)
    {
        super();
        tracker = macwindowresizetracker;
    }

    public void eventDispatched(AWTEvent awtevent)
    {
        Object obj = awtevent.getSource();
        // Events from non-Swing components, or from components in another top-level window, leave
        // the tracker unchanged.
        if(!(obj instanceof JComponent))
        {
            return;
        }
        if(((JComponent)obj).getTopLevelAncestor() == tracker.getContainer())
        {
            // The point is relative to the source component, so it is converted to screen
            // coordinates to compare with the window's bounds.
            Point point = ((MouseEvent)awtevent).getPoint();
            SwingUtilities.convertPointToScreen(point, (Component)obj);
            // the top 30 pixels of the window are not counted
            Rectangle rectangle = tracker.getContainer().getBounds();
            // Example: bounds with y=100 and height=400 become y=130 and height=370, so a press at
            // screen y=120 turns auto sizing off.
            rectangle.height -= 30;
            rectangle.y += 30;
            if(!rectangle.contains(point))
            {
                tracker.setAutoSize(false);
                return;
            } else
            {
                tracker.setAutoSize(true);
                return;
            }
        } else
        {
            return;
        }
    }
}
