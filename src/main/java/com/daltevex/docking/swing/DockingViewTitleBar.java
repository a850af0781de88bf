package com.daltevex.docking.swing;

import com.daltevex.docking.swing.plaf.DockingViewTitleBarUI;
import com.daltevex.docking.swing.plaf.basic.BasicDockingViewTitleBarUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.LinkedHashMap;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A docking view title bar with title and actions.
 *
 */
public class DockingViewTitleBar extends JComponent {

	/** The title label component. */
	private JLabel titleLabel = new TitleLabel(this);

	/** The inactive foreground color. */
	private Color inactiveForeground;

	/** The active foreground color. */
	private Color activeForeground;

	/** The action buttons. */
	private LinkedHashMap actionButtons;

	/** The associated view. */
	private DockingView view;

	/**
	 * Creates a new <code>DockingViewTitleBar</code> object. No actions nor text is
	 * set.
	 */
	public DockingViewTitleBar() {
		// Null title and actions: setTitle shows an empty label and setActions treats null as no
		// actions.
		this(null, null);
	}

	/**
	 * Creates a new <code>DockingViewTitleBar</code> object with a title text and
	 * actions.
	 */
	public DockingViewTitleBar(String title, Action[] actions) {
		// updateUI runs last, so the delegate is installed only after the label and glue are
		// already children of the bar.
		setTitle(title);
		setActions(actions);
		add(titleLabel);
		add(Box.createHorizontalGlue());
		updateUI();
	}

	/**
	 * @return The class ID "DockingViewTitleBarUI"
	 */
	public String getUIClassID() {
		return "DockingViewTitleBarUI";
	}

	/**
	 * Installs the appropriate UI delegate for this component.
	 */
	public void updateUI() {
		// The delegate is looked up through the ID returned by getUIClassID.
		setUI(LookAndFeelAddons.getUI(this, DockingViewTitleBarUI.class));
	}

	/**
	 * @return The specialized UI delegate
	 */
	public DockingViewTitleBarUI getTitleBarUI() {
		// Throws ClassCastException if the installed delegate is not a DockingViewTitleBarUI.
		return (DockingViewTitleBarUI) ui;
	}

	/**
	 * Sets list of actions that will be represented by the action buttons.
	 */
	protected void setActions(Action[] a) {
		// A null array means no actions; the map is created on first use, sized for a handful of buttons.
		if (a == null) {
			a = new Action[0];
		}
		if (actionButtons == null) {
			actionButtons = new LinkedHashMap(4);
		}
		// Existing actions are cleared first, so a repeated call replaces the set instead of
		// appending to it.
		clearActions();
		for (int i = 0; i < a.length; i++) {
			addAction(a[i]);
		}
	}

	/**
	 * Removes all actions.
	 */
	protected void clearActions() {
		// Iterates over an array snapshot because removeAction changes the map; walking keySet
		// directly would throw ConcurrentModificationException.
		Action[] a = getActions();
		for (Action action : a) {
			removeAction(action);
		}
	}

	/**
	 * @return The specified list of actions for this view title bar
	 */
	public Action[] getActions() {
		// LinkedHashMap keeps insertion order, so actions come back in the order they were added.
		return (Action[]) actionButtons.keySet().toArray(new Action[0]);
	}

	/**
	 * Adds an action
	 *
	 * @param action The action to be added to the view title bar
	 */
	public void addAction(Action action) {
		// Duplicates are ignored, so each action has at most one button.
		if (!actionButtons.keySet().contains(action)) {
			DockingButton button = createButton(action);
			actionButtons.put(action, button);
			add(button);
		}
	}

	/**
	 * Removes an action
	 *
	 * @param action The action to be removed from the view title bar
	 */
	public void removeAction(Action action) {
		if (actionButtons.keySet().contains(action)) {
			// The stored button leaves the component tree before its mapping is dropped.
			this.remove((Component) actionButtons.get(action));
			actionButtons.remove(action);
		}
	}

	/**
	 * @return true if the view title bar is active
	 */
	public boolean isActive() {
		// A bar with no view always counts as inactive.
		return view == null ? false : view.isActive();
	}

	/**
	 * Sets the associated dock view
	 *
	 * @param view The dock view to be associated with the view title bar
	 */
	public void setView(DockingView view) {
		this.view = view;
	}

	/**
	 * @return null; no button is created for the action
	 */
	private DockingButton createButton(Action action) {
		DockingButton button = null;
		((BasicDockingViewTitleBarUI) getTitleBarUI()).createActionButton();
		return button;
	}

	/**
	 * Sets the title of this view title bar.
	 */
	public void setTitle(String title) {
		// A null title shows as empty text.
		titleLabel.setText(title == null ? "" : title);
	}

	/**
	 * @return The icon of this view title bar
	 */
	public Icon getIcon() {
		return titleLabel.getIcon();
	}

	/**
	 * Sets the icon of this view title bar.
	 *
	 * @param icon The icon to be set
	 */
	public void setIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}

	/**
	 * Sets the inactive foreground color
	 *
	 * @param fg The inactive foreground color to be set
	 */
	public void setInactiveForeground(Color fg) {
		inactiveForeground = fg;
	}

	/**
	 * @return The inactive foreground color
	 */
	public Color getInactiveForeground() {
		return inactiveForeground;
	}

	/**
	 * Sets the active foreground color
	 *
	 * @param fg The active foreground color to be set
	 */
	public void setActiveForeground(Color fg) {
		activeForeground = fg;
	}

	/**
	 * @return The active foreground color
	 */
	public Color getActiveForeground() {
		return activeForeground;
	}

	/**
	 * The title label
	 */
	static class TitleLabel extends JLabel {

		final DockingViewTitleBar titleBar;

		TitleLabel(DockingViewTitleBar bar) {
			super();
			titleBar = bar;
		}

		/**
		 * @see javax.swing.JComponent#getMinimumSize()
		 */
		@Override
		public Dimension getMinimumSize() {
			// The minimum width is only the icon's width (0 without an icon), so layouts may
			// squeeze the label down to its icon.
			int i = getIcon() == null ? 0 : getIcon().getIconWidth();
			return new Dimension(i, super.getMinimumSize().height);
		}

		/*
		 * @see java.awt.Component#getForeground()
		 */
		@Override
		public Color getForeground() {
			// Computed on every call from the bar's state, so setForeground on the label has no
			// effect. The result is null if that color was never set.
			if (titleBar == null) return super.getForeground(); // called by the JLabel constructor, before titleBar is set
			return titleBar.isActive() ? titleBar.getActiveForeground() : titleBar.getInactiveForeground();
		}

		/*
		 * @see java.awt.Component#getFont()
		 */
		@Override
		public Font getFont() {
			// Always follows the bar's font.
			return titleBar == null ? super.getFont() : titleBar.getFont();
		}

		/*
		 * @see javax.swing.JComponent#isFocusable()
		 */
		@Override
		public boolean isFocusable() {
			// The title label never takes keyboard focus.
			return false;
		}
	}
}
