// Stand-in for the JIDE application framework's clipboard action enabler (closed JIDE code, not on Maven Central).
package com.jidesoft.application2;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Enables the named actions of a component's action map only while the component has a selection.
 */
public class ClipboardEnabler implements CaretListener, ListSelectionListener, TreeSelectionListener {
    private final JComponent component;
    private final String[] actionNames;

    public ClipboardEnabler(JComponent component, String[] actionNames) {
        this.component = component;
        this.actionNames = actionNames;
        if (component instanceof JTextComponent) ((JTextComponent) component).addCaretListener(this);
        else if (component instanceof JTable) ((JTable) component).getSelectionModel().addListSelectionListener(this);
        else if (component instanceof JList) ((JList) component).addListSelectionListener(this);
        else if (component instanceof JTree) ((JTree) component).addTreeSelectionListener(this);
        update();
    }

    public void caretUpdate(CaretEvent e) {
        update();
    }

    public void valueChanged(ListSelectionEvent e) {
        update();
    }

    public void valueChanged(TreeSelectionEvent e) {
        update();
    }

    /**
     * Sets the enabled state of each named action from the current selection.
     */
    public void update() {
        boolean selected;
        if (component instanceof JTextComponent) {
            JTextComponent text = (JTextComponent) component;
            selected = text.getSelectionStart() != text.getSelectionEnd();
        } else if (component instanceof JTable) {
            selected = ((JTable) component).getSelectedRowCount() > 0;
        } else if (component instanceof JList) {
            selected = !((JList) component).isSelectionEmpty();
        } else if (component instanceof JTree) {
            selected = ((JTree) component).getSelectionCount() > 0;
        } else {
            selected = true;
        }
        for (String name : actionNames) {
            Action action = component.getActionMap().get(name);
            if (action != null) action.setEnabled(selected);
        }
    }
}
