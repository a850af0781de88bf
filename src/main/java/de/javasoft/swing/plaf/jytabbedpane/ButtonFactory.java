/*
 * Builds the buttons a JYTabbedPane UI shows around its tabs: a close button per tab, a popup
 * drop-down, forward and backward scroll buttons, a plus button, a tab-overview button and close
 * buttons inside overview previews. Each create method makes the button, sets a zero margin, turns
 * focus off and sets a name for Synthetica styling, then calls the matching protected defaults
 * method, which installs tooltip, icon and border insets from UIManager and Synthetica. Several
 * anonymous subclasses rerun those defaults in updateUI, so a look-and-feel change reloads icon
 * and insets. Icons are JYButtonIcon subclasses whose fallback painting draws small vector shapes,
 * colored from the SyntheticaState by getPaintColor or getClosePaintColor. Their cache hash adds
 * tab-pane state that changes the drawing.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.JYPopupMenu;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.WidgetUtils.OrientationAwareEmptyBorderUIResource;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.synth.SynthContext;

/**
 * Methods to create tabbed pane related buttons.<br>
 * Buttons are factory specific.
 * 
 */
public class ButtonFactory implements IButtonFactory, SwingConstants {

	/**
	 * Scroll icons are kept in fields rather than set on the button here. Each run of the forward
	 * defaults replaces right and down; each run of the backward defaults replaces left and up.
	 */
	Icon scrollIconLeft;
	Icon scrollIconRight;
	Icon scrollIconUp;
	Icon scrollIconDown;

	/**
	 * Replaced on every run of setPlusButtonDefaults; this code does not put it on the plus
	 * button.
	 */
	Icon plusIcon;

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jytabbedpane.IButtonFactory#createCloseTabButton (de.javasoft .swing.JYTabbedPane,
	 * de.javasoft.swing.plaf.jytabbedpane.Tab, javax.swing.Action)
	 */
	@Override
	public JButton createCloseTabButton(JYTabbedPane tabbedPane, Tab tab, Action a) {
		// The close button gets the action, its tab and the pane; its model is tied to the same
		// tab.
		JYButton button = new CloseTabButton(a, tab, tabbedPane);
		button.setModel(new CloseTabButtonModel(tab));
		// Rotation comes from the pane's tab placement, so the button turns with the tabs.
		button.setRotation(((BasicJYTabbedPaneUI) tabbedPane.getUI()).placementToRotation(tabbedPane.getTabPlacement()));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setContentAreaFilled(false);
		// Created hidden; nothing in this factory shows it.
		button.setVisible(false);
		button.setFocusable(false);
		// enable Synthetica styles
		button.setName("JYTabbedPane.CloseButton");
		// The pane's "Synthetica.style" client property is copied when set; otherwise the pane's
		// name is used, so the close button is styled like its pane.
		String styleKey = (String) tabbedPane.getClientProperty("Synthetica.style");
		button.putClientProperty("Synthetica.style", styleKey == null ? tabbedPane.getName() : styleKey);

		// Runs after the name and style property are set, because the insets lookup receives the
		// button itself.
		setCloseTabButtonDefaults(button, tabbedPane, tab);

		return button;
	}

	protected void setCloseTabButtonDefaults(AbstractButton b, JYTabbedPane tabbedPane, Tab tab) {
		b.setToolTipText(UIManager.getString("JYTabbedPane.closeButton.toolTip"));
		b.setIcon(createCloseIcon(b, tabbedPane, tab));
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tab.closeButton.insets", b, false);
		b.setBorder(new EmptyBorder(insets));
	}

	private Icon createCloseIcon(AbstractButton b, final JYTabbedPane tabbedPane, final Tab tab) {
		// A 10x10 icon. Its fallback cross runs from (3,2) to (8,7) and from (8,2) to (3,7), a
		// 5-pixel X, colored by the close palette (red on hover).
		return new JYButtonIcon(b, "JYTabbedPane.tab.closeButton.icon", 10, 10) {

			@Override
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState synthState,
					Graphics2D g2, float x, float y, float w, float h) {
				g2.setPaint(getClosePaintColor(synthState));
				GeneralPath path = new GeneralPath();
				path.moveTo(3, 2);
				path.lineTo(8, 7);
				path.moveTo(8, 2);
				path.lineTo(3, 7);
				g2.draw(path);
			}

			@Override
			public int getCacheHash(SynthContext ctx, int width, int height, int paintFlags,
					String key) {
				// Adds the tab's enabled flag, so enabled and disabled tabs cache separate images:
				// a base hash of 7 gives 217 when enabled and 218 when disabled.
				return 31 * super.getCacheHash(ctx, width, height, paintFlags, key)
						+ (tabbedPane.isEnabledAt(tab.getTabIndex()) ? 0 : 1);
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jytabbedpane.IButtonFactory#createPopupButton( de.javasoft.swing.JYTabbedPane)
	 */
	@Override
	public SimpleDropDownButton createPopupButton(final JYTabbedPane tabbedPane) {
		// Alignment is delegated to the UI's getTabControlsAlignment, with true asking for X and
		// false for Y. That keeps the popup button lined up with the other tab controls.
		SimpleDropDownButton button = new SimpleDropDownButton() {

			private static final long		serialVersionUID	= 1437991807270111435L;

			@Override
			public float getAlignmentX() {
				return ((BasicJYTabbedPaneUI) tabbedPane.getUI())
						.getTabControlsAlignment(true);
			}

			@Override
			public float getAlignmentY() {
				return ((BasicJYTabbedPaneUI) tabbedPane.getUI())
						.getTabControlsAlignment(false);
			}

			@Override
			public Icon getDisabledIcon() {
				// Swing would otherwise derive a greyed image for the disabled state. The same
				// icon is reused instead, so its own painting decides how disabled looks.
				return getIcon();
			}

			@Override
			protected JPopupMenu createPopupMenu() {
				JYPopupMenu popupMenu = new JYPopupMenu();
				// associate with JYTabbedPane for synthetica
				popupMenu.setName("JYTabbedPane.PopupMenu");
				return popupMenu;
			}

			@Override
			public void updateUI() {
				super.updateUI();
				// Reapplies tooltip, icon and insets after a UI change, since super.updateUI
				// resets the button's UI.
				setPopupButtonDefaults(this, tabbedPane);
			}
		};
		// Only the icon is shown; the drop-down arrow is hidden.
		button.setArrowVisible(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		// enable Synthetica styles
		button.setName("JYTabbedPane.PopupButton");

		setPopupButtonDefaults(button, tabbedPane);

		return button;
	}

	protected void setPopupButtonDefaults(AbstractButton b, JYTabbedPane tabbedPane) {
		b.setToolTipText(UIManager.getString("JYTabbedPane.popupButton.toolTip"));
		b.setIcon(createPopupIcon(b, tabbedPane));
		// Falls back to 4 pixels on each side when the theme defines no popup-button insets.
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.popupButton.insets", b,
				new Insets(4, 4, 4, 4));
		b.setBorder(new EmptyBorder(insets));
	}

	private Icon createPopupIcon(AbstractButton b, JYTabbedPane tabbedPane) {
		return new PopupIcon(b, "JYTabbedPane.popupButton.icon", 12, 12, tabbedPane);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jytabbedpane.IButtonFactory# createScrollForwardButton(de.javasoft.swing.JYTabbedPane,
	 * javax.swing.Action)
	 */
	@Override
	public JButton createScrollForwardButton(JYTabbedPane tabbedPane, Action a) {
		return createScrollButton(tabbedPane, a, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jytabbedpane.IButtonFactory#
	 * createScrollBackwardButton (de.javasoft.swing.JYTabbedPane, javax.swing.Action)
	 */
	@Override
	public JButton createScrollBackwardButton(JYTabbedPane tabbedPane, Action a) {
		return createScrollButton(tabbedPane, a, false);
	}

	/**
	 * The flag picks forward (true) or backward (false). It selects the Synthetica name, the
	 * tooltip and which pair of scroll icons is built.
	 */
	private JButton createScrollButton(final JYTabbedPane tabbedPane, Action a, boolean horiz) {
		JButton button = new ScrollButton(a, tabbedPane, horiz);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		// enable Synthetica styles
		if (horiz) {
			button.setName("JYTabbedPane.ScrollForwardButton");
		} else {
			button.setName("JYTabbedPane.ScrollBackwardButton");
		}

		setScrollButtonDefaults(button, tabbedPane, horiz);

		return button;
	}

	protected void setScrollButtonDefaults(AbstractButton b, JYTabbedPane tabbedPane,
			boolean forward) {
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.scrollButton.insets", b,
				new Insets(4, 4, 4, 4));
		b.setBorder(new EmptyBorder(insets));
		if (forward) {
			b.setToolTipText(UIManager.getString("JYTabbedPane.scrollButton.forward.toolTip"));
			// Forward buttons build both a right and a down icon, because either direction may be
			// needed depending on tab placement.
			scrollIconRight = getScrollIcon(b, tabbedPane, "right");
			scrollIconDown = getScrollIcon(b, tabbedPane, "down");
		} else {
			b.setToolTipText(UIManager.getString("JYTabbedPane.scrollButton.backward.toolTip"));
			scrollIconLeft = getScrollIcon(b, tabbedPane, "left");
			scrollIconUp = getScrollIcon(b, tabbedPane, "up");
		}
	}

	protected Icon getScrollIcon(AbstractButton b, JYTabbedPane tabbedPane, String key) {
		// Builds keys such as "JYTabbedPane.scrollButton.icon.right" for the key "right".
		key = new StringBuilder("JYTabbedPane.scrollButton.icon").append(".").append(key)
				.toString();
		return new ScrollIcon(b, key, 12, 12, tabbedPane);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.javasoft.swing.plaf.jytabbedpane.IButtonFactory#createPlusButton (de.javasoft
	 * .swing.JYTabbedPane, javax.swing.Action)
	 */
	@Override
	public JButton createPlusButton(final JYTabbedPane tabbedPane, Action a) {
		// Unlike the other controls, the plus button keeps its painted border and content area.
		JButton button = new PlusButton(a, tabbedPane);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusable(false);
		// enable Synthetica styles
		button.setName("JYTabbedPane.PlusButton");

		setPlusButtonDefaults(button, tabbedPane);

		return button;
	}

	protected void setPlusButtonDefaults(AbstractButton b, JYTabbedPane tabbedPane) {
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.plusButton.insets", b,
				new Insets(4, 4, 4, 4));
		b.setBorder(new EmptyBorder(insets));
		// paint-icon doesn't use Synthetica colors
		plusIcon = createPlusIcon(b, tabbedPane);
	}

	private Icon createPlusIcon(AbstractButton b, final JYTabbedPane tabbedPane) {
		return new JYButtonIcon(b, "JYTabbedPane.plusButton.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState synthState,
					Graphics2D g2, float x, float y, float w, float h) {
				// Clearing HOVER on the passed state means hover never changes the fallback color.
				// getPaintColor then returns black, or light grey when disabled.
				synthState.resetState(SyntheticaState.State.HOVER);
				g2.setPaint(getPaintColor(synthState));
				GeneralPath path = new GeneralPath();
				// The expressions give 2 and 9, so the plus is a vertical line at x=5.5 and a
				// horizontal line at y=5.5, each from 2 to 9, inside the 12x12 icon.
				path.moveTo(5.5, 9 - 7);
				path.lineTo(5.5, 2 + 7);
				path.moveTo(9 - 7, 5.5);
				path.lineTo(2 + 7, 5.5);
				g2.draw(path);
			}

			@Override
			protected BasicStroke createStroke(SynthContext ctx) {
				return new BasicStroke(1.2f);
			}

			@Override
			public int getCacheHash(SynthContext ctx, int width, int height, int paintFlags,
					String key) {
				// Folds in tab placement and orientation. A base of 10 with TOP placement (1) and
				// left-to-right gives 31*(31*10+1)+0 = 9641, while right-to-left gives 9642.
				return 31 * (31 * super.getCacheHash(ctx, width, height, paintFlags, key) + tabbedPane
						.getTabPlacement())
					+ (tabbedPane.getComponentOrientation().isLeftToRight() ? 0 : 1);
			}

		};
	}

	@Override
	public JButton createTabOverviewButton(final JYTabbedPane tabbedPane, Action a) {
		// Alignment follows the tab controls, as for the popup button.
		JButton button = new JYButton(a) {
			private static final long	serialVersionUID	= 8868341008465347207L;

			@Override
			public float getAlignmentX() {
				return ((BasicJYTabbedPaneUI) tabbedPane.getUI())
						.getTabControlsAlignment(true);
			}

			@Override
			public float getAlignmentY() {
				return ((BasicJYTabbedPaneUI) tabbedPane.getUI())
						.getTabControlsAlignment(false);
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				// register to tooltip-manager and just delegate to action
				return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
			}

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public void updateUI() {
				super.updateUI();
				// Reinstalls tooltip, icon and insets after a UI change.
				setOverviewButtonDefaults(this, tabbedPane);
			}
		};
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		// enable Synthetica styles
		button.setName("JYTabbedPane.TabOverviewButton");

		setOverviewButtonDefaults(button, tabbedPane);

		return button;
	}
	protected void setOverviewButtonDefaults(AbstractButton b, JYTabbedPane tabbedPane) {
		b.setToolTipText(UIManager.getString("JYTabbedPane.tabOverviewButton.toolTip"));
		b.setIcon(createOverviewIcon(b, tabbedPane));
		Insets insets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverviewButton.insets", b,
				new Insets(4, 4, 4, 4));
		b.setBorder(new EmptyBorder(insets));
	}

	private Icon createOverviewIcon(AbstractButton b, final JYTabbedPane tabbedPane) {
		return new JYButtonIcon(b, "JYTabbedPane.tabOverviewButton.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState synthState,
					Graphics2D g2, float x, float y, float w, float h) {
				g2.setPaint(getPaintColor(synthState));
				// The eye's centre sits at (5.5, 6.0): a 4.5-wide filled circle at (3.25, 3.75).
				// The lid is a curve from (0, 2.5) with control points (0, 2.5) and (6.5, -1.5),
				// ending at (11, 2.5).
				float eyeYOff = .5f;
				// eye
				Shape circle = new Ellipse2D.Float(3.25f, 3.25f + eyeYOff, 4.5f, 4.5f);
				g2.fill(new GeneralPath(circle));
				// wings of the eye
				GeneralPath path = new GeneralPath();
				float dim = 2;
				path.moveTo(0, dim + eyeYOff);
				path.curveTo(0, dim + eyeYOff, dim + 9 / 2f, -dim + eyeYOff, dim + 9, dim + eyeYOff);
				g2.draw(path);
			}

			@Override
			protected BasicStroke createStroke(SynthContext ctx) {
				return new BasicStroke(1.2f);
			}

			@Override
			public int getCacheHash(SynthContext ctx, int width, int height, int paintFlags,
					String key) {
				// Orientation is part of the hash, so left-to-right and right-to-left images are
				// cached apart.
				return 31 * super.getCacheHash(ctx, width, height, paintFlags, key)
						+ (tabbedPane.getComponentOrientation().isLeftToRight() ? 0 : 1);
			}

		};
	}

	@Override
	public AbstractButton createTabOverviewPreviewCloseButton(final JYTabbedPane tabbedPane,
			final int tabIndex, Action a) {
		JButton button = new JButton(a) {
			private static final long serialVersionUID = 2356730929509185601L;

			@Override
			public Icon getDisabledIcon() {
				return getIcon();
			}

			@Override
			public String getToolTipText(MouseEvent event) {
				// register to tooltip-manager and just delegate to action
				return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
			}

			@Override
			public void updateUI() {
				super.updateUI();
				setTabOverviewPreviewCloseButtonDefaults(this);
			}
		};
		// Enabled follows the tab only while tabIndex is still below the tab count. Once tabs are
		// removed so that the index is out of range, the button reports enabled instead of
		// querying a missing tab.
		button.setModel(new DefaultButtonModel() {
			private static final long serialVersionUID = -5425424017921655032L;
			@Override
			public boolean isEnabled() {
				return tabIndex < tabbedPane.getTabCount()
						? tabbedPane.isEnabledAt(tabIndex)
						: true;
			}
			@Override
			public boolean isSelected() {
				// selected while the enclosing preview panel is hovered
				TabOverviewPreviewPanel previewPanel = (TabOverviewPreviewPanel) SwingUtilities.
						getAncestorOfClass(TabOverviewPreviewPanel.class, button);
				// Selected only while the enclosing TabOverviewPreviewPanel reports HOVER. With no
				// such ancestor it is never selected.
				return previewPanel == null ? false : previewPanel.getState().
						isSet(SyntheticaState.State.HOVER);
			}
		});
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setContentAreaFilled(false);
		// A theme value for visibility wins. When none is set, the pane's close-button strategy
		// decides for the tab at tabIndex at creation time.
		Boolean visible = (Boolean)SyntheticaLookAndFeel.get(
				"JYTabbedPane.tabOverview.previewCloseButton.visible", tabbedPane);
		if (visible == null) {
			visible = tabbedPane.getCloseButtonStrategy().
					isButtonVisible(tabbedPane,
					((BasicJYTabbedPaneUI) tabbedPane.getUI()).
					getTabsPanel().getTab(tabIndex));
		}
		button.setVisible(visible);
		button.setFocusable(false);
		// enable Synthetica styles
		button.setName("JYTabbedPane.TabOverviewPreviewCloseButton");
		// propagate mouse enter, exit and move events to the preview panel
		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			@Override
			public void mouseMoved(MouseEvent e) {
				dispatchMouseEvent(e);
			}
			private void dispatchMouseEvent(MouseEvent e) {
				// The target is the button's grandparent. Converting the event puts its
				// coordinates in that container's space, so the preview panel also receives enter,
				// exit and move events while the pointer is over the button.
				Container previewPanel = e.getComponent().getParent().getParent();
				previewPanel.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(),
						e, previewPanel));
			}
		};
		button.addMouseListener(mouseAdapter);
		button.addMouseMotionListener(mouseAdapter);
		setTabOverviewPreviewCloseButtonDefaults(button);
		return button;
	}

	/**
	 * Called both at creation and from updateUI. With no theme value, the default insets leave 2
	 * pixels on one side only.
	 */
	final void setTabOverviewPreviewCloseButtonDefaults(AbstractButton b) {
		b.setIcon(createTabOverviewPreviewCloseIcon(b));
		Insets insets = SyntheticaLookAndFeel.getInsets(
				"JYTabbedPane.tabOverview.previewCloseButton.insets", b, new Insets(0, 2, 0, 0));
		b.setBorder(new OrientationAwareEmptyBorderUIResource(insets));
	}

	private Icon createTabOverviewPreviewCloseIcon(AbstractButton b) {
		// A 12x12 icon with an X from (2,2) to (9,9) and from (9,2) to (2,9), drawn with a 1.5
		// stroke, heavier than the 1.2 used by the plus and overview icons.
		return new JYButtonIcon(b, "JYTabbedPane.tabOverview.previewCloseButton.icon", 12, 12) {

			@Override
			public void paintFallback2DIcon(SynthContext ctx, SyntheticaState synthState,
					Graphics2D g2, float x, float y, float w, float h) {
				g2.setPaint(getClosePaintColor(synthState));
				GeneralPath path = new GeneralPath();
				path.moveTo(2, 2);
				path.lineTo(9, 9);
				path.moveTo(9, 2);
				path.lineTo(2, 9);
				g2.draw(path);
			}

			@Override
			protected BasicStroke createStroke(SynthContext ctx) {
				return new BasicStroke(1.5f);
			}
		};
	}

	/**
	 * Disabled gives light grey. Hover without press gives dark grey 0x606060. Every other state,
	 * pressed included, stays black, so HOVER plus PRESSED paints black.
	 */
	final Color getPaintColor(SyntheticaState synthState) {
		Color c = Color.BLACK;
		if (synthState.isSet(SyntheticaState.State.DISABLED)) {
			c = new Color(0xaaaaaa);
		} else if (!synthState.isSet(SyntheticaState.State.PRESSED) &&
				synthState.isSet(SyntheticaState.State.HOVER)) {
			c = new Color(0x606060);
		}
		return c;
	}

	/**
	 * Starts from the theme's label foreground. Disabled gives grey; pressed gives dark grey;
	 * hover alone gives red. Pressed is checked before hover, so a pressed button under the
	 * pointer is dark grey rather than red.
	 */
	final Color getClosePaintColor(SyntheticaState synthState) {
		Color c = UIManager.getColor("Label.foreground");
		if (synthState.isSet(SyntheticaState.State.DISABLED)) {
			c = new Color(0xa0a0a0);
		} else if (synthState.isSet(SyntheticaState.State.PRESSED)) {
			c = new Color(0x606060);
		} else if (synthState.isSet(SyntheticaState.State.HOVER)) {
			c = new Color(0xe70000);
		}
		return c;
	}

}
