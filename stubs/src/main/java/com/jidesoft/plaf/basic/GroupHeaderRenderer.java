// Stand-in for the JIDE group-list header renderer (com.jidesoft.plaf.basic.GroupHeaderRenderer): draws a group row as a bold label with a rule under it.
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class GroupHeaderRenderer implements ListCellRenderer, UIResource {
    private final ListCellRenderer delegate;

    public GroupHeaderRenderer() {
        this(new DefaultListCellRenderer());
    }

    public GroupHeaderRenderer(ListCellRenderer delegate) {
        this.delegate = delegate;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c = delegate.getListCellRendererComponent(list, value, index, false, false);
        c.setFont(list.getFont().deriveFont(Font.BOLD));
        if (c instanceof JComponent) {
            ((JComponent) c).setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
                    BorderFactory.createEmptyBorder(2, 2, 1, 2)));
        }
        return c;
    }
}
