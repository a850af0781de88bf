/*
 * Builds a menu with one radio item per look-and-feel action, grouped so that at most one is
 * checked. Picking an item runs its action and a listener that refreshes the UI of each given
 * component. The check mark is matched against UIManager's installed look and feel at construction
 * and each time the menu is selected.
 */
package com.daltevex.util.swing.plaf;

import com.daltevex.util.swing.plaf.action.LookAndFeelAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu with one radio item per look and feel. Choosing one installs it and updates the given
 * components; the installed one is checked whenever the menu opens.
 */
public class LookandFeelMenu extends JMenu {

    private final LookAndFeelAction[] actions;
    /**
     * Parallel to actions: items[i] shows actions[i].
     */
    private final JRadioButtonMenuItem[] items;

    public LookandFeelMenu(final Iterable<Component> components, LookAndFeelAction[] actions) {
        super("Look and Feel");
        this.actions = actions;
        this.items = new JRadioButtonMenuItem[actions.length];
        final ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < actions.length; i++) {
            final JRadioButtonMenuItem item = new JRadioButtonMenuItem(actions[i]);
            // The components iterable is walked again on every click, so it is not copied when the
            // menu is built.
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    for (Component component : components) {
                        SwingUtilities.updateComponentTreeUI(component);
                    }
                }
            });
            group.add(item);
            add(item);
            items[i] = item;
        }
        addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                updateSelection();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        // The initial match means the menu is correct before it is first opened.
        updateSelection();
    }

    /**
     * Checks the item of the installed look and feel, matched by its name or class name.
     */
    final void updateSelection() {
        final LookAndFeel current = UIManager.getLookAndFeel();
        // With no installed look and feel, the current check mark is left as it is.
        if (current == null) {
            return;
        }
        for (int i = 0; i < actions.length; i++) {
            final String name = actions[i].getLookAndFeelName();
            // The short name "system" matches when the installed class is the platform's system
            // look and feel. Because of the early return, the first matching action in array order
            // is the one checked.
            final boolean system = "system".equalsIgnoreCase(name)
                    && current.getClass().getName().equals(UIManager.getSystemLookAndFeelClassName());
            // Otherwise the action's name is compared case-insensitively with the look and feel's
            // display name, or exactly with its class name; for example, "nimbus" matches a
            // display name of "Nimbus".
            if (system || name.equalsIgnoreCase(current.getName()) || name.equals(current.getClass().getName())) {
                // Selecting an item in the button group unchecks the one checked before; if no
                // action matches, the previous check mark stays.
                items[i].setSelected(true);
                return;
            }
        }
    }
}
