package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Creates the tool bars that contain the {@link javax.swing.Action}s of an application. The
 * application toolbars are created through the registered {@link ToolBarCustomizer}s.
 * <p/>
 * The tool bars and their buttons are configured by the option bits set with
 * {@link #setOptions(int)}: 8 - floatable, 16 - rollover, 32 - large icons, 64 - large buttons
 * that show the action name.
 */
public abstract class ApplicationToolBarManager extends AbstractApplicationPlugin {

    /**
     * Maps each frame container to its own map of toolbars by name. buildToolBars replaces any
     * earlier map for the same container.
     */
    private Map toolBarsByContainer = Collections.synchronizedMap(new HashMap());
    /**
     * Customizers keep their registration order with no duplicates, so they run in the order they
     * were added.
     */
    private List customizers = Collections.synchronizedList(new ArrayList());

    private boolean customizeEnabled = true;

    /**
     * A null size from a setter turns off sizing for that case, since every use of these fields is
     * null-checked.
     */
    private Dimension smallButtonSize = new Dimension(24, 24);
    private Dimension mediumButtonSize = new Dimension(40, 40);
    private Dimension largeButtonSize = new Dimension(48, 48);

    /**
     * Bit set read by isOptionSet; 0 leaves every option off.
     */
    private int options = 0;

    /**
     * Keyed by JFrame, holding the single panel that all toolbars of that frame share.
     */
    private Map frameContainers;

    /**
     * Keyed by button, holding the large icon listener added to the button's action.
     */
    private Map buttonListeners = Collections.synchronizedMap(new WeakHashMap());

    protected ApplicationToolBarManager(GUIApplication application) {
        super(application);
        frameContainers = Collections.synchronizedMap(new HashMap());
    }


    /**
     * Creates a configured button for the action. A toggle button is created when the action has a
     * selected key, otherwise a toolbar style <code>JideButton</code>.
     *
     * @param action - the <code>Action</code> passed to the button.
     * @return the configured button
     */
    public AbstractButton createButton(Action action) {
        AbstractButton button;
        // "SwingSelectedKey" is the value of Action.SELECTED_KEY, so actions that carry a
        // selection state get a toggle button.
        if (action.getValue("SwingSelectedKey") != null) {
            button = new JideToggleButton(action);
            configureButton(button);
            return button;
        }

        button = new JideButton(action);
        ((JideButton) button).setButtonStyle(JideButton.TOOLBAR_STYLE);
        configureButton(button);

        return button;
    }

    /**
     * Configures the button.
     *
     * @param button the button to be configured
     */
    public void configureButton(AbstractButton button) {
        // With option 32 set, the action must not be null, because a listener is added to it
        // below.
        Action action = button.getAction();

        // set the button size; 32 = large icons, 64 = large buttons
        if (isOptionSet(32)) {
            // Option 64 only takes effect together with 32. On its own it leaves the button small
            // and without text.
            Dimension buttonSize = (isOptionSet(64) ? largeButtonSize : mediumButtonSize);
            if (buttonSize != null) {
                button.setSize(buttonSize);
            }

            if (buttonSize != null) {
                button.setPreferredSize(buttonSize);
            }

            if (buttonSize != null) {
                button.setMaximumSize(buttonSize);
            }

            // This may set the action name as text; the block below clears it again unless option
            // 64 is also set.
            applyActionIcon(button, action);

            // place the text below the icon
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            button.setVerticalTextPosition(SwingConstants.BOTTOM);

            // reapply the icon when the action's large icon changes
            LargeIconListener largeIconListener = new LargeIconListener(this, button);
            // Each call adds another listener to the action, and the action then keeps the button
            // reachable until removeContainer releases it.
            action.addPropertyChangeListener(largeIconListener);
            buttonListeners.put(button, largeIconListener);
        }
            // set the button size
        else if (smallButtonSize != null) {
            // The small size is used whenever option 32 is off, whatever option 64 says.
            button.setPreferredSize(smallButtonSize);
            button.setMaximumSize(smallButtonSize);
            button.setSize(smallButtonSize);
        }

        // don't let the action's name show up as the button text
        button.putClientProperty("hideActionText", Boolean.TRUE);

        // show text if neccessary
        if (isOptionSet(32)) {
            // Example: options 96 gives the action name as text and the large size, while options
            // 32 gives the medium size with no text.
            if (isOptionSet(64)) {
                button.setText((String) action.getValue("Name"));

                // center text vertically
                button.setVerticalAlignment(SwingConstants.CENTER);

                // buttons with text should be larger
                if (isOptionSet(32)) {
                    if (largeButtonSize != null) {
                        button.setSize(largeButtonSize);
                    }
                }
            }
            else {
                button.setText("");
            }
        }
        else {
            button.setText("");
        }

        // toolbar buttons are not focusable
        button.setFocusable(false);
    }


    /**
     * Returns a docking command bar when the launcher supports actions. Options 8 and 16 apply
     * only to the JToolBar path.
     */
    public Container createToolBar(String toolBarName) {
        JToolBar toolBar = null;

        if (getApplication().getApplicationUIManager().isActionSupported()) {
            return DockingSupport.createToolBar(getApplication().getApplicationUIManager(), toolBarName);
        }
        else {
            // The instance is created through the "jdaf.toolbar" key with JToolBar named as the
            // default class, and it must be a JToolBar or the cast fails.
            toolBar =
                    (JToolBar) com.jidesoft.app.framework.ReflectionHelper.create("jdaf.toolbar", "javax.swing.JToolBar");
            ((JToolBar) toolBar).setName(toolBarName);
            // 16 = rollover, 8 = floatable
            toolBar.setRollover(isOptionSet(16));
            toolBar.setFloatable(isOptionSet(8));
        }
        return toolBar;
    }


    /**
     * Applies the large icon of the action to the button, or the small icon if there is no large
     * one, or a blank icon if there is neither.
     *
     * @param button the button to apply the icon
     * @param action the action that contains the icons
     */
    public void applyActionIcon(AbstractButton button, Action action) {
        // With no action the button keeps its current text and icon.
        if (action == null) {
            return;
        }
        // The icon is chosen from the large icon first, then the small icon, then
        // BlankIcon.MEDIUM_ICON, and the action name becomes the button text.
        Icon actionIcon = (Icon) action.getValue("LargeIcon");
        if (actionIcon != null) {
            button.setText((String) action.getValue("Name"));
            button.setIcon(actionIcon);
        }
        else {
            actionIcon = (Icon) action.getValue("SmallIcon");
            if (actionIcon == null) {
                actionIcon = BlankIcon.MEDIUM_ICON;
                button.setText((String) action.getValue("Name"));
                button.setIcon(actionIcon);
            }
            else {
                actionIcon = (Icon) action.getValue("SmallIcon");
                if (actionIcon == null) {    // ensure it wasn't a small icon

                    button.setText("");
                    button.setIcon(actionIcon);
                }
                else {
                    actionIcon = (Icon) action.getValue("SmallIcon");
                    button.setText((String) action.getValue("Name"));
                    button.setIcon(actionIcon);
                }
            }
        }
    }


    /**
     * Adds a button for the named action to the specified toolbar.
     *
     * @param toolBarName - the toolbar to add the button to.
     * @param actionName- name of the action
     * @return the added button, or null if there is no such action.
     */
    public AbstractButton addActionButton(Container toolBarName, String actionName) {
        // Actions are looked up in the application's action map. An unknown name adds nothing and
        // returns null.
        Action action = getAction(actionName);
        if (action != null) {
            return addButton(toolBarName, action);
        }
        return null;
    }

    /**
     * Adds the AbstractButton for the specified action to toolBar.
     *
     * @param toolBar toolbar container to add button to
     * @param action  the Action to add to the tool bar
     */
    public AbstractButton addButton(Container toolBar, Action action) {
        // A null action adds nothing and returns null. Otherwise the container must not be null.
        if (action != null) {
            AbstractButton button = createButton(action);
            toolBar.add(button);
            return button;
        }
        return null;
    }

    /**
     * Adds a separator to the toolbar.  Useful to start a new section.
     *
     * @param currentToolbar - the toolbar to add the separator to.
     */
    public void addToolBarSeparator(Container currentToolbar) {
        ApplicationLauncher plugin = getApplication().getApplicationUIManager();
        // Outside the docking path, only JToolBar containers get a separator; other containers are
        // left unchanged.
        if (plugin.isActionSupported()) {
            DockingSupport.addSeparator(plugin, currentToolbar);
        }
        else if (currentToolbar instanceof JToolBar) {
            ((JToolBar) currentToolbar).addSeparator();
        }
    }

    /**
     * Creates the toolbar map of the container. If customizing is enabled, the standard toolbar is
     * passed to all customizers and registered, and then the application toolbars are created.
     */
    public Map buildToolBars(Container container) {
        ToolBarCustomizer[] customizerList = getCustomizers();

        // The LinkedHashMap keeps the standard toolbar first and the application toolbars in
        // creation order.
        Map toolBarList = Collections.synchronizedMap(new LinkedHashMap());

        // This map is registered before any toolbar is built, so registerToolBar fills this same
        // map. Any earlier map for the container is dropped.
        toolBarsByContainer.put(container, toolBarList);

        // With customizing off, the returned map is empty but still registered for the container.
        if (customizeEnabled) {

            // add the standard toolbars
            Container[] toolBarNames = getToolBarContainers();
            // Only the first container from getToolBarContainers becomes the standard toolbar. An
            // empty array skips this step.
            if (toolBarNames.length != 0) {
                String standardToolBarName = getStandardToolBarsName();

                // Every customizer sees the standard toolbar before it is registered.
                for (int i = 0; i < customizerList.length; i++) {
                    ToolBarCustomizer c = customizerList[i];
                    c.customizeStandardToolBar(standardToolBarName, toolBarNames[0], this);
                }

                registerToolBar(standardToolBarName, toolBarNames[0], container);
            }

            // This runs after the standard toolbar is registered, so a customizer that names the
            // standard toolbar does not get a second one.
            createApplicationToolBars(toolBarList, container);
        }
        return toolBarList;
    }


    /**
     * Returns the localized name of the standard toolbar, read from the key
     * "ApplicationToolBarsUI.standard" of the "resources" bundle.
     *
     * @return name of the standard toolbar
     */
    public String getStandardToolBarsName() {
        return com.jidesoft.application.ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString(
                "ApplicationToolBarsUI.standard");
    }


    /**
     * Finds the action by name from the action map of the application.
     *
     * @param actionKey the name of the action
     * @return the action, or null if there is none
     */
    public Action getAction(String actionKey) {
        return getApplication().getActionMap().get(actionKey);
    }


    protected void registerToolBar(String toolbarName, Container toolbar, Container frameContainer) {
        Map toolbars = (Map) toolBarsByContainer.get(frameContainer);
        // A container seen for the first time gets an unordered HashMap, unlike the ordered map
        // from buildToolBars.
        if (toolbars == null) {
            toolbars = Collections.synchronizedMap(new HashMap());
            toolBarsByContainer.put(frameContainer, toolbars);
        }

        toolbars.put(toolbarName, toolbar);
    }

    public void removeContainer(Container frameContainer) {
        // Both maps must be cleared, or the container and its toolbars stay referenced.
        Map toolbars = (Map) toolBarsByContainer.remove(frameContainer);
        frameContainers.remove(frameContainer);
        if (toolbars != null) {
            Object[] bars = toolbars.values().toArray();
            for (int i = 0; i < bars.length; i++) {
                if (bars[i] instanceof Container) {
                    releaseButtons((Container) bars[i]);
                }
            }
        }
    }

    private void releaseButtons(Container container) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) children[i];
                PropertyChangeListener listener = (PropertyChangeListener) buttonListeners.remove(button);
                if (listener != null && button.getAction() != null) {
                    button.getAction().removePropertyChangeListener(listener);
                }
            }
            if (children[i] instanceof Container) {
                releaseButtons((Container) children[i]);
            }
        }
    }


    /**
     * Adds the toolbar to the top of the Frame.
     *
     * @param toolBar - the JToolBar to be added
     * @param frame   - the JFrame to be updated with the toolbar
     */
    public void addToFrame(Container toolBar, JFrame frame) {
        ApplicationLauncher launcher = getApplication().getApplicationUIManager();
        if (launcher.isActionSupported()) {
            DockingSupport.addDockableBar(getApplication().getApplicationUIManager(), frame, toolBar);
        }
        else if (toolBar instanceof JComponent) {
            JComponent component = (JComponent) toolBar;

            addToFrameContent(component, frame);
        }
    }

    protected void addToFrameContent(JComponent toolBar, JFrame frame) {
        // One panel per frame is created on first use and placed once at BEFORE_FIRST_LINE. Later
        // toolbars are added to it left to right with no gaps.
        Container container = (Container) frameContainers.get(frame);
        if (container == null) {
            container = createFrameContainer();
            frameContainers.put(frame, container);
            // The content pane needs a BorderLayout for this constraint, as a JFrame's default
            // content pane has.
            frame.getContentPane().add(container, BorderLayout.BEFORE_FIRST_LINE);
        }
        container.add(toolBar);
    }

    /**
     * buildToolBars reads only element 0.
     */
    public abstract Container[] getToolBarContainers();

    /**
     * Creates the toolbars named by the customizers that are not in the toolbar list yet.
     *
     * @param toolBarList - the toolbars already created, by name
     */
    public void createApplicationToolBars(Map toolBarList, Container frameConainer) {
        // This is a snapshot of the customizers, so adding or removing one during the loop does
        // not affect this pass.
        ToolBarCustomizer[] customizerList = getCustomizers();
        for (ToolBarCustomizer currentCustomizer : customizerList) {
            String[] toolbarName = currentCustomizer.getToolbarNames();
            if (toolbarName != null) {
                for (String aToolbarName : toolbarName) {
                    try {
                        // A name already registered, by an earlier customizer or as the standard
                        // toolbar, is skipped, so the first customizer naming it wins. This holds
                        // when toolBarList is the map registered for frameConainer, as in
                        // buildToolBars.
                        if (toolBarList.get(aToolbarName) == null) {
                            Container currentToolbar = createToolBar(aToolbarName);

                            // The toolbar is registered only after the customizer has filled it,
                            // so a customizer that throws leaves it out of the map.
                            if (currentToolbar != null) {
                                currentCustomizer.createApplicationToolBar(aToolbarName, currentToolbar, this);
                                registerToolBar(aToolbarName, currentToolbar, frameConainer);
                            }
                        }
                    }
                    catch (RuntimeException e) {
                        // A failure for one name is logged, and the loop goes on with the next
                        // name and customizer.
                        com.jidesoft.application.Application2.logError("Error creating application toolbars", e);
                    }
                }
            }
        }
    }


    /**
     * Gets the registered <code>ToolBarCustomizer</code>s.
     *
     * @return the customizers being used.
     */
    public ToolBarCustomizer[] getCustomizers() {
        // Returns a copy; changing the array does not change the registration.
        return (ToolBarCustomizer[]) customizers.toArray(new ToolBarCustomizer[customizers.size()]);
    }

    public void addCustomizer(ToolBarCustomizer customizer) {
        // Duplicates by equals are ignored, so each customizer runs once per build.
        if (!customizers.contains(customizer)) {
            customizers.add(customizer);
        }
    }

    public void removeCustomizer(ToolBarCustomizer customizer) {
        customizers.remove(customizer);
    }

    public boolean isCustomizeEnabled() {
        return customizeEnabled;
    }

    public void setCustomizeEnabled(boolean customizeEnabled) {
        this.customizeEnabled = customizeEnabled;
    }

    public void setMediumButtonSize(Dimension mediumButtonSize) {
        this.mediumButtonSize = mediumButtonSize;
    }

    public void setLargeButtonSize(Dimension largeButtonSize) {
        this.largeButtonSize = largeButtonSize;
    }

    public void setSmallButtonSize(Dimension smallButtonSize) {
        this.smallButtonSize = smallButtonSize;
    }

    /**
     * Method isOptionSet
     *
     * @param option an int
     * @return a boolean
     */
    public boolean isOptionSet(int option) {
        // Every bit of the option must be set. Example: options 40 (8 + 32) makes isOptionSet(32)
        // true, isOptionSet(64) false and isOptionSet(96) false. With options 0 every call returns
        // false, even isOptionSet(0).
        return (this.options == 0 ? false : (this.options & option) == option);
    }

    public void setOptions(int options) {
        this.options = options;
    }

    protected Container createFrameContainer() {
        // A left-aligned flow with zero gaps so toolbars sit side by side.
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        return top;
    }
}
