package com.jidesoft.plaf.basic;

import com.jidesoft.collapsiblepane.CollapsiblePane;
import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.AnimatorListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI delegate for CollapsiblePane. It keeps one header slot per sliding direction. Only the slot
 * matching the direction at install time is filled, and only when the header is visible.
 */
public class BasicCollapsiblePaneUI extends CollapsiblePaneUI {
    /**
     * The pane this UI is installed on.
     */
    protected CollapsiblePane collapsiblePane;

    /**
     * PropertyChangeListener installed on the collapsiblePane.
     */
    protected PropertyChangeListener propertyChangeListener;

    /**
     * LayoutManager installed on the collapsiblePane.
     */
    protected LayoutManager layoutManager;

    /**
     * Header components, one for each supported sliding direction.
     */
    protected JComponent defaultComponent;
    protected JComponent firstComponent;
    protected JComponent secondComponent;
    protected JComponent thirdComponent;
    protected JComponent specialComponent;
    private boolean initialized = false;
    private boolean enabled = false;

    private ThemePainter painter;
    AnimatorListener componentListener;
    AnimatorListener stateListener;

    protected Action toggleAction;

    protected String collapseText;

    public static ComponentUI createUI(JComponent c) {
        // The cast throws ClassCastException for anything that is not a CollapsiblePane. installUI
        // assigns the pane again.
        return new BasicCollapsiblePaneUI((CollapsiblePane) c);
    }

    public BasicCollapsiblePaneUI() {
        super();
    }

    public BasicCollapsiblePaneUI(CollapsiblePane panel) {
        collapsiblePane = panel;
    }

    /**
     * Installs defaults, listeners, components and actions on the given pane.
     *
     * @param c the CollapsiblePane to configure.
     */
    @Override
    public void installUI(JComponent c) {
        // Defaults run first so the layout is installed before installComponents adds the header
        // to the pane. Listeners run before components, so toggleAction already exists when the
        // header is built.
        collapsiblePane = (CollapsiblePane) c;

        installDefaults();
        installListeners();
        installComponents();
        installActions();
    }

    /**
     * Reverses what installUI did.
     *
     * @param c the CollapsiblePane this UI was installed on.
     */
    @Override
    public void uninstallUI(JComponent c) {
        // Only the pane this UI was installed on can be uninstalled. Any other component throws
        // instead of tearing down this pane's state.
        if (c != collapsiblePane) {
            throw new IllegalComponentStateException(this + " was asked to deinstall() " + c + " when it only knows about " + collapsiblePane + ".");
        }

        // Install steps are undone in reverse order. collapsiblePane is cleared only at the end
        // because every step dereferences it.
        uninstallKeyboardActions();
        uninstallComponents();
        uninstallListeners();
        uninstallDefaults();

        collapsiblePane = null;
    }

    /**
     * Installs the painter, layout, border, colors and collapse text.
     */
    protected void installDefaults() {
        // paint calls getPainter() and uses the result, so this lookup must yield a
        // ThemePainter before the pane is painted.
        painter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");
        // The assignment keeps the layoutManager field and the installed layout as the same
        // object.
        collapsiblePane.setLayout(layoutManager = createLayout());

        LookAndFeel.installBorder(collapsiblePane, "CollapsiblePane.border");

        // Colors are chosen from the animating state only when the UI is installed.
        // LookAndFeel.installColors replaces only colors that are null or UIResource.
        if (collapsiblePane.isAnimating()) {
            LookAndFeel.installColors(collapsiblePane, "CollapsiblePane.emphasizedBackground", "CollapsiblePane.emphasizedForeground");
        }
        else {
            LookAndFeel.installColors(collapsiblePane, "CollapsiblePane.background", "CollapsiblePane.foreground");
        }

        // The text is read once for the default locale current at install time.
        collapseText = Resource.getResourceBundle(Locale.getDefault()).getString("CollapsiblePane.collapseText");
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Nothing is painted for slide offsets 2 and 3, or when the icon is not visible.
        if (collapsiblePane.getSlideOffset() == 2) {
            return;
        }

        if (collapsiblePane.getSlideOffset() == 3) {
            return;
        }

        if (!collapsiblePane.isIconVisible()) {
            return;
        }
        Component contentPane = collapsiblePane.getContentHolder();

        Rectangle r = contentPane.getBounds();
        // The content area is filled with the painter's background, then outlined in the pane's
        // background.
        g.setColor(getPainter().getCollapsiblePaneContentBackground());
        g.fillRect(r.x, r.y, r.width, r.height);

        g.setColor(collapsiblePane.getBackground());

        // For every direction except NORTH and SOUTH, the outline grows one pixel up and the
        // bottom edge stays put. Example: bounds (10,20,100,50) give drawRect(10,19,100,51), which
        // covers y 19..70.
        if (collapsiblePane.getSlidingDirection() != SwingConstants.NORTH && collapsiblePane.getSlidingDirection() != SwingConstants.SOUTH) {
            g.drawRect(r.x, r.y - 1, r.width, r.height + 1);
            return;
        }

        // For NORTH and SOUTH the outline grows one pixel to the left instead. (10,20,100,50)
        // covers x 9..110.
        g.drawRect(r.x - 1, r.y, r.width + 1, r.height);
    }

    /**
     * Uninstalls the defaults installed in installDefaults (icon, layout, borders and painter).
     */
    protected void uninstallDefaults() {
        Icon icon = collapsiblePane.getIcon();

        // Only an icon the UI installed (a UIResource) is cleared. An icon set by the application
        // stays.
        if (icon instanceof UIResource) {
            collapsiblePane.setIcon(null);
        }

        layoutManager = null;
        collapsiblePane.setLayout(null);

        LookAndFeel.uninstallBorder(collapsiblePane);
        // LookAndFeel.uninstallBorder removes only UIResource borders, on both the pane and its
        // content pane.
        LookAndFeel.uninstallBorder(collapsiblePane.getContentPane());

        painter = null;
    }

    /**
     * Initializes ActionMap.
     */
    protected void installActions() {
        ActionMap map = getActionMap();

        SwingUtilities.replaceUIActionMap(collapsiblePane, map);
    }

    /**
     * Returns the shared action map, creating and registering it when it is not yet in the defaults.
     *
     * @return the actionMap
     */
    ActionMap getActionMap() {
        // One action map is shared by all panes through the look-and-feel defaults. It is created
        // on the first lookup that returns null and then reused.
        ActionMap map = (ActionMap) UIDefaultsLookup.get("CollapsiblePane.actionMap");
        if (map == null) {
            map = createActionMap();
            if (map != null) {
                UIManager.getLookAndFeelDefaults().put("CollapsiblePane.actionMap", map);
            }
        }
        return map;
    }

    ActionMap createActionMap() {
        // The map starts empty. It is an ActionMapUIResource, so replaceUIActionMap can later swap
        // it out.
        ActionMap map = new ActionMapUIResource();
        return map;
    }

    /**
     * Installs the header components.
     */
    protected void installComponents() {
        // Each create method returns null unless the header is visible and the direction matches.
        // So at most one slot gets a component, and each create method sets specialComponent when
        // it builds one.
        setDefaultComponent(createSpecialComponent(collapsiblePane));
        setFirstComponent(createFirstComponent(collapsiblePane));
        setThirdComponent(createThirdComponent(collapsiblePane));
        setSecondComponent(createSecondComponent(collapsiblePane));
    }

    /**
     * Uninstalls the header components.
     */
    protected void uninstallComponents() {
        // Setting each slot to null removes the old header from the pane and uninstalls a
        // BlankComponent's listeners and defaults.
        setDefaultComponent(null);
        setFirstComponent(null);
        setThirdComponent(null);
        setSecondComponent(null);
        specialComponent = null;
    }

    /**
     * Installs the listeners and the toggle action.
     */
    protected void installListeners() {
        // A new toggle action and new animation listeners are created on every install.
        propertyChangeListener = createPropertyListener();
        collapsiblePane.addPropertyChangeListener(propertyChangeListener);
        toggleAction = new TogglePaneAction(this);
        createHandlers();
    }

    /**
     * Uninstalls the listeners and the toggle action.
     */
    protected void uninstallListeners() {
        collapsiblePane.removePropertyChangeListener(propertyChangeListener);
        propertyChangeListener = null;
        // detach the state listener from the toggle action's animation
        if (toggleAction instanceof TogglePaneAction && ((TogglePaneAction) toggleAction).animation != null) {
            ((TogglePaneAction) toggleAction).animation.removeAnimatorListener(stateListener);
        }
        toggleAction = null;
        componentListener = null;
        stateListener = null;
    }

    /**
     * Uninstalls the keyboard actions.
     */
    protected void uninstallKeyboardActions() {
        // The WHEN_IN_FOCUSED_WINDOW input map is cleared along with the action map.
        SwingUtilities.replaceUIInputMap(collapsiblePane, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        SwingUtilities.replaceUIActionMap(collapsiblePane, null);
    }

    /**
     * Returns the header component for the current sliding direction.
     */
    @Override
    public Component getTitleComponent() {
        // SOUTH, and any direction not listed, returns defaultComponent. Any slot can be null when
        // the header is hidden or the direction changed after install.
        JComponent defaultComponent = this.defaultComponent;

        switch (collapsiblePane.getSlidingDirection()) {
            case SwingConstants.NORTH: {
                defaultComponent = firstComponent;
            }
            break;
            case SwingConstants.EAST: {
                defaultComponent = secondComponent;
            }
            break;
            case SwingConstants.WEST: {
                defaultComponent = thirdComponent;
            }
            break;
        }
        return defaultComponent;
    }

    /**
     * Returns the LayoutManager that is installed on the pane.
     */
    protected LayoutManager createLayout() {
        return new BasicCollapsiblePaneLayout(this);
    }

    /**
     * Creates and returns the PropertyChangeListener that is registered on the pane.
     */
    protected PropertyChangeListener createPropertyListener() {
        return new PropertyChangeHandler(this);
    }

    /**
     * Returns 100x100 for a component other than the installed pane, otherwise the layout's preferred size.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // For a component other than the installed pane, the preferred size is 100x100 and the
        // minimum size is 0x0. The maximum size is always unbounded.
        if (collapsiblePane != c) {
            return new Dimension(100, 100);
        }
        // The pane's current layout is asked, not the layoutManager field, so a layout set later
        // by the caller is used.
        return collapsiblePane.getLayout().preferredLayoutSize(c);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        if (collapsiblePane != c) {
            return new Dimension(0, 0);
        }
        return collapsiblePane.getLayout().minimumLayoutSize(c);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Removes the oldValue component and adds the newValue.
     */
    protected void replaceComponent(JComponent oldValue, JComponent newValue) {
        // A null on either side is skipped. This lets the same call add a header at install and
        // remove it at uninstall.
        if (oldValue != null) {
            collapsiblePane.remove(oldValue);
        }
        if (newValue != null) {
            collapsiblePane.add(newValue);
        }
    }

    /**
     * Creates the header component if the header is visible and the pane slides south.
     */
    protected JComponent createSpecialComponent(CollapsiblePane c) {
        // Builds the header only for SOUTH. It is stored in defaultComponent.
        if (!c.isHeaderVisible()) {
            return null;
        }
        if (c.getSlidingDirection() == SwingConstants.SOUTH) {
            specialComponent = createWrapper(c);
            return specialComponent;
        }
        else {
            return null;
        }
    }

    /**
     * Creates the header component for the given pane, using the pane's font.
     */
    protected JComponent createWrapper(CollapsiblePane cp) {
        JComponent component = new BlankComponent(cp);
        // The font is copied once, when the header is created.
        component.setFont(cp.getFont());
        return component;
    }

    // creates the header component if the header is visible and the pane slides north
    protected JComponent createFirstComponent(CollapsiblePane c) {
        if (!c.isHeaderVisible()) {
            return null;
        }

        if (c.getSlidingDirection() == SwingConstants.NORTH) {
            specialComponent = createWrapper(c);
            return specialComponent;
        }
        else {
            return null;
        }
    }

    // creates the header component if the header is visible and the pane slides east
    protected JComponent createSecondComponent(CollapsiblePane c) {
        if (!c.isHeaderVisible()) {
            return null;
        }

        if (c.getSlidingDirection() == SwingConstants.EAST) {
            specialComponent = createWrapper(c);
            return specialComponent;
        }
        else {
            return null;
        }
    }

    // creates the header component if the header is visible and the pane slides west
    protected JComponent createThirdComponent(CollapsiblePane c) {
        if (!c.isHeaderVisible()) {
            return null;
        }

        if (c.getSlidingDirection() == SwingConstants.WEST) {
            specialComponent = createWrapper(c);
            return specialComponent;
        }
        else {
            return null;
        }
    }

    /**
     * Get the defaultComponent.
     *
     * @return the default component
     */
    public JComponent getDefaultComponent() {
        return defaultComponent;
    }

    /**
     * The outgoing BlankComponent is uninstalled before it is removed. The field is updated last
     * so replaceComponent still sees the old value.
     */
    protected void setDefaultComponent(JComponent c) {
        if (defaultComponent != null) {
            if (defaultComponent instanceof BlankComponent) {
                ((BlankComponent) defaultComponent).uninstallListeners();
                ((BlankComponent) defaultComponent).uninstallDefaults();
            }
            replaceComponent(defaultComponent, c);
        }
        else {
            replaceComponent(defaultComponent, c);
        }
        defaultComponent = c;
    }

    /**
     * Get the first component.
     *
     * @return the first component
     */
    public JComponent getFirstComponent() {
        return firstComponent;
    }

    protected void setFirstComponent(JComponent c) {
        if (firstComponent != null) {
            if (firstComponent instanceof BlankComponent) {
                ((BlankComponent) firstComponent).uninstallListeners();
                ((BlankComponent) firstComponent).uninstallDefaults();
            }
            replaceComponent(firstComponent, c);
        }
        else {
            replaceComponent(firstComponent, c);
        }
        firstComponent = c;
    }

    /**
     * Get the second component
     *
     * @return the second component
     */
    public JComponent getSecondComponent() {
        return secondComponent;
    }

    /**
     * Set secondComponent, replacing the previous one in the pane.
     */
    protected void setSecondComponent(JComponent c) {
        if (secondComponent != null) {
            if (secondComponent instanceof BlankComponent) {
                ((BlankComponent) secondComponent).uninstallListeners();
                ((BlankComponent) secondComponent).uninstallDefaults();
            }
            replaceComponent(secondComponent, c);
        }
        else {
            replaceComponent(secondComponent, c);
        }
        secondComponent = c;
    }

    /**
     * Get the third component
     *
     * @return the third component
     */
    public JComponent getThirdComponent() {
        return thirdComponent;
    }

    protected void setThirdComponent(JComponent c) {
        if (thirdComponent != null) {
            if (thirdComponent instanceof BlankComponent) {
                ((BlankComponent) thirdComponent).uninstallListeners();
                ((BlankComponent) thirdComponent).uninstallDefaults();
            }
            replaceComponent(thirdComponent, c);
        }
        else {
            replaceComponent(thirdComponent, c);
        }
        thirdComponent = c;
    }

    /**
     * Returns the "percentageVisible" client property, or 100 if it is not set.
     *
     * @return the visible percentage
     */
    final int getPercentageVisible() {
        // Before install, after uninstall, or when the value is not an Integer, the result is 100.
        Object property = (collapsiblePane == null) ? null : collapsiblePane.getClientProperty("percentageVisible");
        if (property != null && property instanceof Integer) {
            return (Integer) property;
        }
        else {
            return 100;
        }
    }

    public ThemePainter getPainter() {
        return painter;
    }

    /**
     * Creates the animation listeners.
     */
    private void createHandlers() {
        // uninstallListeners later detaches stateListener from the toggle action's animation.
        stateListener = new ExpandAnimationListener(this);
        componentListener = new CollapseAnimationListener(this);
    }

    /**
     * Stores the visible percentage as a client property.
     */
    private void setPercentageVisible(int percentageVisible) {
        // The int is boxed to Integer, which matches the check in getPercentageVisible. No range
        // is enforced.
        collapsiblePane.putClientProperty("percentageVisible", percentageVisible);
    }

    @Override
    public Action getToggleAction() {
        return toggleAction;
    }

    /**
     * Static access point for other classes in this package.
     */
    static void updatePercentageVisible(BasicCollapsiblePaneUI ui, int percentageVisible) {
        ui.setPercentageVisible(percentageVisible);
    }
}
