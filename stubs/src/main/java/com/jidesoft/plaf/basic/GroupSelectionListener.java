// Stand-in for the JIDE group-list selection listener (com.jidesoft.plaf.basic.GroupSelectionListener): the list UI's own repaint of changed rows.
package com.jidesoft.plaf.basic;

import javax.swing.plaf.basic.BasicListUI;

public class GroupSelectionListener extends BasicListUI.ListSelectionHandler {
    final BasicGroupListUI ui;

    public GroupSelectionListener(BasicGroupListUI ui) {
        ui.super();
        this.ui = ui;
    }
}
