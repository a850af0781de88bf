package com.daltevex.treemap;

import java.awt.Component;
import java.awt.Point;

/**
 * A popup window that shows a tooltip outside the view's bounds.
 */
public interface TreeMapPopup {

    void showPopup(int x, int y, Component owner);

    void hidePopup();

    Point getLocation();

    void repaint();
}
