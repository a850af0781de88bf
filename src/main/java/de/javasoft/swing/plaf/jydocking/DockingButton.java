package de.javasoft.swing.plaf.jydocking;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.plaf.DockingButtonUI;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Toggle button used for docking actions
 * 
 */
public class DockingButton extends JToggleButton {
	private static final long serialVersionUID = -925672904214207928L;
	public static final String uiClassID = "JYDockingButtonUI";

	/**
	 * Creates a docking button with the given action
	 * 
	 * @param action
	 *            where icon, tool tip texts and an action listener will get the
	 *            button from.
	 */
	public DockingButton(Action action) {
		// The action supplies the icon, tool tip texts and listener. The model set next replaces
		// the default one and takes over its selection.
		setAction(action);
		setModel(new DockingButtonModel());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.AbstractButton#setModel(javax.swing.ButtonModel)
	 */
	public void setModel(ButtonModel newModel) {
		// if ButtonModel get updated we have to update it's state if it was
		// selected
		ButtonModel oldModel = getModel();
		// JToggleButton's constructor installs a model before any exists, so the old model is null
		// then. Later swaps keep the selected state.
		if (newModel != null && oldModel != null)
			newModel.setSelected(oldModel.isSelected());
		super.setModel(newModel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	public String getUIClassID() {
		return uiClassID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#updateUI()
	 */
	public void updateUI() {
		setUI(LookAndFeelAddons.getUI(this,
				DockingButtonUI.class));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText(MouseEvent evt) {
		// The key is SHORT_DESCRIPTION, or SHORT_DESCRIPTION + "selected" while selected, matching
		// the keys the default actions register.
		Object toolTip = getAction().getValue(
				new StringBuilder(Action.SHORT_DESCRIPTION).append(
						isSelected() ? "selected" : "").toString());
		return (String) toolTip;
	}

	/**
	 * return the docking view associated with this button
	 * 
	 * @return docking view
	 */
	public JYDockingView getView() {
		// Null when the button is not inside a JYDockingView.
		return (JYDockingView) SwingUtilities.getAncestorOfClass(
				JYDockingView.class, this);
	}

	/**
	 * Button model for docking buttons; subclasses determine whether a docking
	 * button is selected or not
	 * 
	 */
	static class DockingButtonModel extends ToggleButtonModel {
		private static final long serialVersionUID = 877449419218567278L;
	}
}
