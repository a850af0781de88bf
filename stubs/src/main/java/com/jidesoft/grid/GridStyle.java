// Stand-in for JIDE's closed styled grid table (not served by any registry): a JideTable that names the expand/collapse icons and the colours of disabled cells, from the look and feel.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

public class GridStyle extends JideTable {
    public Icon getExpandedIcon() {
        return UIManager.getIcon("Tree.expandedIcon");
    }

    public Icon getCollapsedIcon() {
        return UIManager.getIcon("Tree.collapsedIcon");
    }

    public Color getDisabledBackground() {
        return UIManager.getColor("Panel.background");
    }

    public Color getDisabledForeground() {
        return UIManager.getColor("Label.disabledForeground");
    }
}
