// Stand-in for Synthetica's de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction (not served by any registry): an action on one dockable, shown as a title bar button.
package de.javasoft.swing.plaf.jydocking;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;

import de.javasoft.swing.jydocking.IDockable;

public abstract class AbstractDockingViewAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final IDockable dockable;

    public AbstractDockingViewAction(IDockable dockable) {
        this.dockable = dockable;
    }

    public IDockable getDockable() {
        return dockable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (dockable != null) {
            actionPerformed(dockable, e);
        }
    }

    public abstract void actionPerformed(IDockable dockable, ActionEvent e);

    /** The model of the button showing this action, or null for the button's own. */
    public ButtonModel createButtonModel() {
        return null;
    }
}
