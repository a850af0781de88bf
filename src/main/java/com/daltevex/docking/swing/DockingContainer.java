package com.daltevex.docking.swing;

import javax.swing.JPanel;

/**
 * The area where a docking bar shows its open dockable.
 */
public class DockingContainer extends JPanel {

    public DockingContainer() {
        setOpaque(false);
        setVisible(false);
    }
}
