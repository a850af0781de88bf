// Stand-in for the JIDE focus helper com.jidesoft.swing.SwingHelper (focus tests used when a document restores its focus).
package com.jidesoft.swing;

import java.awt.Component;

public final class SwingHelper {
    private SwingHelper() {
    }

    /** True for a component that can take the focus now: focusable, enabled and showing. */
    public static boolean isFocusable(Component component) {
        return component != null && component.isFocusable() && component.isEnabled() && component.isShowing();
    }

    /** True when the focus already lies in the component or one of its children. */
    public static boolean isFocusableComponent(Component component) {
        Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return component != null && owner != null
                && (owner == component || javax.swing.SwingUtilities.isDescendingFrom(owner, component));
    }
}
