package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;


import com.jidesoft.application.ApplicationListener;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * Base class of window managers that host data views in Swing containers.
 */
public abstract class DataViewWindowManager extends AbstractApplicationPlugin implements DataViewHandler, PropertyChangeListener {


    /**
     * Maps each data view to its container, and several views may share one container. Its size is
     * the data view count, and lookups by container compare identity.
     */
    private Map dataViewContainers = Collections.synchronizedMap(new HashMap());

    /**
     * Reverse lookup from a view component to its data view, used by findDataViewOf.
     */
    private Map componentDataViews = Collections.synchronizedMap(new HashMap());

    // listeners
    private List containerListeners = Collections.synchronizedList(new ArrayList());
    private List frameListeners = Collections.synchronizedList(new ArrayList());

    private JFrame frame;

    private boolean frameVisible;

    private boolean started;

    private boolean initialized;

    private int windowIndex;

    private DataViewTitleProvider nameFormatter;

    private Dimension preferredSize;

    private boolean multiEnabled;

    public boolean pendingClose;

    private boolean closeVetoed;

    private boolean sizeRestorable;

    private boolean layoutEnabled;

    private SplitApplicationLayout layoutManager;

    private boolean closingInProgress;

    private DocumentPaneFactory documentPaneFactory;

    private Point cascadeLocation = new Point(0, 0);

    private GraphicsConfiguration graphicsConfig;

    /**
     * Creates a new window manager for the application.
     *
     * @param app the application
     */
    public DataViewWindowManager(GUIApplication app) {
        super(app);
        // This runs inside the super constructor chain of any subclass. An override of
        // createNameFormatter, or of createLayoutManager through setLayoutEnabled, sees subclass
        // fields not yet initialized.
        this.nameFormatter = createNameFormatter();
        multiEnabled = true;
        sizeRestorable = true;
        // application style 64 turns on the flexible layout
        if (getApplication().isApplicationStyle(64)) {
            setLayoutEnabled(true);
        }
    }

    /**
     * Locates the application for the given component. If the component is a root pane container, returns the
     * application stored in its root pane client properties.
     *
     * @param c the candidate component
     * @return the associated application, or null
     */
    public static GUIApplication findApplication(Container c) {
        // This reads the root pane property that createFrame sets.
        if (c instanceof RootPaneContainer) {
            return (GUIApplication) ((RootPaneContainer) c).getRootPane()
                    .getClientProperty("JDAF Application");
        }
        return null;
    }

    public void setPendingClose(boolean pendingClose) {
        this.pendingClose = pendingClose;
    }

    /**
     * Notifies that a container has been added to the manager. Does nothing by default.
     *
     * @param container the container which has been added.
     */
    public void onContainerAdded(Container container) {
    }

    /**
     * @return the graphics configuration
     */
    public GraphicsConfiguration getGraphicsConfig() {
        return graphicsConfig;
    }

    /**
     * Gets the container holding the data views of the given top-level container. The layout manager is asked when
     * one is in use.
     *
     * @param c the candidate component
     * @return the associated data view container
     */
    public Container findDataViewContainer(Container c) {
        if (c == null) {
            return null;
        }
        // Once created, the layout manager is used even after the flexible layout is turned off.
        if (layoutManager != null) {
            return layoutManager.getContentPane(c);
        }
        else {
            return DockingSupport.getMainContainer(
                    getApplicationUIManager2(), (RootPaneContainer) c);
        }
    }

    protected Container findRootComponent(Container c) {
        if (c == null) {
            return null;
        }
        c = findDataViewContainer(c);
        DataViewContainer dvc = (DataViewContainer) JideSwingUtilities.getFirstChildOf(DataViewContainer.class, c);
        return dvc == null ? null : dvc.getViewComponent();
    }

    /**
     * Finds the data model by its criteria in the specified container.
     *
     * @param criteria  the criteria to find a data model.
     * @param container the container to look at.
     * @return the found data model. If none is found, null will be returned.
     */
    public DataModel findDataModelByCriteria(Object criteria, Container container) {
        DataModelView[] views = getDataViewsIn(container);
        for (int i = 0; i < views.length; i++) {
            DataModelView dataView = views[i];
            DataModel data = getApplication().getDataModel(dataView);
            // Every view in the container must have a non-null model. The first match in map
            // iteration order is returned, and HashMap gives no fixed order.
            if (data.getCriteria() != null && data.getCriteria().equals(criteria)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Adds a data view component to a container.
     *
     * @param c         the container
     * @param component the component
     */
    protected void addDataViewComponent(Container c, Component component) {
        Container dp = DockingSupport.getMainContainer(getApplicationUIManager2(), (RootPaneContainer) c);
        if (dp == null) {
            return;
        }
        // The content container is switched to BorderLayout first, so the non-docking path can add
        // the component at CENTER. A null component only fixes the layout.
        if (!(dp.getLayout() instanceof BorderLayout)) {
            dp.setLayout(new BorderLayout(0, 0));
        }
        if (component != null) {
            if (getApplicationUIManager2().isDockSupported()) {
                getApplicationUIManager2().getFeatures().addComponent(
                        c, dp, component);
            }
            else {
                dp.add(component, BorderLayout.CENTER);
                dp.invalidate();
            }
        }
    }

    /**
     * Removes a data view component from a container.
     *
     * @param c         the container
     * @param component the component
     */
    protected void removeDataViewComponent(Container c, Component component) {
        Container dp = DockingSupport.getMainContainer(getApplicationUIManager2(), (RootPaneContainer) c);
        if (dp == null) {
            return;
        }
        if (!(dp.getLayout() instanceof BorderLayout)) {
            dp.setLayout(new BorderLayout(0, 0));
        }
        if (component != null) {
            if (getApplicationUIManager2().isDockSupported()) {
                getApplicationUIManager2().getFeatures().removeComponent(
                        c, dp, component);
            }
            else {
                dp.remove(component);
                dp.invalidate();
                dp.repaint();
            }
        }
    }

    /**
     * Checks if this is a tabbed document style plugin.
     *
     * @return true if tabbed.
     */
    public abstract boolean isTabbed();

    /**
     * Gets the current active frame.
     *
     * @return the active frame, or null.
     */
    public abstract Frame getActiveFrame();

    /**
     * Gets the root container for this plugin.
     *
     * @return the root container
     */
    public abstract Container getRootContainer();

    /**
     * Gets the currently active container within this plugin. This may be the active frame or the active tab.
     *
     * @return the container
     */
    public abstract Container getCurrentContainer();

    /**
     * Gets the container hosted in this plugin for the given data view.
     *
     * @param dataView the data view
     * @return the associated container
     */
    public Container getContainerForView(DataModelView dataView) {
        return (Container) dataViewContainers.get(dataView);
    }

    /**
     * Gets the views contained in the container.
     *
     * @param container the container to look at.
     * @return the views contained in the container.
     */
    public DataModelView[] getDataViewsIn(Container container) {
        List views = new ArrayList();
        Iterator it = dataViewContainers.keySet().iterator();
        while (it.hasNext()) {
            DataModelView dataView = (DataModelView) it.next();
            if (dataViewContainers.get(dataView) == container) {
                views.add(dataView);
            }
        }
        return (DataModelView[]) views.toArray(new DataModelView[views.size()]);
    }

    public DataViewContainer getWrapperFor(DataModelView dataView) {
        if (dataView == null) {
            return null;
        }
        Container comp = (Container) dataView.getViewComponent();
        // The wrapper is the grandparent of the view component, and it counts only if it is a
        // DataViewContainer. The view component must not be null.
        Container dvc = comp.getParent() == null ? null : comp.getParent().getParent();
        return dvc instanceof DataViewContainer ? (DataViewContainer) dvc : null;
    }

    /**
     * Gets the previous container.
     *
     * @param container the current container
     * @return the previous container
     */
    public Container getPreviousContainer(Container container) {
        Container result = null;
        Container[] containers = getPrimaryContainers();
        if (containers.length < 2) {
            return result; // only one
        }

        for (int i = 0; i < containers.length; i++) {
            // The loop does not break, so the last match wins. A null entry, which is a primary
            // model without a container, is never a match. With [A, B, C], C gives B and A
            // gives null.
            if (container == containers[i]) {
                if (i > 0) {
                    result = containers[i - 1];
                }
            }
        }
        return result;
    }

    /**
     * The primary containers for this plugin, one per primary data model.
     *
     * @return the array of primary containers - may be a computed array.
     */
    public Container[] getPrimaryContainers() {
        // The length comes from the primary model count, so an entry stays null when its model's
        // view has no registered container.
        Container[] containers = new Container[getApplication().getPrimaryDataModelCount()];
        DataModel[] primaryDataModels = getApplication().getPrimaryDataModels();
        for (int i = 0; i < primaryDataModels.length; i++) {
            containers[i] = getContainerForView(getApplication().getDataView(primaryDataModels[i]));
        }
        return containers;
    }

    /**
     * Attaches the data view of the primary container after the current one, wrapping around to the first.
     */
    public void tileVertically() {
        Container[] containers = getPrimaryContainers();
        if (containers.length > 0) {
            Container frame = getCurrentContainer();
            boolean placed = false;
            boolean found = false;
            // This picks the container after the current one. With [A, B, C], B gives C. C, or a
            // current container not in the list, wraps to A.
            for (int i = 0, n = containers.length; i < n && !found; i++) {
                Container internalFrame = containers[i];
                if (placed) {
                    attachDataView(findDataViewOf(internalFrame), internalFrame);
                    found = true;
                }
                if (frame == internalFrame) {
                    placed = true;
                }
            }
            if (!found) {
                attachDataView(findDataViewOf(containers[0]), containers[0]);
            }
        }
    }

    /**
     * Attaches the data view of the primary container before the current one, wrapping around to the last.
     */
    public void tileHorizontally() {
        Container[] containers = getPrimaryContainers();
        if (containers.length > 0) {
            Container frame = getCurrentContainer();
            boolean placed = false;
            boolean found = false;
            // This is the mirror of tileVertically. With [A, B, C], B gives A. A, or an unknown
            // current container, wraps to C.
            for (int i = containers.length - 1; i >= 0 && !found; i--) {
                if (placed) {
                    attachDataView(findDataViewOf(containers[i]), containers[i]);
                    found = true;
                }
                if (frame == containers[i]) {
                    placed = true;
                }
            }
            if (!found) {
                attachDataView(findDataViewOf(containers[containers.length - 1]),
                        containers[containers.length - 1]);
            }
        }
    }

    /**
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public abstract void refreshLayout();

    /**
     * Counts the number of data views in the given container.
     *
     * @param container the container
     * @return the count of data views
     */
    public int countDataViews(Container container) {
        int count = 0;
        Iterator it = dataViewContainers.keySet().iterator();
        while (it.hasNext()) {
            DataModelView dataView = (DataModelView) it.next();
            if (dataViewContainers.get(dataView) == container) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gets the data view registered for the given view component.
     *
     * @param component the candidate component
     * @return the data view
     */
    public DataModelView getDataViewByComponent(Object component) {
        return (DataModelView) componentDataViews.get(component);
    }

    /**
     * Gets the formatted name of the given data model.
     *
     * @param data the data model, possibly null.
     * @return the (possibly null) formatted name of the data model
     */
    public String getDisplayName(DataModel data) {
        return data != null ? (getNameFormatter() == null ? data.getName() :
                getNameFormatter().getWindowTitle(getApplication(), data)) : null;
    }

    /**
     * Handles a change of data model directly received by the window manager.
     *
     * @param handler      the handler of the change
     * @param dataView     the data view responsible for this change
     * @param nextDataView the data model
     */
    public abstract void handleDataModelChange(DataViewHandler handler, DataModelView dataView, DataModel nextDataView);

    /**
     * Handles a change of data view directly received by the window manager.
     *
     * @param handler      the handler of the change
     * @param nextDataView the data view
     */
    public abstract void handleDataViewChange(DataViewHandler handler, DataModelView nextDataView);

    /**
     * Binds the container to the given data model.
     *
     * @param container the container
     * @param model     the data model
     */
    public abstract void bindDataModel(Container container, DataModel model);

    /**
     * Unbinds the given data model from the container.
     *
     * @param container the container
     * @param dataModel the data model
     */
    public abstract void unbindDataModel(Container container, DataModel dataModel);

    /**
     * @param pt cascade location
     */
    public void setCascadeLocation(Point pt) {
        this.cascadeLocation = pt;
    }

    /**
     * Sets the formatter for data view names. This is used to generate window titles. This may be a {@link
     * DefaultWindowTitleFormatter}, or a custom implementation.
     *
     * @param formatter the window formatter
     */
    public void setNameFormatter(DataViewTitleProvider formatter) {
        this.nameFormatter = formatter;
    }

    /**
     * Adds a container listener to the list.
     *
     * @param listener the listener to add
     */
    public void addContainerListener2(InternalFrameWindowListener listener) {
        // Listeners equal to one already in the list are not added again.
        if (!containerListeners.contains(listener)) {
            containerListeners.add(listener);
        }
    }

    /**
     * Gets container listeners for a window manager.
     *
     * @return the array of listeners - may come from a computed list.
     */
    protected InternalFrameWindowListener[] getContainerListeners() {
        return (InternalFrameWindowListener[]) containerListeners
                .toArray(new InternalFrameWindowListener[0]);
    }

    /**
     * Adds a frame listener for container customization.
     *
     * @param listener the frame customization listener
     */
    public void addFrameListener(DataViewCustomizer listener) {
        if (!frameListeners.contains(listener)) {
            frameListeners.add(listener);
        }
    }

    /**
     * Removes a frame listener from the list.
     *
     * @param listener the frame listener
     */
    public void removeFrameListener(DataViewCustomizer listener) {
        frameListeners.remove(listener);
    }

    /**
     * Gets the frame listeners for this window manager.
     *
     * @return the array of frame listeners - may be computed
     */
    public DataViewCustomizer[] getFrameListeners() {
        return (DataViewCustomizer[]) frameListeners
                .toArray(new DataViewCustomizer[0]);
    }

    /**
     * Gets the user resize size of the container, stored in the resize helper of its root pane.
     *
     * @param container the container.
     * @return the user resize size of the container, or null if the container has no resize helper
     */
    public Dimension getUserResizeSize(Container container) {
        // The container must be a RootPaneContainer, or a ClassCastException is thrown.
        ResizableView resize = (ResizableView) ((RootPaneContainer) container).getRootPane().getClientProperty(
                "jide.user.resize");
        return resize == null ? null : resize.getViewSize();
    }

    /**
     * Sets the user resize size of the container, stored in the resize helper of its root pane.
     *
     * @param container  the container to have its size set.
     * @param userSize   the user resize size.
     */
    public void setUserResizeSize(Container container, Dimension userSize) {
        ResizableView resize = (ResizableView) ((RootPaneContainer) container).getRootPane().getClientProperty(
                "jide.user.resize");
        // A container without a resize helper ignores the size.
        if (resize != null) {
            resize.setAutoSize(false);
            resize.setViewSize(userSize);
            resize.setAutoSize(false);
        }
    }

    /**
     * Applies the menu bar to the frame.
     *
     * @param frame       the frame
     * @param menuBuilder the menu builder responsible for creating the menu
     */
    protected void applyMenuBar(JFrame frame, ApplicationMenuBuilder menuBuilder) {
        if (!menuBuilder.isEnabled()) {
            return;
        }
        JMenuBar menuBar = menuBuilder.buildMenuBar();
        if (!getApplication().getApplicationUIManager().isActionSupported()) {
            frame.setJMenuBar(menuBar);
        }
        else if (menuBar.getClass().getName().endsWith("CommandMenuBar")) {
            DockingSupport.installMenuBar(getApplication().getApplicationUIManager(),
                    frame, menuBar);
        }
        else {
            frame.setJMenuBar(menuBar);
        }
    }

    /**
     * Adds the tool bar containers built by the manager to the frame.
     *
     * @param frame   the frame
     * @param manager the tool bar manager responsible for managing the tool bars
     */
    protected void applyDataViewsToFrame(JFrame frame, ApplicationToolBarManager manager) {
        if (!manager.isCustomizeEnabled()) {
            return;
        }

        Map allToolBars = manager.buildToolBars(frame);
        for (Iterator iterator = allToolBars.values().iterator(); iterator.hasNext();) {
            Container toolBar = (Container) iterator.next();
            manager.addToFrame(toolBar, frame);
        }
    }

    /**
     * Places the container cascaded from the previous container.
     *
     * @param container the container to place
     */
    public void cascadeContainer(Container container) {
        Container prev = getPreviousContainer(container);
        String cascadeOffset = com.jidesoft.application.ResourceBundleManager.getBundle(
                GUIApplication.class, "resources")
                .getString(
                        "ApplicationWindowsUI.cascadeOffset");
        // The resource value must parse as an int, or a NumberFormatException is thrown. With an
        // offset of 20, a predecessor at (100, 50) puts this container at (120, 70).
        int offset = Integer.parseInt(cascadeOffset);
        if (prev != null) {
            Point pt = prev.getLocation();
            container.setLocation(new Point((int) pt.getX() + offset, (int) pt.getY() + offset));
        }
        // make sure it doesn't go beyond the bottom of the screen
        Rectangle bounds = container.getGraphicsConfiguration().getBounds();
        Rectangle containerBounds = container.getBounds();
        // The bottom edge is compared with the screen height only; the x and y origin of the
        // screen bounds are ignored.
        if (bounds.getHeight() < containerBounds.getY() + containerBounds.getHeight()) {
            // doesn't fit, we need to move it back to the top so that users can drag it
            Container lowest = null;
            Container[] containers = getAllContainers();

            for (int i = 0, n = containers.length; i < n; i++) {
                if (lowest != null) {
                    // The container with the smallest y wins, and ties keep the earlier one. The
                    // container is then placed one offset to the right of it at the same y. With
                    // no containers, its own location is used.
                    lowest = (lowest.getLocation().getY() <= containers[i].getLocation().getY()) ? lowest
                            : containers[i];
                }
                else {
                    lowest = containers[i];
                }
            }
            Point pt = lowest != null ? lowest.getLocation() : container.getLocation();
            container.setLocation((int) pt.getX() + offset, (int) pt.getY());
        }
    }

    /**
     * Refreshes by rearranging all primary containers.
     */
    public void refresh() {
        rearrangeAll();
    }

    /**
     * Gets the name formatter in use.
     *
     * @return the used data view name formatter
     */
    public DataViewTitleProvider getNameFormatter() {
        return nameFormatter;
    }

    public boolean isSizeRestorable() {
        return sizeRestorable;
    }

    /**
     * Turns the flexible layout on or off. The layout manager is created when first turned on.
     *
     * @param layoutEnabled true to use the flexible layout
     */
    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
        // Turning the layout off keeps an existing layout manager. Turning it on again reuses that
        // manager.
        if (!layoutEnabled) {
            return;
        }
        if (layoutManager != null) {
            return;
        }
        layoutManager = createLayoutManager();
    }

    /**
     * Checks if the flexible layout is in use.
     *
     * @return true if in use
     */
    public boolean isLayoutEnabled() {
        return layoutEnabled;
    }

    /**
     * Gets the layout manager.
     *
     * @return the layout manager, or null
     */
    public SplitApplicationLayout getLayoutManager() {
        return layoutManager;
    }

    /**
     * Checks if this window manager accepts the given window manager. The argument is not inspected.
     *
     * @param existing the candidate existing plugin
     * @return true if accepted
     */
    public boolean accepts(DataViewWindowManager existing) {
        // The decision depends only on multiEnabled.
        return multiEnabled;
    }

    /**
     * Gets the opened data view count.
     *
     * @return the number of opened data views.
     */
    public abstract int getOpenCount();

    /**
     * Checks if a data view is a primary data view.
     *
     * @param dataView the data view.
     * @return true if the data view is a primary data view.
     */
    public boolean isPrimaryDataView(DataModelView dataView) {
        DataModel dm = getApplicationUIManager2().getApplication().getDataModel(dataView);
        return dm != null && dm.isPrimary();
    }

    /**
     * Checks if a data view can be uninstalled without closing its data model.
     *
     * @param dataView the data view.
     * @return true if the data model is not primary, or if the data view is not the first view of its data model.
     */
    public boolean isSoleView(DataModelView dataView) {
        DataModel dm = getApplicationUIManager2().getApplication().getDataModel(dataView);
        if (dm != null) {
            DataModelView[] dataViews = getApplication().getDataViews(dm);
            if (!dm.isPrimary()) {
                // Non-primary models always give true. A null model, or a primary model with no
                // views, gives false.
                return true;
            }
            if (dataViews.length > 0) {
                return dataViews[0] != dataView;
            }
        }
        return false;
    }

    /**
     * Attaches the new data view to the container.
     *
     * @param newView   the new data view
     * @param container the container to receive the data view
     */
    public abstract void attachDataView(DataModelView newView, Container container);

    /**
     * Formats the title for the data model.
     *
     * @param view         the data model to format
     * @param defaultTitle a default title
     * @return the formatted title
     */
    public abstract String formatTitle(DataModel view, String defaultTitle);

    /**
     * Checks if the given container is iconified.
     *
     * @param container a container
     * @return true if the container is iconified
     */
    public abstract boolean isIconified(Container container);

    /**
     * Gets the containers currently hosted by this manager.
     *
     * @return the array of containers.
     */
    public abstract Container[] getAllContainers();

    /**
     * Removes a container from the window manager.
     *
     * @param container the container to be removed
     */
    public abstract void removeContainer(Container container);

    /**
     * Adds a container to the window manager.
     *
     * @param container the container to be added
     */
    public abstract void addContainer(Container container);

    /**
     * Rearranges all primary containers.
     */
    public void rearrangeAll() {
        arrangeContainers(getPrimaryContainers());
    }

    /**
     * Resets the user resize state of the container, adds it, and restores its user resize size if one is set.
     *
     * @param container the candidate container
     */
    public void resetContainerSize(Container container) {
        resetUserResize(container);
        addContainer(container);
        Dimension userSize = getUserResizeSize(container);
        // A stored width of 0 counts as no user size, and the size set by addContainer is kept.
        if (userSize != null && userSize.width != 0) {
            // reset the flag so it won't affect our operation on the container
            resetUserResize(container);
            container.setSize(userSize);
        }
    }

    /**
     * Arranges the containers to be in their "normal" positions, cascaded if more than one.
     *
     * @param containers the containers to rearrange
     */
    public void arrangeContainers(Container[] containers) {
        for (Container container : containers) {
            resetContainerSize(container);

            // rebinds to the current data view
            attachDataView(null,  container);
        }

        // Positioning runs only after every container has been sized and rebound. Each container
        // after the first is cascaded from its predecessor in primary order, which this pass has
        // already placed.
        for (int i = 0; i < containers.length; i++) {
            if (i != 0) {
                cascadeContainer(containers[i]);
            }
            else {
                containers[i].setLocation(0, 0);
            }
        }
    }

    /**
     * Creates the frame if this plugin is tabbed and no frame exists yet.
     */
    void ensureFrame() {
        // Only tabbed managers own a frame, and it is created at most once.
        if (!isTabbed() || frame != null) {
            return;
        }
        frame = createFrame();
        onFrameCreated(getFrame());
    }

    /**
     * Gets the single primary frame.
     *
     * @return the frame
     */
    /**
     * Gets the factory of the tabbed document pane, or null to use the default one.
     */
    public DocumentPaneFactory getDocumentPaneFactory() {
        return documentPaneFactory;
    }

    public void setDocumentPaneFactory(DocumentPaneFactory documentPaneFactory) {
        this.documentPaneFactory = documentPaneFactory;
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Shows the frame once if this plugin is tabbed.
     */
    public void showFrame() {
        if (!isTabbed()) {
            return;
        }
        // The frame is shown at most once, because nothing shown here clears the visible flag.
        // ensureFrame() must have run first, or frame is null.
        if (isFrameVisible()) {
            return;
        }
        frame.setVisible(true);
        markFrameVisible();
    }

    /**
     * Called when the primary frame is created. Does nothing by default.
     *
     * @param f the frame
     */
    protected void onFrameCreated(JFrame f) {
    }

    protected JFrame createFrame() {
        JFrame frame = new JFrame();
        // The key must match the one findApplication reads.
        frame.getRootPane().putClientProperty("JDAF Application", getApplication());
        // Closing the window does not hide or dispose it by itself, so every close goes through
        // this manager.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout(0, 0));
        return frame;
    }

    /**
     * Gets the count of "normal" containers - primarily for counting purposes.
     *
     * @return the number of containers open
     */
    public int getContainerCount() {
        return getAllContainers().length;
    }

    /**
     * Creates a name formatter. By default, it is the simple {@link DefaultWindowTitleFormatter}.
     *
     * @return the name formatter
     */
    protected DataViewTitleProvider createNameFormatter() {
        return new DefaultWindowTitleFormatter();
    }

    /**
     * Closes all data views, asking the user first when the exit dialog applies. If closing fails and no close is
     * pending, all containers are disposed.
     *
     * @return true if no data view remains
     */
    public boolean tryExit() {
        boolean success;
        if (getApplication().getApplicationUIManager().isConfirmExitEnabled()) {
            if (getDataViewCount() == 0) {
                success = closeAll();
            }
            else {
                if (getApplication().getApplicationUIManager().getActionRegistry().getQueuedRequest("exitDialog").isSuppressed()) {
                    success = closeAll();
                }
                else {
                    // Any dialog result other than 0 returns false at once and leaves every data
                    // view and container open.
                    if (DialogRequest.dispatchRequest(getApplication(), getApplication().getApplicationUIManager().getActionRegistry().getQueuedRequest("exitDialog")).getCode() != 0) {
                        // cancel
                        return false;
                    }
                    success = closeAll();
                }
            }
        }
        else {
            success = closeAll();
        }
        // When closing did not finish and no close is pending or was vetoed, every remaining
        // container is disposed. A pending close only has its flag cleared and keeps its containers.
        if (!success) {
            if (!pendingClose && !closeVetoed) {
                Container[] containers = getAllContainers();
                for (int i = 0; i < containers.length; i++) {
                    Container container = containers[i];
                    disposeContainer(container);
                }
            }
            else {
                pendingClose = false;
            }
        }
        // Containers can outlive their data views here; the current one is released so no empty
        // container stays registered.
        if (getContainerCount() != 0 && getDataViewCount() == 0) {
            Container c = getCurrentContainer();
            if (c != null) {
                releaseContainer(c);
            }
        }
        return getDataViewCount() == 0;
    }

    /**
     * Disposes of a container.
     *
     * @param container the container to be disposed
     */
    protected abstract void disposeContainer(Container container);

    /**
     * Creates the user resize helper of a container.
     *
     * @param container the container
     * @return the user resize helper
     */
    protected abstract ResizableView createUserResize(Container container);

    /**
     * Rebinds the container of a data model when its name or dirty state changes.
     *
     * @param evt the property change event
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (!(evt.getSource() instanceof DataModel)) {
            return;
        }
        DataModel model;
        // Only "Name" and "Dirty" changes from a DataModel source rebind; all other properties
        // are ignored.
        if ((evt.getPropertyName()).equals("Name")) {
            model = (DataModel) evt.getSource();
        }
        else if ((evt.getPropertyName()).equals("Dirty")) {
            model = (DataModel) evt.getSource();
        }
        else {
            return;
        }
        bindDataModel(getContainerForView(getApplication().getDataView(model)), model);
    }

    /**
     * Attempts to find the data view for the given container.
     *
     * @param container the container to look at
     * @return the data view (possibly null.)
     */
    public DataModelView findDataViewOf(Container container) {
        Container c = findRootComponent(container);
        if (c != null) {
            return getDataViewByComponent(c);
        }
        return null;
    }

    /**
     * Registers a data view with its view component and its container.
     *
     * @param container the view container.
     * @param dataView  the associated data view
     * @param dataModel the data model, not used
     */
    protected void registerDataView(Container container, DataModelView dataView, DataModel dataModel) {
        if (dataView == null) {
            return;
        }

        // A view component registered twice keeps only the latest data view. A null data view is
        // ignored.
        componentDataViews.put(dataView.getViewComponent(), dataView);
        dataViewContainers.put(dataView, container);
    }

    /**
     * Unregisters a data view from its view component and its container.
     *
     * @param container the view container
     * @param dataView  the associated data view
     */
    protected void unregisterDataView(Container container, DataModelView dataView) {
        // dataView must not be null; its view component is read before anything is removed.
        componentDataViews.remove(dataView.getViewComponent());
        dataViewContainers.remove(dataView);
    }

    /**
     * Maps the data view to its container. If the container root pane has no user resize helper, one is created.
     *
     * @param container the view container
     * @param dataView  the associated data view, possibly already mapped
     */
    protected void mapDataView(Container container, DataModelView dataView) {
        if (dataView == null) {
            return;
        }

        // associate with the container
        dataViewContainers.put(dataView, container);
        // Only one resize helper is created per root pane. The lookup reads the "jide.user.resize"
        // client property, so a helper that createUserResize() does not store there is created
        // again on the next call.
        ResizableView resize = (ResizableView) ((RootPaneContainer) container).getRootPane().getClientProperty(
                "jide.user.resize");
        if (resize != null) {
            return;
        }
        createUserResize(container);
    }

    /**
     * Releases a container: its data views are removed from the manager, the container is unregistered and its user
     * resize helper is disposed.
     *
     * @param container the container to release
     */
    protected void releaseContainer(Container container) {
        DataModelView[] views = getDataViewsOf(container);
        for (int i = 0; i < views.length; i++) {
            // Only the view-to-container entries are dropped. The component-to-view entries are
            // removed only by unregisterDataView.
            dataViewContainers.remove(views[i]);
        }
        // (no container registry exists in this framework: getApplicationUIManager2().getContainerRegistry().unregister(container))
        if (layoutManager != null) {
            layoutManager.uninstallSplitLayout(container);
        }
        ResizableView resize = (ResizableView) ((RootPaneContainer) container).getRootPane().getClientProperty(
                "jide.user.resize");
        if (resize == null) {
            return;
        }
        resize.relayout();
    }

    /**
     * Gets the distinct data views mapped to the container.
     *
     * @param container the container
     * @return the data views of the container
     */
    public DataModelView[] getDataViewsOf(Container container) {
        List views = new ArrayList();
        // A container that holds no view returns an empty array without scanning the map.
        if (!dataViewContainers.containsValue(container)) {
            return (DataModelView[]) views.toArray(new DataModelView[views.size()]);
        }
        Iterator it = dataViewContainers.keySet().iterator();
        while (it.hasNext()) {
            DataModelView dataView = (DataModelView) it.next();
            if (dataViewContainers.get(dataView) == container && !views.contains(dataView)) {
                views.add(dataView);
            }
        }
        return (DataModelView[]) views.toArray(new DataModelView[views.size()]);
    }

    /**
     * Turns off the automatic size of the container's user resize helper, if any.
     *
     * @param container the container being resized.
     */
    protected void resetUserResize(Container container) {
        if (container == null) {
            return;
        }
        ResizableView sdi = (ResizableView) ((RootPaneContainer) container).getRootPane()
                .getClientProperty("jide.user.resize");
        if (sdi == null) {
            return;
        }
        sdi.setAutoSize(false);
    }

    /**
     * Closes all open data views when closing the application.
     *
     * @return true if no data view remains
     */
    public boolean closeAll() {
        closingInProgress = true;
        Container prev = null;

        // Loops until a pass leaves the current container unchanged, a close becomes pending, or
        // no container is current. If nothing is current on entry, prev and the current container
        // are both null and the loop never runs.
        while (prev != getCurrentContainer() && !pendingClose) {
            prev = getCurrentContainer();

            if (prev == null) {
                break;
            }

            DataModelView dataView = findDataViewOf(prev);

            if (dataView != null) {
                handleDataViewChange(this, dataView);
                // If the container no longer resolves to a data view after the first close, each
                // remaining view in it is closed through the handler registered for its model's
                // class.
                if (findDataViewOf(prev) == null) {
                    DataModelView[] views = getDataViewsIn(prev);
                    for (int i = 0, n = views.length; i < n; i++) {
                        DataModelView view = views[i];
                        DataModel model = getApplication().getDataModel(view);
                        handleDataViewChange(getApplicationUIManager2()
                                .getViewHandle(model.getClass()), view);
                    }
                }
            }
            else {
                closeIfLast(prev);
                // Models are closed only when closeIfLast left views mapped to the container.
                if (countDataViews(prev) != 0) {
                    closeDataModels(prev);
                }
            }
        }
        // A view whose container was never listed (its construction failed before the container
        // was shown) is not reached by the loop; it is closed here, or Exit could never succeed.
        DataModelView[] unlisted = (DataModelView[]) dataViewContainers.keySet().toArray(new DataModelView[0]);
        for (int i = 0; i < unlisted.length && !pendingClose; i++) {
            if (!Arrays.asList(getAllContainers()).contains(getContainerForView(unlisted[i]))) {
                handleDataViewChange(this, unlisted[i]);
            }
        }
        // Both flags are cleared on every exit from the loop, so a pending close stops only this
        // one pass.
        closeVetoed = pendingClose;
        pendingClose = false;
        closingInProgress = false;

        return getDataViewCount() == 0;
    }

    /**
     * Closes the non-primary data models of the data views in the container. Errors are logged.
     *
     * @param container the container
     */
    protected void closeDataModels(Container container) {
        DataModelView[] views = getDataViewsOf(container);
        for (int i = 0; i < views.length; i++) {
            DataModelView view = views[i];
            DataModel data = getApplication().getDataModel(view);
            // Primary models and models that are already closed are skipped. A failed close is
            // logged and the loop moves on to the next view.
            if (data != null && !data.isPrimary()) {
                try {
                    if (!data.isClosed()) {
                        getApplication().closeData(data);
                    }
                }
                catch (DataModelException e) {
                    com.jidesoft.application.Application2.logError(
                            "Error closing DataModel \"" + data.getName() + "\"",
                            e);
                }
            }
        }
    }

    /**
     * Gets the data view count in the window manager.
     *
     * @return the count of data views attached to this plugin.
     */
    public int getDataViewCount() {
        return dataViewContainers.size();
    }

    /**
     * Checks a flag indicating closing operation in progress.
     *
     * @return true if in progress of closing
     */
    public boolean isClosingInProgress() {
        return closingInProgress;
    }

    /**
     * Sets the closing flag state.
     *
     * @param inProgress true to indicate that a closing operation is in progress.
     */
    protected void setClosingInProgress(boolean inProgress) {
        closingInProgress = inProgress;
    }

    /**
     * Checks if the window manager has been initialized.
     *
     * @return true if already initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Releases the container if no data view is left in it, {@link GUIApplication#isExitApplicationOnLastDataView()}
     * is true and the container is a displayable frame or internal frame.
     *
     * @param container the candidate container
     */
    public void closeIfLast(Container container) {
        if (findDataViewOf(container) != null) {
            return;
        }
        if (!getApplication().isExitApplicationOnLastDataView()) {
            return;
        }
        // Only displayable JFrames and JInternalFrames are released. Other container types are
        // left alone.
        if (container instanceof JFrame) {
            if (!((JFrame) container).isDisplayable()) {
                return;
            }
            releaseContainer(container);
            return;
        }
        if (container instanceof JInternalFrame) {
            if (!((JInternalFrame) container).isDisplayable()) {
                return;
            }
            releaseContainer(container);
            return;
        }
    }

    /**
     * Indicates that the plugin has been started yet or not.
     *
     * @return Returns the started.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Marks the plugin as having been started yet or not.
     *
     * @param started The started to set.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Implementation of a {@link DataViewHandler} method which is notified when a data view is activated.
     * <p/>
     * In this method, the current container is bound to the focused data model.
     *
     * @param event the data view event
     */
    @Override
    public void dataViewActivated(DataViewEvent event) {
        // Inactive events are ignored entirely, including the superclass handling.
        if (event.isActive()) {
            super.dataViewActivated(event);
            if (getCurrentContainer() == null) {
                return;
            }
            bindDataModel(getCurrentContainer(), getApplication().getFocusedModel());
        }
    }

    /**
     * Implementation of a {@link DataViewHandler} method which is notified when a data view is closing.
     * <p/>
     * For an active event, an open data model is detached and closed; otherwise its views are unregistered and the
     * container is released or the application exits. For an inactive event, an open primary data model is closed,
     * or only the data view uninstalled.
     * <p/>
     * When no data view is left and {@link GUIApplication#isExitApplicationOnLastDataView()} is set, the application
     * exits in document mode, or the container is released.
     *
     * @param event the data view event
     */
    @Override
    public void dataViewClosing(DataViewEvent event) {
        if (event.isActive()) {
            DataModel model = getApplication().getDataModel(event.getDataView());
            // The view is detached from its container before the model is closed. A failed close
            // is logged and leaves the model open.
            if ((model != null) && (!model.isClosed())) {
                attachDataView(null, getContainerForView(event.getDataView())); // detach the view from its container
                try {
                    getApplication().closeData(model);
                }
                catch (DataModelException e) {
                    com.jidesoft.application.Application2.logError(
                            "Error closing DataModel \"" + model.getName() + "\"",
                            e);
                }
            }
            else {
                DataModelView[] views = getApplication().getDataViews(model);
                for (int i = 0; i < views.length; i++) {
                    DataModelView view = views[i];
                    // The other views of the model are unregistered first, then the view that
                    // raised the event.
                    if (view != event.getDataView()) {
                        unregisterDataView(event.getContainer(), view);
                    }
                }
                unregisterDataView(event.getContainer(), event.getDataView());

                boolean exitOnLast = getApplication().isExitApplicationOnLastDataView();
                if (exitOnLast) {
                    // The application exits only when no view is open and it is not originating.
                    // Otherwise only the container is released.
                    if (getOpenCount() == 0 && !getApplication().isOriginating()) {
                        getApplication().exit(0);
                    }
                    else {
                        releaseContainer(event.getContainer());
                    }
                }
                else if (getOpenCount() == 0 && !isTabbed()) {
                    if (!getApplication().isOriginating()) {
                        getApplication().exit(0);
                    }
                }
                else {
                    releaseContainer(event.getContainer());
                }
            }
        }
        else {
            DataModel model = getApplication().getDataModel(event.getDataView());
            if (isPrimaryDataView(event.getDataView()) &&
                    model != null && !model.isClosed()) {
                // The model is known to be primary here, so true means this is not its first view
                // and only the view is uninstalled. Closing the first view closes the whole model.
                if (isSoleView(event.getDataView())) {
                    getApplication().uninstallDataView(event.getDataView(), model);
                }
                else {
                    try {
                        getApplication().closeData(model);
                    }
                    catch (DataModelException e) {
                        // ignored here
                    }
                }
            }
        }
        // The code below runs only when nothing is open, exit-on-last-data-view is set and
        // isExitOnLastClose() returns false.
        if (getOpenCount() != 0 || !getApplication().isExitApplicationOnLastDataView() || isExitOnLastClose()) {
            return;
        }
        if (getApplicationUIManager2().isDocumentMode()) {
            if (getApplication().isExitApplicationOnLastDataView()) {
                // A running exit is not started again; in that case the container is released
                // instead.
                if (!getApplication().isExiting()) {
                    getApplication().exit(0);
                    return;
                }
            }
        }
        releaseContainer(event.getContainer());
    }

    /**
     * Override to keep the container when the last data view is closed.
     *
     * @return true to skip releasing the container after the last data view is closed; false by default
     */
    protected boolean isExitOnLastClose()
    {
        return false;
    }

    /**
     * Implementation of a {@link DataViewHandler} method which is notified when the data model of a view is saved. The
     * data model is bound to, then unbound from the current container.
     */
    @Override
    public void dataModelSaved(DataModelEvent event) {
        // The model is bound and then unbound so the container picks up its saved state and does
        // not stay bound to it.
        bindDataModel(getCurrentContainer(), event.getDataModel());
        unbindDataModel(getCurrentContainer(), event.getDataModel());
    }

    /**
     * Implementation of a {@link DataViewHandler} method which is notified when a data view closes. For an active
     * event, no data view is attached.
     *
     * @param event the current data view event to process
     */
    @Override
    public void dataViewClosed(DataViewEvent event) {
        if (event.isActive()) {
            attachDataView(null, null);
        }
    }

    /**
     * Notifies the data view listeners among the lifecycle listeners of the application.
     *
     * @param lifecycle the lifecycle id of the event
     */
    protected void notifyLifecycle(int lifecycle) {
        ApplicationListener[] listeners = getApplication()
                .getLifecycleListeners();
        // The event is built only once at least one DataViewStateListener exists, and that one
        // instance is shared by all of them. A type matching neither case reaches no listener.
        DataViewStateEvent lifecycleEvent = null;
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof DataViewStateListener) {
                if (lifecycleEvent == null) {
                    lifecycleEvent = new DataViewStateEvent(
                            getApplication(), lifecycle);
                }
                // Dispatch uses the type stored in the event, not the lifecycle argument directly.
                switch (lifecycleEvent.getKind()) {
                case 453427:
                    ((DataViewStateListener) listeners[i])
                            .onDataViewEntered(lifecycleEvent);
                    break;
                case 453428:
                    ((DataViewStateListener) listeners[i])
                            .onDataViewExited(lifecycleEvent);
                    break;
                }
            }
        }
    }

    /**
     * @return the cascadeLocation
     */
    public Point getCascadeLocation() {
        return cascadeLocation;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    /**
     * @see #setLayoutEnabled(boolean)
     */
    protected SplitApplicationLayout createLayoutManager() {
        return new SplitApplicationLayout(getApplication());
    }

    protected boolean isFrameVisible() {
        return frameVisible;
    }

    protected void markFrameVisible() {
        frameVisible = true;
    }
}
