package com.jidesoft.application2;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu group whose items share one ButtonGroup, so selecting one item can deselect the others.
 */
public class ButtonMenu extends MenuGroup {

    /**
     * The button group.
     */
    ButtonGroup group = new ButtonGroup();

    /**
     * Instantiates a new button menu.
     *
     * @param manager the manager
     */
    protected ButtonMenu(ApplicationMenuBuilder manager) {
        super(manager);
    }

    /**
     * Instantiates a new button menu.
     *
     * @param manager the manager
     * @param parent the parent
     * @param group the group
     */
    public ButtonMenu(ApplicationMenuBuilder manager,
                      JMenu parent, MenuGroup group) {
        // Base construction must run before the anchor is attached to the parent menu.
        this(manager);
        attachAnchor(parent, group);
    }

    /**
     * Creates the item.
     *
     * @param action the action
     * @return the j menu item
     */
    @Override
    public JMenuItem createItem(Action action) {
        // Looks the item up through the host instead of building a new one.
        JMenuItem item = getHost().createRadioButtonMenuItem(action);
        group.add(item);
        return item;
    }

    /**
     * Sets the item selected.
     *
     * @param action the action
     * @param selected the selected
     */
    public void setItemSelected(Action action, boolean selected) {
        // A null action is ignored rather than searched for.
        if (action == null)
            return;
        JMenuItem item = findItem(action);
        if (DataViewEvent.guard == 0) {
            if (item == null)
                return;
        }
        // Selection goes through the button model, so the shared group applies its exclusive rule.
        item.getModel().setSelected(selected);
    }

}
