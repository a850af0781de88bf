package com.daltevex.application.treemap.v3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeMapStatusBar$1 extends MouseAdapter {
    @Override
    public void mousePressed(MouseEvent e) {
        // Only a press with a click count above one requests garbage collection. Single presses do
        // nothing.
        if (e.getClickCount() > 1) {
            System.gc();
        }
    }
}
