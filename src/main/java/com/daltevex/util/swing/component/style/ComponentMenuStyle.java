package com.daltevex.util.swing.component.style;

import com.daltevex.util.swing.plaf.action.LookAndFeelAction;

/**
 * The sets of look and feels that a component menu offers.
 */
public enum ComponentMenuStyle {
    STANDARD(LookAndFeelAction.TREEMAP_LOOK_AND_FEEL_ACTIONS);

    private final LookAndFeelAction[] actions;

    ComponentMenuStyle(LookAndFeelAction[] actions) {
        this.actions = actions;
    }

    public LookAndFeelAction[] getActions() {
        return actions;
    }
}
