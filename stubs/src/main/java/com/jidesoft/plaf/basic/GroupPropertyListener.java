// Stand-in for the JIDE group-list property listener (com.jidesoft.plaf.basic.GroupPropertyListener): the list UI's own handling plus the group UI's cached orientation.
package com.jidesoft.plaf.basic;

import java.beans.PropertyChangeEvent;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicListUI;

public class GroupPropertyListener extends BasicListUI.PropertyChangeHandler {
    final BasicGroupListUI ui;

    public GroupPropertyListener(BasicGroupListUI ui) {
        ui.super();
        this.ui = ui;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        String name = e.getPropertyName();
        JList list = (JList) e.getSource();
        if ("layoutOrientation".equals(name)) {
            ui.layoutOrientation = list.getLayoutOrientation();
        }
        else if ("componentOrientation".equals(name)) {
            ui.leftToRight = list.getComponentOrientation().isLeftToRight();
        }
        else if ("groupCellRenderer".equals(name)) {
            ui.revalidateAndRepaint();
        }
    }
}
