// Stand-in for the JIDE helper com.jidesoft.swing.RolloverSelectionSupport: selection follows the mouse and moves on while the mouse is held outside, built on AutoScroll of jide-oss.
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.event.MouseEvent;

public abstract class RolloverSelectionSupport extends AutoScroll {
    protected RolloverSelectionSupport(Component component) {
        super(component);
    }

    /** Scrolls the view one step in the direction (SCROLL_UP, SCROLL_DOWN, ...). */
    public abstract void scroll(int direction);

    /** Moves the selection one step in the direction. */
    public abstract void moveSelection(int direction);

    /** Selects the item under the mouse. */
    public abstract void selectAtPoint(MouseEvent e, boolean insideComponent);

    @Override
    public void autoScrolling(int direction) {
        scroll(direction);
        moveSelection(direction);
    }

    @Override
    public void updateSelectionForEvent(MouseEvent e, boolean shouldScroll) {
        selectAtPoint(e, shouldScroll);
    }
}
