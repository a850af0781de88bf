package com.jidesoft.collapsiblepane;

import com.jidesoft.collapsiblepane.event.CollapsiblePaneEvent;
import com.jidesoft.collapsiblepane.event.CollapsiblePaneListener;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.Resource;
import com.jidesoft.swing.VisibilityFocusTraversalPolicy;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductLicense;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.PanelUI;

/**
 * A panel with a title header and a content pane that can be collapsed and expanded.
 */
public class CollapsiblePane extends JPanel implements SwingConstants,
        WindowConstants {

    /**
     * Used only for the FINE-level state messages in fireCollapseStateChange.
     */
    private final static Logger logger = Logger.getLogger(CollapsiblePane.class.getName());
    static {
        // Lm check routine
        try {
            // Runs once, when the class loads. If Lm does not declare exactly 29 methods, or if
            // reflection throws, the whole JVM exits with status -1, not just this component.
            Method[] methods = Lm.class.getDeclaredMethods();
            int actualCount = methods.length;
            boolean invalid = actualCount != 29;
            if (invalid) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }

        // Start the regular Lm check logic
        Class clazz = CollapsiblePane.class;
        // A failed product check here only shows a message. Class loading continues either way.
        boolean isValid = ProductLicense.isLicensed(2);
        if (!isValid) {
            Lm.showInvalidProductMessage(clazz.getName(), 2);
        }
    }

    /**
     * Content pane of the CollapsiblePane.
     */
    private JComponent contentPane;

    /**
     * While true, add and setLayout calls are sent to the content pane instead of this panel. The
     * constructor keeps it false while it installs the content holder and turns it on at the end.
     * setUI turns it off again while the UI installs.
     */
    private boolean updating = false;

    private Icon icon;

    private Icon expandedIcon;

    private Icon collapsedIcon;

    private Icon rolloverIcon;

    private String title;

    private int titleGap = 0;

    private int headerLeftMargin = 10;

    private int headerRightMargin = 0;

    private int headerHeight = 11;

    private int iconTextGap = 4;

    private int contentPadding = 4;

    private boolean cancellable = true;

    protected boolean collapsed = false;

    protected int dividerSize = 0;

    /**
     * Preferred height in pixels. A negative value means the content pane's preferred height is used.
     */
    protected int preferredHeight = -1;

    /**
     * Preferred width in pixels. A negative value means the content pane's preferred width is used.
     */
    protected int preferredWidth = -1;

    /**
     * The only child the constructor adds directly to this panel. It wraps whatever content pane
     * is set.
     */
    private ContentScrollPanel contentHolder;

    private int slideDuration = 50;

    private int slideStepSize = 5;

    private int slideMaxSteps = 10;

    private com.jidesoft.painter.Painter painter;

    private int slideOffset;

    private boolean animating;

    private boolean animatable = true;

    private int slidingDirection = SwingConstants.SOUTH;

    private boolean headerVisible = true;

    private boolean contentVisible = true;

    private boolean animationEnabled = true;

    private boolean iconVisible = true;

    private boolean titleVisible = true;

    private Component titleComponent;

    private JComponent headerComponent;

    private boolean clickToToggle = true;

    protected boolean rollover = false;

    private boolean alwaysFocusable = true;

    private Action action = null;

    private boolean keyboardEnabled = true;

    /**
     * Creates a <code>CollapsiblePane</code> with an empty title.
     */
    public CollapsiblePane() {
        this("");
    }

    /**
     * Creates a <code>CollapsiblePane</code> with the specified title and the default icon.
     *
     * @param title The text to be displayed by the collapsible pane.
     */
    public CollapsiblePane(String title) {
        this(title, UIDefaultsLookup.getIcon("CollapsiblePane.defaultIcon"));
    }

    /**
     * Creates a <code>CollapsiblePane</code> with the specified title and icon. default sliding direction is
     * SwingConstants.SOUTH.
     *
     * @param title The text to be displayed by the collapsible pane.
     * @param icon  The default icon to be displayed by the collapsible pane.
     */
    public CollapsiblePane(String title, Icon icon) {
        this(title, icon, SwingConstants.SOUTH);
    }

    /**
     * Creates a collapsible pane
     *
     * @param title            the text displayed in the header panel
     * @param icon             the icon
     * @param slidingDirection the sliding direction. The possible values are SwingConstants.NORTH, SwingConstants.SOUTH,
     *                         SwingConstants.EAST or SwingConstants.WEST. Any other values will cause
     *                         IllegalArgumentException to be thrown.
     */
    public CollapsiblePane(String title, Icon icon, int slidingDirection) {
        // When CollapsibleFlags.flag is 0, the holder must exist before setContentPane runs,
        // because setContentPane clears and refills it.
        if (CollapsibleFlags.flag == 0) {
            if (title == null)
                throw new IllegalArgumentException("title cannot be null");
            // Redirection must be off here, or super.add would route the holder into the
            // still-null content pane through addImpl.
            setUpdating(false);
            setOpaque(false);
            setFocusable(true);

            this.contentHolder = new ContentScrollPanel(this);
            this.contentHolder.setOpaque(false);
            super.add(this.contentHolder);
            this.contentHolder.setBorder(BorderFactory.createEmptyBorder());
        }
        // The default content pane is a transparent JPanel, so the pane's own background shows
        // through.
        JPanel cp = new JPanel();
        cp.setOpaque(false);
        setContentPane(cp);
        setTitle(title);
        setIcon(icon);
        // Throws IllegalArgumentException for anything other than NORTH, SOUTH, EAST or WEST,
        // after title and icon are already set.
        setSlidingDirection(slidingDirection);

        // From here on, add and setLayout target the content pane. updateUI comes last so the UI
        // installs with every property already set.
        setUpdating(true);
        updateUI();
    }

    @Override
    public PanelUI getUI() {
        // Casts this.ui, so a UI that is not a CollapsiblePaneUI causes a ClassCastException here.
        return (CollapsiblePaneUI) this.ui;
    }

    /**
     * Redirection is suspended while the UI installs, so anything the UI adds or lays out lands on
     * this panel itself. The finally restores the previous flag even if installation throws.
     */
    public void setUI(CollapsiblePaneUI collapsablepaneUI) {
        boolean old = isUpdating();
        try {
            setUpdating(false);
            super.setUI(collapsablepaneUI);
        } finally {
            setUpdating(old);
        }
    }

    public void updateUI() {
        // Installs the library defaults the first time no UI class is registered under
        // "CollapsiblePaneUI".
        if (UIDefaultsLookup.get("CollapsiblePaneUI") == null)
            com.jidesoft.plaf.LookAndFeelFactory.installJideExtension();
        setUI((CollapsiblePaneUI) UIManager.getUI(this));
    }

    public String getUIClassID() {
        return "CollapsiblePaneUI";
    }

    protected boolean isUpdating() {
        return this.updating;
    }

    protected void setUpdating(boolean updating) {
        this.updating = updating;
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        // The constructor's super.add also passes through here, which is why updating must be
        // false at that point.
        if (CollapsibleFlags.flag == 0) {
            if (isUpdating()) {
                getContentPane().add(comp, constraints, index);
                return;
            }
        }
        super.addImpl(comp, constraints, index);
    }

    /**
     * Removes the specified component from this container.
     *
     * @param component the component to be removed
     * @throws NullPointerException if {@code component} is {@code null}
     */
    public void remove(Component component) {
        // Tries this panel first. If the child count did not change, the component was not a
        // direct child, so it is removed from the content pane instead.
        int count = getComponentCount();
        if (CollapsibleFlags.flag == 0) {
            super.remove(component);
            if (count == getComponentCount()) {
                getContentPane().remove(component);
            }
        } else {
            getContentPane().remove(component);
        }
    }

    public void setLayout(LayoutManager layout) {
        // The JPanel constructor calls setLayout before this class's fields are set. At that point
        // updating is still false, so its default layout lands on this panel rather than on the
        // null content pane.
        if (CollapsibleFlags.flag == 0) {
            if (isUpdating()) {
                getContentPane().setLayout(layout);
                return;
            }
        }
        super.setLayout(layout);
    }

    /**
     * Gets the contentPane object for this panel.
     *
     * @return the contentPane property.
     * @see #setContentPane
     */
    public JComponent getContentPane() {
        return contentPane;
    }

    /**
     * Sets the contentPane property. Whenever you call this method with a different content pane, all the components
     * that have been added to the content holder will be removed.
     * <p/>
     * <pre>
     * public class MyPanel extends CollapsiblePane {
     * //...
     * public MyPanel() {
     * JPanel contentPane = //...
     * contentPane.add(component1);
     * contentPane.add(component2);
     * setContentPane(contentPane);
     * }
     * //...
     * }
     * </pre>
     *
     * @param contentPane the contentPane to set
     */
    public void setContentPane(JComponent contentPane) {
        JComponent oldValue = getContentPane();
        if (CollapsibleFlags.flag == 0) {
            // Setting the same instance again returns with no event. A different pane replaces
            // everything in the holder.
            if (this.contentPane != null && this.contentPane.equals(contentPane)) {
                return;
            }
            this.contentHolder.removeAll();
            this.contentHolder.add(contentPane);
        }
        this.contentPane = contentPane;
        firePropertyChange("contentPane", oldValue, contentPane);
    }

    /**
     * The veto is fired before any state changes, so a vetoing listener leaves collapsed untouched
     * and triggers no notification. Collapse-state listeners are told on every call, even if the
     * value is unchanged. They hear before property-change listeners.
     */
    public void setCollapsed(boolean collapsed) throws PropertyVetoException {
        Boolean oldValue = isCollapsed() ? Boolean.TRUE : Boolean.FALSE;
        Boolean newValue = collapsed ? Boolean.TRUE : Boolean.FALSE;

        fireVetoableChange("collapsed", oldValue, newValue);

        this.collapsed = collapsed;
        if (CollapsibleFlags.flag == 0) {
            if (this.collapsed) {
                // collapsed
                fireCollapseStateChange(6102);
            } else {
                // expanded
                fireCollapseStateChange(6100);
            }
        } else {
            fireCollapseStateChange(6100);
        }

        firePropertyChange("collapsed", oldValue, newValue);
    }

    /**
     * Checks if the state of the CollapsiblePane is Collapsed or not.
     *
     * @return true if it is in collapsed state. Otherwise, false.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Checks if the CollapsiblePane is expanded.
     *
     * @return true if it is in expanded state. Otherwise, false.
     */
    public boolean isExpanded() {
        return CollapsibleFlags.flag == 0 ? !isCollapsed() : isCollapsed();
    }

    /**
     * Returns the title used in CollapsiblePane.
     *
     * @return the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title used in CollapsiblePane.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        // A null title throws IllegalArgumentException. An equal title returns early with no
        // event.
        String oldValue = CollapsibleFlags.flag == 0 ? this.title : title;
        if (CollapsibleFlags.flag == 0) {
            if (title == null) {
                throw new IllegalArgumentException(
                        "Title cannot be null or empty");
            }

            if (title.equals(oldValue))
                return;
            this.title = title;
        }
        firePropertyChange("title", oldValue, title);
    }

    /**
     * Sets the default icon for this CollapsiblePane.
     *
     * @param icon the icon
     */
    public void setIcon(Icon icon) {
        // Null is accepted. There is no equality check here; firePropertyChange itself drops equal
        // non-null values.
        Icon oldValue = this.icon;
        this.icon = icon;
        firePropertyChange("icon", oldValue, icon);
    }

    /**
     * Gets the default icon for this CollapsiblePane.
     *
     * @return the default icon.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Gets the icon used when the CollapsiblePane is expanded.
     *
     * @return the expanded icon.
     */
    public Icon getExpandedIcon() {
        return expandedIcon;
    }

    /**
     * Gets the gap in pixels between the icon and the text.
     *
     * @return the gap in pixels between the icon and the text.
     */
    public int getIconTextGap() {
        return iconTextGap;
    }

    /**
     * Gets the title gap in pixels.
     *
     * @return the title gap in pixels.
     */
    public int getTitleGap() {
        return titleGap;
    }

    /**
     * Gets the left margin of the header unit in pixels.
     *
     * @return the left margin in pixels.
     */
    public int getHeaderLeftMargin() {
        return headerLeftMargin;
    }

    /**
     * Gets the right margin of the header unit in pixels.
     *
     * @return the right margin in pixels.
     */
    public int getHeaderRightMargin() {
        return headerRightMargin;
    }

    /**
     * Gets the height of the header unit in pixels.
     *
     * @return the height in pixels.
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Fires a CollapseStateChange event.
     *
     * @param state the new value of the state: 6099 (expanding), 6100 (expanded), 6101 (collapsing) or 6102
     *              (collapsed).
     */
    public void fireCollapseStateChange(int state) {
        if (CollapsibleFlags.flag == 0) {
            // The level check avoids building log strings unless FINE is enabled.
            if (logger.isLoggable(Level.FINE)) {
                switch (state) {
                    case 6101:
                        logger.fine("CollapsiblePane \"" + getTitle()
                                + "\" is collapsing.");
                        break;
                    case 6099:
                        logger.fine("CollapsiblePane \"" + getTitle()
                                + "\" is expanding.");
                        break;
                    case 6102:
                        logger.fine("CollapsiblePane \"" + getTitle()
                                + "\" is collapsed.");
                        break;
                    case 6100:
                        logger.fine("CollapsiblePane \"" + getTitle()
                                + "\" is expanded.");
                        break;
                    default:
                        break;
                }
            }
        }

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        CollapsiblePaneEvent event = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (CollapsibleFlags.flag == 0) {
                if (listeners[i] == CollapsiblePaneListener.class) {
                    if (event == null) {
                        event = new CollapsiblePaneEvent(this, state);
                    }
                    switch (state) {
                        case 6099:
                            ((CollapsiblePaneListener) listeners[i + 1]).paneExpanding(event);
                            break;
                        case 6100:
                            ((CollapsiblePaneListener) listeners[i + 1]).paneExpanded(event);
                            break;
                        case 6101:
                            ((CollapsiblePaneListener) listeners[i + 1]).paneCollapsing(event);
                            break;
                        case 6102:
                            ((CollapsiblePaneListener) listeners[i + 1]).paneCollapsed(event);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (CollapsibleFlags.flag == 0) {
            // collapsed: exclude this pane from focus traversal
            if (state == 6102) {
                // Climbs to the nearest ancestor that provides a focus traversal policy or is a
                // focus cycle root. If there is none, focus handling is skipped.
                Container tc = this;
                while (tc != null
                        && !(tc != null && tc.isFocusTraversalPolicyProvider())
                        && !(tc != null && tc.isFocusCycleRoot()))
                    tc = tc.getParent();
                if (tc == null)
                    return;

                FocusTraversalPolicy ftp = tc.getFocusTraversalPolicy();
                // An existing GridResources wrapper is reused, so several collapsed panes under
                // one ancestor share a single exclusion list.
                if (ftp instanceof VisibilityFocusTraversalPolicy) {
                    ((VisibilityFocusTraversalPolicy) ftp).addContainer(this);
                    return;
                }
                // Policies whose class name matches LegacyGlueFocusTraversalPolicy are left alone,
                // and this pane stays reachable by focus.
                boolean o = ftp != null
                        && ftp.getClass().getName().endsWith("LegacyGlueFocusTraversalPolicy");
                if (o)
                    return;

                // Otherwise the current policy is wrapped in a GridResources that excludes this
                // pane.
                tc.setFocusTraversalPolicy(new VisibilityFocusTraversalPolicy(tc
                        .getFocusTraversalPolicy(), this));
            } else if (state == 6100) {
                // expanded: include this pane in focus traversal again
                Container tc = this;
                while (tc != null
                        && !(tc != null && tc.isFocusTraversalPolicyProvider())
                        && !(tc != null && tc.isFocusCycleRoot()))
                    tc = tc.getParent();
                if (tc == null)
                    return;

                FocusTraversalPolicy ftp = tc.getFocusTraversalPolicy();
                // Expanding only undoes an earlier wrap. Once no pane is excluded any more, the
                // delegate policy is restored so the wrapper does not linger.
                if (ftp instanceof VisibilityFocusTraversalPolicy) {
                    ((VisibilityFocusTraversalPolicy) ftp).removeContainer(this);
                    if (((VisibilityFocusTraversalPolicy) ftp).getContainers().length == 0) {
                        tc.setFocusTraversalPolicy(((VisibilityFocusTraversalPolicy) ftp).getDefaultPolicy());
                    }
                }
            }
        }
    }

    /**
     * Gets the AccessibleContext associated with this CollapsiblePane. For collapsible panes, the AccessibleContext
     * takes the form of an AccessibleCollapsiblePane. A new AccessibleContext instance is created if necessary.
     *
     * @return an AccessibleCollapsiblePane that serves as the AccessibleContext of this CollapsiblePane
     */
    public AccessibleContext getAccessibleContext() {
        if (CollapsibleFlags.flag == 0) {
            // Created on first request and reused afterwards.
            if (accessibleContext == null) {
                accessibleContext = new AccessibleCollapsiblePane(this);
            }
            return accessibleContext;
        }
        return accessibleContext;
    }

    /**
     * Gets if the CollapsiblePane should always be focusable. The value is true by default.
     *
     * @return true if set. Otherwise false.
     */
    public boolean isAlwaysFocusable() {
        return alwaysFocusable;
    }

    /**
     * Gets the padding of the content pane.
     *
     * @return the padding in pixel.
     */
    public int getContentPadding() {
        return contentPadding;
    }

    /**
     * Gets the preferred height in pixels. If none is set, the preferred height of the content pane is returned.
     *
     * @return The Preferred Height in pixels
     */
    public int getPreferredHeight() {
        if (CollapsibleFlags.flag == 0) {
            // Any negative value means the content pane's preferred height, read fresh on each
            // call.
            if (preferredHeight < 0)
                return getContentPane().getPreferredSize().height;
        }
        return preferredHeight;
    }

    /**
     * Gets the preferred width in pixels. If none is set, the preferred width of the content pane is returned.
     *
     * @return The Preferred Width in pixels
     */
    public int getPreferredWidth() {
        if (CollapsibleFlags.flag == 0) {
            // Any negative value means the content pane's preferred width, read fresh on each
            // call.
            if (preferredWidth < 0)
                return getContentPane().getPreferredSize().width;
        }
        return preferredWidth;
    }

    public JComponent getContentHolder() {
        return contentHolder;
    }

    /**
     * Gets the duration used in slide animation.
     *
     * @return the duration used in slide animation.
     */
    public int getSlideDuration() {
        return slideDuration;
    }

    /**
     * Gets the step size of the slide animation.
     *
     * @return the step size of the slide animation.
     */
    public int getSlideStepSize() {
        return slideStepSize;
    }

    /**
     * Gets the number of steps for the slide animation.
     *
     * @return the number of steps for the slide animation.
     */
    public int getSlideMaxSteps() {
        return slideMaxSteps;
    }

    /**
     * Gets the slide offset used during animation.
     *
     * @return the offset
     */
    public int getSlideOffset() {
        return slideOffset;
    }

    /**
     * Gets the sliding direction.
     *
     * @return sliding direction which is one of {@link SwingConstants}
     */
    public int getSlidingDirection() {
        return slidingDirection;
    }

    /**
     * Sets the sliding direction.
     *
     * @param slidingDirection SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.EAST or SwingConstants.WEST.
     */
    public void setSlidingDirection(int slidingDirection) {
        if (CollapsibleFlags.flag == 0) {
            // Only the four compass constants pass. Anything else throws before the field or any
            // event changes.
            if (!(slidingDirection == SwingConstants.NORTH || slidingDirection == SwingConstants.SOUTH
                    || slidingDirection == SwingConstants.EAST || slidingDirection == SwingConstants.WEST)) {
                throw new IllegalArgumentException(
                        "Sliding direction can be either SwingConstants.NORTH or SwingConstants.SOUTH.");
            }
        }
        int oldValue = this.slidingDirection;
        this.slidingDirection = slidingDirection;
        firePropertyChange("slidingDirection", oldValue, slidingDirection);
    }

    /**
     * Checks if the CollapsiblePane is animating.
     *
     * @return true if the CollapsiblePane is animating.
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * Checks if the CollapsiblePane is animatable.
     *
     * @return true if the CollapsiblePane is animatable.
     */
    public boolean isAnimatable() {
        return animatable;
    }

    /**
     * Gets the flag that if the header unit should be visible.
     *
     * @return the flag if the header unit is visible
     */
    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * Gets the flag that if the content pane unit should be visible.
     *
     * @return the flag that if the content pane unit is visible.
     */
    public boolean isContentVisible() {
        return contentVisible;
    }

    /**
     * Sets collapsed flag of this collapsible pane safely. If the collapsible pane is not visible or not showing,
     * setCollapsed(flag) is called. Otherwise the action is performed if the collapsed state has to change.
     *
     * @param flag the collapsed flag.
     */
    public void setCollapsedSafely(boolean flag) {
        if (CollapsibleFlags.flag == 0) {
            // A hidden or off-screen pane has its state set directly, and a veto is silently
            // ignored.
            if (!isVisible() || !isShowing()) {
                try {
                    setCollapsed(flag);
                } catch (PropertyVetoException e1) {
                    // ignore
                }
                return;
            }
        } else {
            try {
                setCollapsed(flag);
                return;
            } catch (PropertyVetoException e1) {
                // ignore
            }
        }
        // A showing pane goes through the action, by default the UI's toggle action. The action
        // fires only when the requested state differs from the current one. With no action,
        // nothing changes.
        Action action = getAction();
        if (action != null) {
            if (isCollapsed() && !flag) {
                action.actionPerformed(new ActionEvent(this, 0, ""));
            } else if (!isCollapsed() && flag) {
                action.actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

    /**
     * Checks if animation is enabled in this CollapsiblePane when expanding or collapsing.
     *
     * @return true/false to indicate whether it is enabled.
     */
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * Gets the flag that if the icon unit should be visible.
     *
     * @return the flag if the icon unit is visible.
     */
    public boolean isIconVisible() {
        return iconVisible;
    }

    /**
     * Gets the flag that if the title unit should be visible.
     *
     * @return the flag that if the title unit is visible.
     */
    public boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * Gets the title component in case you want to customize it.
     *
     * @return the title component.
     */
    public Component getTitleComponent() {
        return titleComponent;
    }

    /**
     * Gets the component of the header of the CollapsiblePane.
     *
     * @return the header component.
     */
    public JComponent getHeaderComponent() {
        return headerComponent;
    }

    /**
     * Gets the click-to-toggle property.
     *
     * @return the click property.
     */
    public boolean isClickToToggle() {
        return clickToToggle;
    }

    /**
     * Sets the rollover property and repaints the pane.
     *
     * @param rollover the new value.
     */
    public void setRollover(boolean rollover) {
        boolean oldValue = this.rollover;
        this.rollover = rollover;
        if (CollapsibleFlags.flag == 0) {
            // Equal values return early with no event and no repaint.
            if (oldValue == this.rollover) {
                return;
            }

            firePropertyChange("rollover", oldValue, this.rollover);
        }
        repaint();
    }

    /**
     * Gets the rollover property value.
     *
     * @return the rollover property value.
     */
    public boolean isRollover() {
        return rollover;
    }

    /**
     * Gets the rollover icon.
     *
     * @return the rollover icon.
     */
    public Icon getRolloverIcon() {
        return rolloverIcon;
    }

    /**
     * Gets the collapsed icon.
     *
     * @return the collapsed icon.
     */
    public Icon getCollapsedIcon() {
        return collapsedIcon;
    }

    /**
     * Returns the size of the divider in pixels.
     *
     * @return the size of the divider in pixels.
     */
    public int getDividerSize() {
        return dividerSize;
    }

    /**
     * Gets the action associated to the CollapsiblePane. If none is set, the toggle action of the UI is returned.
     *
     * @return the action associated to the CollapsiblePane.
     */
    public Action getAction() {
        // An explicit action wins. Otherwise the UI's toggle action is used, or null if the UI is
        // not a CollapsiblePaneUI.
        return CollapsibleFlags.flag == 0 ? action == null && getUI() instanceof CollapsiblePaneUI ? ((CollapsiblePaneUI) getUI())
                .getToggleAction() : action : action;
    }

    /**
     * Checks if the keyboard input can toggle the CollapsiblePane.
     *
     * @return true or false.
     */
    public boolean isKeyboardEnabled() {
        return keyboardEnabled;
    }

    public String getLocalizedString(String key) {
        // Resolved against this pane's locale on every call, so a later setLocale changes the
        // result.
        return Resource.getResourceBundle(getLocale()).getString(key);
    }

    public com.jidesoft.painter.Painter getPainter() {
        // With no painter set, the shared BasicPainter.DEFAULT is returned.
        return CollapsibleFlags.flag == 0 ? painter == null ? com.jidesoft.painter.BasicPainter.DEFAULT : painter : painter;
    }

    /**
     * Rotates a icon according to the sliding direction.
     *
     * @param icon the icon.
     * @return the rotated icon.
     */
    public Icon rotateIcon(Icon icon) {
        if (CollapsibleFlags.flag == 0) {
            // SOUTH keeps the icon as is. WEST rotates it 90 degrees, NORTH 180 and EAST 270.
            // Every call builds a new rotated image.
            if (getSlidingDirection() == SwingConstants.WEST) {
                return IconsFactory.createRotatedImage(this, icon, 90);
            }
            if (getSlidingDirection() == SwingConstants.NORTH) {
                return IconsFactory.createRotatedImage(this, icon, 180);
            }
            if (getSlidingDirection() == SwingConstants.EAST)
                return IconsFactory.createRotatedImage(this, icon, 270);
            return icon;
        }
        if (getSlidingDirection() != SwingConstants.WEST) {
            return icon;
        }
        return IconsFactory.createRotatedImage(this, icon, 270);
    }

    /**
     * Checks if this collapsible pane is cancellable.
     *
     * @return true if it is cancellable. Otherwise, false.
     */
    public boolean isCancellable() {
        return cancellable;
    }
}
