/*
 * A titlebar component for a docking view that shows a title label and one docking button per
 * action, keeping the buttons in an insertion-ordered map keyed by action. Its UI delegate comes
 * from LookAndFeelAddons, and createDockingButton reaches the button factory through that
 * delegate. The UI must therefore be installed before any action is added, which the constructor
 * ensures by calling updateUI before setActions. Active state comes from the view passed to
 * setView, and the title label and the factory's buttons read it through isActive to choose colors
 * and icons.
 */
package de.javasoft.swing.plaf.jydocking;

import de.javasoft.swing.JYDockingView;
import de.javasoft.swing.plaf.DockingViewTitlebarUI;
import de.javasoft.swing.plaf.basic.BasicDockingViewTitlebarUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.LinkedHashMap;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DockingViewTitlebar extends JComponent {

	private static final long serialVersionUID = -8936591064762821423L;
	public static final String uiClassID = "JYDockingViewTitlebarUI";

	private JLabel titleLabel;
	private Color titleForeground;
	private Color activeTitleForeground;
	private LinkedHashMap dockingButtons;
	private JYDockingView parentView;

	public DockingViewTitlebar() {
		this(null, null);
	}

	/**
	 * Creates a new docking view titlebar.
	 */
	public DockingViewTitlebar(String title, Action[] actions) {
		// The label is created first because setTitleText writes to it. setActions adds the
		// buttons before the label and glue are added, so the buttons come first in the child
		// order.
		titleLabel = new TitleLabel();
		setTitleText(title);
		updateUI();
		setActions(actions);
		add(titleLabel);
		add(Box.createHorizontalGlue());
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		setUI(LookAndFeelAddons.getUI(this, DockingViewTitlebarUI.class));
	}

	public DockingViewTitlebarUI getUI() {
		return (DockingViewTitlebarUI) ui;
	}

	protected void setActions(Action[] actions) {
		if (actions == null) {
			actions = new Action[0];
		}
		// The map is created lazily here; getActions and the other action methods need it to
		// exist, which the constructor ensures by calling this method.
		if (dockingButtons == null) {
			dockingButtons = new LinkedHashMap(4);
		}
		removeActions();
		// Old buttons are removed first. An action repeated in the array is added once, since
		// addAction skips keys already present.
		for (int i = 0; i < actions.length; i++) {
			addAction(actions[i]);
		}
	}

	protected void removeActions() {
		// Iterates over an array copy from getActions, so removing entries from the map inside the
		// loop does not disturb the iteration.
		for (Action action : getActions()) {
			removeAction(action);
		}
	}

	public Action[] getActions() {
		return (Action[]) dockingButtons.keySet().toArray(new Action[0]);
	}

	public void addAction(Action action) {
		if (!dockingButtons.keySet().contains(action)) {
			DockingButton dockingButton = createDockingButton(action);
			dockingButtons.put(action, dockingButton);
			add(dockingButton);
		}

	}

	public void removeAction(Action action) {
		if (dockingButtons.keySet().contains(action)) {
			remove((Component) dockingButtons.get(action));
			dockingButtons.remove(action);
		}
	}

	/**
	 * Method to query if a titlebar is active. The state is determined only if
	 * the parent view is already known.
	 * 
	 * @return true if the titlebar is active, false if not.
	 */
	public boolean isActive() {
		return parentView == null ? false : parentView.isActive();
	}

	public void setView(JYDockingView parent) {
		parentView = parent;
	}

	public JYDockingView getView() {
		// Does not read the view set by setView; it searches the component ancestors, so the two
		// can name different views.
		return (JYDockingView) SwingUtilities.getAncestorOfClass(JYDockingView.class, this);
	}

	private DockingButton createDockingButton(Action action) {
		DockingButton dockingButton = null;
		IDockingButtonFactory factory = ((BasicDockingViewTitlebarUI)getUI()).getDockingButtonFactory();
		// The four default action kinds get their button from the factory; any other action gets
		// a plain docking button.
		if (action instanceof DefaultMinimizeAction) {
			dockingButton = factory.createMinimizeButton(action);
		} else if (action instanceof DefaultMaximizeAction) {
			dockingButton = factory.createMaximizeButton(action);
		} else if (action instanceof DefaultFloatAction) {
			dockingButton = factory.createFloatButton(action);
		} else if (action instanceof DefaultCloseAction) {
			dockingButton = factory.createCloseButton(action);
		} else {
			dockingButton = new DockingButton(action);
		}
		
		// A non-null model supplied by the action replaces the button's own model, whatever kind
		// of button was built.
		if (action instanceof AbstractDockingViewAction) {
			ButtonModel dockingButtonModel = ((AbstractDockingViewAction) action).createButtonModel();
			if (dockingButtonModel != null) {
				dockingButton.setModel(dockingButtonModel);
			}
		}
		return dockingButton;
	}

	public void setTitleText(String s) {
		// Null is stored as the empty string.
		titleLabel.setText(s == null ? "" : s);
	}

	public String getTitleText() {
		return titleLabel.getText();
	}

	public Icon getTitleIcon() {
		return titleLabel.getIcon();
	}

	public void setTitleIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}

	public void setTitleForeground(Color fg) {
		titleForeground = fg;
	}

	public Color getTitleForeground() {
		return titleForeground;
	}

	public void setActiveTitleForeground(Color fg) {
		activeTitleForeground = fg;
	}

	public Color getActiveTitleForeground() {
		return activeTitleForeground;
	}

	protected Icon getIcon(Action a) {
		// Returns null for a null action, or when the small-icon value is missing or is not an
		// Icon.
		Object o = a == null ? null : a.getValue(Action.SMALL_ICON);
		return (o instanceof Icon) ? (Icon) o : null;
	}

	private class TitleLabel extends JLabel {

		private static final long serialVersionUID = -1108225465058579891L;

		@Override
		public Dimension getMinimumSize() {
			// The minimum width is only the icon width, or 0 without an icon, so the text may
			// shrink away entirely while the height stays the label's own.
			int iconWidth = getIcon() == null ? 0 : getIcon().getIconWidth();
			return new Dimension(iconWidth, super.getMinimumSize().height);
		}

		@Override
		public Color getForeground() {
			// Switches between the two stored colors on each call; either may be null if it was
			// never set.
			return isActive() ? getActiveTitleForeground() : getTitleForeground();
		}

		@Override
		public Font getFont() {
			// Reads the titlebar's font on each call, so the label follows font changes on the
			// titlebar.
			return DockingViewTitlebar.this.getFont();
		}

		@Override
		public boolean isFocusable() {
			return false;
		}

	}
}
