package de.javasoft.swing.plaf.jydocking;

import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * The default action to float a dockable. It will invoked by a click on the float
 * button.
 * 
 */
public class DefaultFloatAction extends AbstractDockingViewAction {
	private static final long serialVersionUID = -955701909596481030L;

	/**
	 * Creates the default float action
	 * 
	 * @param dockable
	 *            the corresponding dockable
	 */
	public DefaultFloatAction(IDockable dockable) {
		super(dockable);
		// set tooltip texts
		putValue(Action.SHORT_DESCRIPTION, UIManager
				.get("JYDocking.titlebar.floatButton.toolTip"));
		// The key is the description key plus "selected". DockingButton.getToolTipText builds the
		// same key while selected, so both spellings must stay in step.
		putValue(Action.SHORT_DESCRIPTION + "selected",
				UIManager
						.get("JYDocking.titlebar.floatButton.selected.toolTip"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#actionPerformed(de.javasoft.swing.jydocking.IDockable,
	 *      java.awt.event.ActionEvent)
	 */
	public void actionPerformed(IDockable dockable, ActionEvent evt) {
		// Toggles the state: a floating dockable is docked again, and any other one is floated.
		boolean floating = !DockingManager.isFloating(dockable);
		DockingManager.setFloating(dockable, floating);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#createButtonModel()
	 */
	public ButtonModel createButtonModel() {
		return new DockingButton.DockingButtonModel() {
			public boolean isSelected() {
				// Selection mirrors the manager's floating state, and with no dockable the button
				// reads as unselected.
				IDockable dockable = getDockable();
				return dockable == null ? false : DockingManager
						.isFloating(dockable);
			}
		};
	}
}
