/*
 * Visitor that installs the pane application's edit actions on every text component, list, table
 * and tree it reaches, so edit commands act on them.
 */
package com.jidesoft.application2;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

class EditableInstaller extends ComponentVisitor {
    final DataViewPane pane;

    EditableInstaller(DataViewPane pane) {
        this.pane = pane;
    }

    /**
     * Types are checked in order and only the first match gets actions. Every path returns true,
     * so this visitor never stops the walk.
     */
    @Override
    protected boolean visit(Container parent, Component current) {
        if (current instanceof JTextComponent) {
            EditActions.installTextActions(pane.getApplication(), (JTextComponent) current);
            return true;
        }
        if (current instanceof JList) {
            EditActions.installListActions(pane.getApplication(), (JList) current);
            return true;
        }
        if (current instanceof JTable) {
            EditActions.installTableActions(pane.getApplication(), (JTable) current);
            return true;
        }
        if (current instanceof JTree) {
            EditActions.installTreeActions(pane.getApplication(), (JTree) current);
        }
        return true;
    }
}
