package de.javasoft.swing.plaf.jydocking;

import de.javasoft.swing.jydocking.DockingManager;
import de.javasoft.swing.jydocking.IDockable;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * The default action to close a dockable. It will invoked by a click on the
 * close button.
 * 
 */
public class DefaultCloseAction extends AbstractDockingViewAction {
	private static final long serialVersionUID = -99012085480139584L;

	/**
	 * Creates the default close action
	 * 
	 * @param dockable
	 *            the corresponding dockable
	 */
	public DefaultCloseAction(IDockable dockable) {
		// Closing is one-way, so unlike the other default actions this one sets no "selected" tool
		// tip.
		super(dockable);
		// set tooltip text
		putValue(Action.SHORT_DESCRIPTION, UIManager
				.get("JYDocking.titlebar.closeButton.toolTip"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#actionPerformed(de.javasoft.swing.jydocking.IDockable,
	 *      java.awt.event.ActionEvent)
	 */
	public void actionPerformed(IDockable dockable, ActionEvent evt) {
		DockingManager.close(dockable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jydocking.AbstractDockingViewAction#createButtonModel()
	 */
	public ButtonModel createButtonModel() {
		// Always reports unselected, so the button never shows a pressed state and its tool tip
		// always uses the plain description key.
		return new DockingButton.DockingButtonModel() {
			public boolean isSelected() {
				return false;
			}
		};
	}
}
