package com.daltevex.docking.swing;

import com.daltevex.docking.NakedDockable;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A dockable shown without title bar, with an icon for its docking button.
 */
public class SwingNakedDockable extends NakedDockable implements IconDockable {

    private final Icon icon;

    public SwingNakedDockable(JComponent content, String title, Icon icon) {
        super(content, title);
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }
}
