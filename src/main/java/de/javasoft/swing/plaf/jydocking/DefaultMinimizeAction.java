package de.javasoft.swing.plaf.jydocking;

import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * The default action to minimize a dockable. It will invoked by a click on the
 * minimize button.
 * 
 */
public class DefaultMinimizeAction extends AbstractDockingViewAction {
	private static final long serialVersionUID = -5523299582337235524L;
	/**
	 * -1 is passed on to DockingManager unchanged when no placement is given.
	 */
	private int placement = -1;

	/**
	 * Creates the default minimize action
	 * 
	 * @param dockable
	 *            the corresponding dockable
	 */
	public DefaultMinimizeAction(IDockable dockable) {
		// Delegates with -1 so that both constructors share the tool tip setup.
		this(dockable, -1);
	}

	/**
	 * Creates the default minimize action. <code>placement</code> will be used
	 * to determine the place where the dockable appears after minimizing it.
	 * 
	 * @param dockable
	 *            the corresponding dockable
	 * @param placement
	 *            the place of the minimized dockable
	 */
	public DefaultMinimizeAction(IDockable dockable, int placement) {
		super(dockable);
		this.placement = placement;
		// set tooltip texts
		putValue(Action.SHORT_DESCRIPTION, UIManager
				.get("JYDocking.titlebar.minimizeButton.toolTip"));
		// Looked up by DockingButton, which appends "selected" to the description key while the
		// dockable is minimized.
		putValue(Action.SHORT_DESCRIPTION + "selected",
				UIManager
						.get("JYDocking.titlebar.minimizeButton.selected.toolTip"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#actionPerformed(de.javasoft.swing.jydocking.IDockable,
	 *      java.awt.event.ActionEvent)
	 */
	public void actionPerformed(IDockable dockable, ActionEvent evt) {
		// The same placement is passed both when minimizing and when restoring.
		boolean minimized = !DockingManager.isMinimized(dockable);
		DockingManager.setMinimized(dockable, minimized, placement);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#createButtonModel()
	 */
	public ButtonModel createButtonModel() {
		return new DockingButton.DockingButtonModel() {
			public boolean isSelected() {
				// State comes from the manager, not from the model's stored flag. A missing
				// dockable reads as unselected.
				IDockable dockable = getDockable();
				return dockable == null ? false : DockingManager
						.isMinimized(dockable);
			}
		};
	}
}
