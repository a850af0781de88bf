package com.jidesoft.dnd;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowListener;

/**
 * Window-like container for a DraggableTabPane's tab page. Most of its methods match java.awt
 * window methods, so TabHostFrame gets them from JFrame without defining them.
 */
public interface TabHost {
    DraggableTabPane getTabPane();

    TabPage getTabPage();

    void updateTitle();

    void toFront();

    void setVisible(boolean visible);

    void pack();

    int getX();

    int getY();

    void setLocation(Point location);

    void setPreferredSize(Dimension size);

    String getTitle();

    void addWindowListener(WindowListener listener);
}
