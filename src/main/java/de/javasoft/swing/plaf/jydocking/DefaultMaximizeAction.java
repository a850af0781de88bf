package de.javasoft.swing.plaf.jydocking;

import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * The default action to maximize a dockable. It will invoked by a click on the
 * maximize button.
 * 
 */
public class DefaultMaximizeAction extends AbstractDockingViewAction {
	private static final long serialVersionUID = 8925715857994576717L;

	/**
	 * Creates the default maximize action
	 * 
	 * @param dockable
	 *            the corresponding dockable
	 */
	public DefaultMaximizeAction(IDockable dockable) {
		super(dockable);
		// set tooltip texts
		putValue(Action.SHORT_DESCRIPTION, UIManager
				.get("JYDocking.titlebar.maximizeButton.toolTip"));
		// Shown instead of the plain tip while the dockable is maximized, because DockingButton
		// appends "selected" to the description key when selected.
		putValue(Action.SHORT_DESCRIPTION + "selected",
				UIManager
						.get("JYDocking.titlebar.maximizeButton.selected.toolTip"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#actionPerformed(de.javasoft.swing.jydocking.IDockable,
	 *      java.awt.event.ActionEvent)
	 */
	public void actionPerformed(IDockable dockable, ActionEvent evt) {
		// Toggles between maximized and restored, based on the manager's current state.
		boolean maximized = !DockingManager.isMaximized(dockable);
		DockingManager.setMaximized(dockable, maximized);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#createButtonModel()
	 */
	public ButtonModel createButtonModel() {
		return new DockingButton.DockingButtonModel() {
			public boolean isSelected() {
				// Asks the manager on every call, so the button follows changes made elsewhere.
				// With no dockable it reads as unselected.
				IDockable dockable = getDockable();
				return dockable == null ? false : DockingManager
						.isMaximized(dockable);
			}
		};
	}
}
