package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;


import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.utils.SystemInfo;

/**
 * Windows UI that places data views into JFrames. When {@link #isMultiDocument()} is set, several data views share a frame and are
 * managed by a {@link TabbedDocumentManager} helper.
 */
public abstract class SDIApplicationWindowsUI extends DataViewWindowManager {


    /**
     * Frame list, shared across threads. Index 0 is the current frame that getCurrentContainer() returns;
     * onContainerAdded(Container) and mapDataView(Container, DataModelView) put frames at the head, and releaseContainer(Container) removes them.
     */
    private List frames = Collections.synchronizedList(new ArrayList());
    private boolean exitOnLastDataView;
    private boolean multiDocument;
    private TabbedDocumentManager documentManager;
    private boolean singleFrameMode;
    private boolean swappingView;
    private boolean maximized;



    /**
     * Creates the windows UI for the given application.
     *
     * @param launcher the application
     */
    public SDIApplicationWindowsUI(GUIApplication launcher) {
        super(launcher);
        // isExitOnLastDataView() is on by default; style 16 also turns on the helper mode.
        launcher.setNewDataOnRun(true);
        setExitOnLastDataView(true);
        if (getApplication().isApplicationStyle(16)) {
            setMultiDocument(true);
        }
    }



    @Override
    public void onApplicationUIManagerChanged(ApplicationLauncher launcher) {
        // Style 16 and single-open applications use setWindowIndex(1); multiple opens use setWindowIndex(2).
        if (getApplication().isApplicationStyle(16)) {
           setWindowIndex(1);
        } else if (getApplication().isAllowsMultipleOpens()) {
           setWindowIndex(2);
        } else {
           setWindowIndex(1);
        }
        super.onApplicationUIManagerChanged(launcher);
    }



    /**
     * Whether the last frame state change was a maximize, so that newly laid out frames are maximized too.
     */
    public boolean isMaximized() {
        return maximized;
    }

    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
    }

    public boolean isSingleFrameMode() {
        return singleFrameMode;
    }

    /**
     * If set to true, a frame that already holds a data view accepts another one instead of failing, and an existing
     * frame is reused for newly bound data views.
     *
     * @param singleFrameMode whether frames are reused.
     */
    public void setSingleFrameMode(boolean singleFrameMode) {
        this.singleFrameMode = singleFrameMode;
    }

    @Override
    protected boolean isExitOnLastClose() {
        boolean exit;
        // Outside the helper mode, and when getApplicationUIManager2().isDockSupported() is false, this always returns false.
        if (isMultiDocument() || getApplicationUIManager2().isDockSupported()) {
            exit = !getApplication().isExitApplicationOnLastDataView();
        } else {
            exit = false;
        }

        return exit;
    }

    @Override
    protected void addDataViewComponent(Container container, Component dataViewComponent) {
        Container contentContainer = DockingSupport.getMainContainer(getApplicationUIManager2(), (RootPaneContainer) container);
        if (getApplicationUIManager2().isOwnsWindow() && getApplicationUIManager2().isDockSupported()) {
            ((JComponent) contentContainer).setOpaque(false);
        }
        super.addDataViewComponent(container, dataViewComponent);
    }

    /**
     * Moves an active frame to the head of the frame list; otherwise requests the focus for it.
     *
     * @param container the frame
     */
    @Override
    public void onContainerAdded(Container container) {
        if (((JFrame) container).isActive()) {
            // Removing first keeps the frame in the list only once.
            if (frames.contains(container)) {
                frames.remove(container);
            }
            frames.add(0, container);
        } else {
            container.requestFocus();
        }
    }



    /**
     * Returns the window which contains the DataView
     */
    @Override
    public Container findDataViewContainer(Container dataViewComponent) {
        if (isMultiDocument()) {
            return (Container) documentManager.getFrameComponent(dataViewComponent);
        } else {
            return super.findDataViewContainer(dataViewComponent);
        }
    }



    @Override
    public Container getRootContainer() {
        // Returns null when no frame exists.
        if (frames.size() <= 0) {
            return null;
        }

        JFrame frame = (JFrame) getCurrentContainer();
        if(isMultiDocument()){
            return documentManager.getActiveView(frame);
        }else{
            return findRootComponent(frame);
        }
    }


    /**
     * Returns the frame at the head of the frame list, or null if there is none.
     */
    @Override
    public Container getCurrentContainer() {
        synchronized (frames) {
            return frames.size() <= 0 ? null : (Container) frames.get(0);
        }
    }

    /**
     * Returns the frames holding the primary data models.
     */
    @Override
    public Container[] getPrimaryContainers() {
        if (isMultiDocument()) {
            List list = new ArrayList();

            DataModel[] dataModels = getApplication().getPrimaryDataModels();
            for (DataModel dataModel : dataModels) {
                DataModelView dataView = getApplication().getDataView(dataModel);
                Container frame = getContainerForView(dataView);
                // Several primary models may share one frame. Each frame is listed once, in the
                // order of its first model.
                if (!list.contains(frame)) {
                    list.add(frame);
                }
            }
            return (Container[]) list.toArray(new Container[list.size()]);
        }
        else {
            return super.getPrimaryContainers();
        }
    }

    @Override
    public void tileVertically() {
        Container currentContainer = getCurrentContainer();
        DataModelView frontView = findDataViewOf(currentContainer);

        if (multiDocument) {
            int index = documentManager.indexOfDocument(currentContainer, frontView);
            // Moves to the next view in the same frame; from the last view it falls back to
            // super.tileVertically().
            if (index < documentManager.getDocumentCount(currentContainer) - 1) {
                documentManager.selectTab(currentContainer, index + 1);
            } else {
                super.tileVertically();
            }
        } else {
            super.tileVertically();
        }
    }

    @Override
    public void tileHorizontally() {
        Container currentContainer = getCurrentContainer();
        DataModelView frontView = findDataViewOf(currentContainer);

        if (multiDocument) {
            int index = documentManager.indexOfDocument(currentContainer, frontView);
            // Moves to the previous view in the same frame; from the first view it falls back to
            // super.tileHorizontally().
            if (index > 0) {
                documentManager.selectTab(currentContainer, index - 1);
            } else {
                super.tileHorizontally();
            }
        } else {
            super.tileHorizontally();
        }
    }

    public boolean isMultiDocument() {
        return multiDocument;
    }

    /**
     * Turns on or off the mode in which data views are managed by the {@link TabbedDocumentManager} helper, creating it when needed.
     *
     * @param multiDocument whether the mode is on.
     */
    public void setMultiDocument(boolean multiDocument) {
        this.multiDocument = multiDocument;
        if (multiDocument) {
            if (documentManager == null) {
                documentManager = createDocumentManager();
            }
        }
    }

    public TabbedDocumentManager getDocumentManager() {
        return documentManager;
    }

    @Override
    public Container[] getAllContainers() {
        return (Container[]) frames.toArray(new Container[frames.size()]);
    }

    @Override
    public boolean isTabbed() {
        return false;
    }

    @Override
    public Frame getActiveFrame() {
        return (Frame) getCurrentContainer();
    }

    @Override
    public String formatTitle(DataModel dataModel, String name) {
        String text = name;
        int k = 1;
        // The suffix starts just past the primary data model count and goes up until the name is
        // unused. For example, with "Doc" taken and 3 primary models, the tries are "Doc4", then
        // "Doc5".
        while (getApplication().getDataModel(text) != null) {
            text = name + "" + (getApplication().getPrimaryDataModelCount() + k++);
        }
        return text;
    }

    @Override
    public void addContainerListener2(InternalFrameWindowListener containerlistener) {
        super.addContainerListener2(containerlistener);
        Container[] containers = getAllContainers();
        for (Container container : containers) {
            final JFrame frame = (JFrame) container;
            frame.addWindowListener(containerlistener);
        }
    }

    /**
     * Creates a frame without a data view and shows it, on the event dispatch thread.
     */
    @Override
    public void refreshLayout() {
        final JFrame frame = DockingSupport.createCompatibleFrame(getApplication().getApplicationUIManager());

        if(isMultiDocument()){
            documentManager.registerFrame(frame);
        }
        registerDataView(frame, null, null);
        bindDataModel((Container) frame, (DataModel) null);
        unbindDataModel((Container) frame, (DataModel) null);

        if (SwingUtilities.isEventDispatchThread()) {
            mapDataView(frame, (DataModelView) null);
        } else {
            try {
                // This blocks until the frame is shown on the event dispatch thread. A failure
                // inside is rethrown with its own cause.
                SwingUtilities.invokeAndWait(new DialogShowTask(this, frame));
            }
            catch (InvocationTargetException e) {
                throw new RuntimeException("Dialog Failed to start.", e.getTargetException());
            }
            catch (Exception e) {
                throw new RuntimeException("Dialog Failed to start.", e);
            }
        }
    }

    /**
     * Posts a window-closing event for the frame.
     *
     * @param container the frame
     */
    @Override
    protected void disposeContainer(Container container) {
        final WindowEvent winClosing = new WindowEvent(((JFrame) container), WindowEvent.WINDOW_CLOSING);
        // The event is only queued, so the frame closes later on the event dispatch thread, not
        // before this returns.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(winClosing);
    }



    /**
     * Registers the data view with the frame and adds its component. A frame that already holds a data view only
     * accepts another one if {@link #isSingleFrameMode()} is set.
     */
    @Override
	protected void registerDataView(Container container, DataModelView dataView, DataModel dataModel) {
        if (dataView != null) {
            super.registerDataView(container, dataView, dataModel);
            if (isMultiDocument()) {
                documentManager.openDocument((JFrame) container, dataView, dataModel);
                dataView.init(getApplication());
                return;
            }

            // Without the helper, a frame takes a second data view only in single-frame mode;
            // otherwise this throws.
            if (findDataViewOf(container) == null || isSingleFrameMode()) {
                addDataViewComponent(container, (Component) new DataViewContainer(dataView));
                container.validate();
                dataView.init(getApplication());
                return;
            }
            throw new IllegalStateException("Default DataView already exists in this window.");
        }
    }

    /**
     * Unregisters the data view from the frame. Nothing more happens while its data model is still open.
     */
    @Override
    protected void unregisterDataView(Container container, DataModelView dataView) {
        if (isMultiDocument()) {
            if (documentManager.closeDocument((JFrame) container, dataView)) {
                super.unregisterDataView(container, dataView);
            }
        }

        DataModel dataModel = getApplication().getDataModel(dataView);
        // While the data model is still open, only the helper unregisters the view; the frame and
        // application stay as they are.
        if (dataModel != null && !dataModel.isClosed()) {
            return;
        }
        if (isMultiDocument()) {
            // With the helper on, the application exits once isExitOnLastDataView() is set, no data views are left
            // and it is not originating.
            if (isExitOnLastDataView() && getOpenCount() == 0 && !getApplication().isOriginating()) {
                getApplication().exit(0);
                return;
            }
            super.unregisterDataView(container, dataView);
        }
        else {
            removeDataViewComponent(container, getWrapperFor(dataView));
            super.unregisterDataView(container, dataView);
        }
    }

    /**
     * Sets up the frame for the data view and shows it.
     */
    @Override
    public void mapDataView(Container container, final DataModelView dataView) {
        if (!(container instanceof JFrame)) {
            throw new IllegalArgumentException("Window is not a JFrame. This SDIApplicationWindowsUI is only compatible with JFrames.");
        }
        final JFrame frame = (JFrame) container;
        frame.addWindowStateListener(new FrameStateListener(this));
        super.mapDataView(container, dataView);

        // A new frame goes to the head, and a frame already listed is not added again.
        if (!frames.contains(container)) {
            frames.add(0, container);
        }

        applyMenuBar(frame, getApplication().getApplicationUIManager().getMenuManager());
        applyDataViewsToFrame(frame, getApplication().getApplicationUIManager().getWindowManager());
        frame.addComponentListener(new ComponentMoveListener(this));

        InternalFrameWindowListener[] listeners = getContainerListeners();
        for (InternalFrameWindowListener listener : listeners) {
            frame.addWindowListener(listener);
            // Each listener gets a synthetic event with id -1 right after it is registered.
            listener.onActivate(new WindowEvent(frame, -1));
        }

        // Closing goes only through the window listeners added above; Swing itself neither hides
        // nor disposes the frame.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        ApplicationLauncher appLauncher = getApplication().getApplicationUIManager();
        // When the UI manager's isActionSupported() and isDockSupported() are both false, the frame is always arranged.
        // Otherwise it is arranged only if isLifecycleEnabled() holds and the stored layout is not loaded, or, without it, if
        // it is not yet visible.
        if (!appLauncher.isActionSupported() && !appLauncher.isDockSupported()) {
            arrangeContainer(frame);
        }
        else if (appLauncher.isLifecycleEnabled()) {
            if (appLauncher.isFramePersistent() && DockingSupport.hasLayoutData(getApplicationUIManager2(), (Container) frame)) {
                DockingSupport.loadLayout(appLauncher, frame);
            }
            else {
                DockingSupport.resetToDefaultLayout(appLauncher, frame);
                arrangeContainer(frame);
            }
        }
        else if (!frame.isVisible()) {
            DockingSupport.resetToDefaultLayout(appLauncher, frame);
            arrangeContainer(frame);
        }

        final DataViewCustomizer[] customizers = getFrameListeners();
        for (DataViewCustomizer customizer : customizers) {
            try {
                // A failing customizer is logged, and the remaining customizers still run.
                customizer.customizeWindow(this, frame);
            }
            catch (RuntimeException re) {
                com.jidesoft.application.Application2.logError("Error in WindowCustomizer", re);
            }
        }
        // notifyLifecycle(453427) runs only for the first frame in the list; notifyLifecycle(453428) runs after every show.
        if (frames.size() == 1) {
            notifyLifecycle(453427);
        }
        frame.setVisible(true);

        // Maximizing happens after setVisible, and only if the frame is not already maximized.
        if (isMaximized() && !isContainerMaximized(container)) {
            maximizeContainer(container);
        }

        setUserResizeSize(container, container.getSize());

        notifyLifecycle(453428);
    }


    public void maximizeContainer(Container container) {
        resetUserResize(container);
        JFrame frame = (JFrame) container;
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }


    @Override
    public void removeContainer(Container container) {
        resetUserResize(container);
        JFrame frame = (JFrame) container;
        frame.setExtendedState(Frame.ICONIFIED);
    }

    @Override
    public void addContainer(Container container) {
        resetUserResize(container);
        final JFrame frame = (JFrame) container;
        frame.setExtendedState(JFrame.NORMAL);
        fitToScreen(container);
    }

    /**
     * Sizes the frame and sets its location.
     */
    protected void sizeAndPlaceContainer(Container container) {
        final Container target = findRootComponent(container);

        // Size comes from getPreferredSize() first, then from the target's preferred size (only when the UI
        // manager's isDockSupported() is true), else from pack().
        if (getApplication().getApplicationUIManager().isDockSupported()) {
            if (getPreferredSize() != null) {
                container.setSize(getPreferredSize());
            }
            else if (target != null && target.getPreferredSize() != null) {
                container.setSize(target.getPreferredSize());
            }
            else {
                ((JFrame) container).pack();
            }
        }
        else {
            if (getPreferredSize() != null) {
                container.setSize(getPreferredSize());
            }
            else {
                ((JFrame) container).pack();
            }
        }
        // Frames go to getCascadeLocation() unless multiple opens are allowed and getDataViewCount() is not negative; then
        // cascadeContainer(container) places them.
        if (!getApplication().isAllowsMultipleOpens()) {
            container.setLocation(getCascadeLocation());
        } else if (getDataViewCount() < 0) {
            container.setLocation(getCascadeLocation());
        } else {
            cascadeContainer(container);
        }
    }


    /**
     * Sizes and places the frame, then maximizes it or fits it to the screen.
     *
     * @param container to be arranged.
     */
    public void arrangeContainer(Container container) {
        resetUserResize(container);
        sizeAndPlaceContainer(container);
        if (isMaximized()) {
            maximizeContainer(container);
        } else {
            fitToScreen(container);
        }
    }


    /**
     * Restores an iconified frame and shrinks it to the screen bounds where needed.
     */
    public void fitToScreen(Container container) {
        // Maximized and non-resizable frames are left as they are.
        if (isContainerMaximized(container)) {
            return;
        }

        if (!(((JFrame) container).isResizable())) {
            return;
        }

        resetUserResize(container);
        boolean iconified = isIconified(container);
        if (iconified) {
            addContainer(container);
        }

        if (isSizeRestorable()) {
            Rectangle containerRect = container.getBounds();
            Dimension dim = container.getSize();
            Dimension screenSize = container.getGraphicsConfiguration().getBounds().getSize();
            if (containerRect.width + containerRect.x > screenSize.width) {
                // Only the part past the right screen edge is cut off. For example, x = 100, width
                // = 1000 and screen width 1024 overflow by 76, so the width becomes 924.
                dim.width = containerRect.width - (containerRect.width + containerRect.x - screenSize.width);
            }

            if (containerRect.height + containerRect.y > screenSize.height) {
                dim.height = containerRect.height - (containerRect.height + containerRect.y - screenSize.height);
                // When SystemInfo.isWindows() is true, another 30 pixels come off a height that was cut to the
                // screen.
                dim.height = dim.height - (SystemInfo.isWindows() ? 30 : 0);
            }

            container.setSize(dim);
        }
    }

    @Override
    public boolean isIconified(Container container) {
        resetUserResize(container);
        JFrame frame = (JFrame) container;
        int stateBits = frame.getExtendedState();
        // The whole extended state is compared for equality, so a state that combines ICONIFIED
        // with other bits counts as not iconified.
        stateBits = stateBits == Frame.ICONIFIED ? 1 : 0;
        return (stateBits & 1) != 0;
    }

    public boolean isContainerMaximized(Container container) {
        resetUserResize(container);
        JFrame frame = (JFrame) container;
        int stateBits = frame.getExtendedState();
        // Only an exact MAXIMIZED_BOTH state counts; MAXIMIZED_HORIZ or MAXIMIZED_VERT alone gives
        // false.
        stateBits = stateBits == Frame.MAXIMIZED_BOTH ? 1 : 0;
        return (stateBits & 1) != 0;
    }


    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (isMultiDocument()) {
            documentManager.onDataModelNameChanged(e);
        }
        super.propertyChange(e);
    }


    /**
     * Binds the data view and its data model to a frame, reusing the current frame or creating a new one.
     *
     * @param container unused
     * @param dataView the data view
     * @param dataModel the data model
     */
	public void attach(Container container, DataModelView dataView, DataModel dataModel) {
		if (dataModel != null) {
			dataModel.addPropertyChangeListener(this);
		}
        boolean reusedFrame = false;
        // With the helper on, a frame it already knows takes the new view directly; no frame is
        // created or shown.
        if (isMultiDocument()
                && !documentManager.isEnabled()
                && documentManager.getFrameComponent(getCurrentContainer()) != null) {
            if (dataView == null) {
                return;
            }
            DataViewEvent activating = new DataViewEvent(getApplication(), dataView, getCurrentContainer(), true, 445677);
            getApplication().fireDataViewEvent(activating);
            registerDataView(getCurrentContainer(), dataView, dataModel);
            try {
				dataView.updateView(dataModel);
			} catch (DataModelException ex) {
				com.jidesoft.application.Application2.logError("Error updating DataView", ex);
			}
            if(isMultiDocument()){
				getApplication().setFocusedModel(dataModel);
            }
            DataViewEvent activated = new DataViewEvent(getApplication(), getApplication().getFocusedView(), getCurrentContainer(), true, 445678);
            getApplication().fireDataViewEvent(activated);
			return;
        }

        // whether the frame has to be shown after binding
        boolean newWindow;
        // The checks run in order and the first match wins. If none match, a new window is needed
        // only when the helper is off.
        if (getCurrentContainer() == null) {
            newWindow = true;
        } else if (accepts(this) && getCurrentContainer() != null && getRootContainer() != null) {
            newWindow = true;
        } else if (accepts(this) && getCurrentContainer() == null) {
            newWindow = true;
        } else if (getApplicationUIManager2().isOwnsWindow() && getAllContainers().length == 0) {
            newWindow = true;
        } else if (getCurrentContainer() == null || getRootContainer() == null) {
            newWindow = false;
        } else {
            newWindow = !isMultiDocument();
        }

        JFrame frame;
        // The current frame is reused when no new window is needed, or in single-frame mode even
        // when one is; otherwise a new frame is created.
        if (getCurrentContainer() != null && (!newWindow || this.singleFrameMode)) {
            frame = (JFrame) getCurrentContainer();
            reusedFrame = true;
            DataModelView currentView = findDataViewOf(frame);

            // 1. Remove the old view from the reused frame.
            if (currentView != null && this.singleFrameMode) {
                // swappingView stays true while the old view is removed, so releaseContainer does not dispose this frame
                // and dataViewClosed keeps it for reuse. The finally block clears it again, also
                // on the early return.
                reusedFrame = true;
                swappingView = true;
                try {
                    Container viewContainer = findDataViewContainer(frame);
                    getApplication().fireDataViewEvent(new DataViewEvent(getApplication(), currentView, true, 445679));
                    // If the old view's data model is still registered, binding stops here and the
                    // frame keeps its old view.
                    if (getApplication().getDataModel(currentView) != null) {
                        return;
                    }
                    if (viewContainer != null) {
                        viewContainer.remove(com.jidesoft.swing.JideSwingUtilities.getDescendantOfClass(DataViewContainer.class, viewContainer));
                    }
                    getApplication().fireDataViewEvent(new DataViewEvent(getApplication(), currentView, true, 445680));
                }
                finally {
                    swappingView = false;
                }
            }

            // 2. Notify that the new view is being attached.
            if (dataView != null && !isMultiDocument()) {
                DataViewEvent activating = new DataViewEvent(getApplication(), dataView, getCurrentContainer(), true, 445677);
                getApplication().fireDataViewEvent(activating);
            }
        }
        else {
            frame = DockingSupport.createCompatibleFrame(getApplication().getApplicationUIManager());
        }

        // 3. Create and register the new view
        if (isMultiDocument()) {
            documentManager.registerFrame(frame);
        }

        registerDataView(frame, dataView, dataModel);

        if (dataView != null) {
            try {
                dataView.updateView(dataModel);
            } catch (DataModelException ex) {
                com.jidesoft.application.Application2.logError("Error updating DataView", ex);
            }
        }
        bindDataModel((Container) frame, dataModel);
        unbindDataModel((Container) frame, dataModel);
        // A reused frame is already on screen, so only a new frame is set up and shown.
        if (newWindow) {
            if (!reusedFrame) {
                mapDataView(frame, dataView);
            }
            return;
        }

        // These events are fired only when the frame was not shown by mapDataView(frame, dataView) above.
        if (dataView != null
            && !isMultiDocument()) {
            DataViewEvent activated = new DataViewEvent(getApplication(), getApplication().getFocusedView(), getCurrentContainer(), true, 445678);
            getApplication().fireDataViewEvent(activated);
            DataViewEvent shown = new DataViewEvent(getApplication(), getApplication().getFocusedView(), getCurrentContainer(), true, 445681);
            getApplication().fireDataViewEvent(shown);
        }
    }

    /**
     * Adds a component at the bottom of the frame's content.
     *
     * @param container the Container
     * @param component the component to add.
     */
    public void addToBottom(Container container, Component component) {
        if (component != null && container instanceof RootPaneContainer) {
            Container contentContainer = DockingSupport.getMainContainer(getApplication().getApplicationUIManager(), (RootPaneContainer) container);

            if (!getApplicationUIManager2().isDockSupported()) {
                contentContainer.add(component, "Last");
            }
            else {
                ((JFrame) container).getContentPane().add(component, "Last");
            }
        }
    }

    @Override
    public void handleDataModelChange(DataViewHandler source, DataModelView dview, DataModel dm) {
        JFrame frame;

        if (source == this) {
            attach((Container) null, dview, dm);
            return;
        }

        if (source.accepts(this)
            || getCurrentContainer() == null) {
            frame = DockingSupport.createCompatibleFrame(getApplication().getApplicationUIManager());
        }
        else {
            frame = (JFrame) getCurrentContainer();
        }

        DataViewEvent e = new DataViewEvent(getApplication(), dview, frame, false, 445677);
        getApplication().fireDataViewEvent(e);
        source.attach(frame, dview, dm);
        super.registerDataView(frame, dview, dm);
        if (dview != null) {
            dview.init(getApplication());
        }

        try {
            if (dview != null) {
                dview.updateView(dm);
            }
        } catch (DataModelException e1) {
            com.jidesoft.application.Application2.logError("Error updating DataView", e1);
        }


        if (source.accepts(this)) {
            if (frame != null) {
                // updating the window title
                bindDataModel((Container) frame, (DataModel) null);
                // updating the window icon
                unbindDataModel((Container) frame, (DataModel) null);
                // show the frame
                mapDataView(frame, dview);
            }
        }
        e = new DataViewEvent(getApplication(), dview, frame, dm.isPrimary(), 445678);
        getApplication().fireDataViewEvent(e);
    }

    @Override
    public void handleDataViewChange(DataViewHandler source, DataModelView oldDataView) {
        final Container container;
        if (source == this) {
            detach(getContainerForView(oldDataView), oldDataView);
            return;
        }
        container = getContainerForView(oldDataView);

        DataViewEvent e = new DataViewEvent(getApplication(), oldDataView, container, false, 445679);
        try {
            getApplication().fireDataViewEvent(e);
            source.detach(container, oldDataView);
            super.unregisterDataView(container, oldDataView);
            e = new DataViewEvent(getApplication(), oldDataView, container, false, 445680);
            getApplication().fireDataViewEvent(e);
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Closes the data view: it is unregistered when {@link #isMultiDocument()} is set, or when its closed data model was
     * the last frame's and {@link #isExitOnLastDataView()} is off (the frame stays open, empty, under the title of no
     * data model); otherwise the window listeners receive a window-closing event for the frame.
     *
     * @param container     the frame container.
     * @param dataView the data view to close.
     */
    public void detach(Container container, final DataModelView dataView)
    {
        if (container != null) {
            DataModel dataModel = getApplication().getDataModel(dataView);
            if (isMultiDocument()
                || !isExitOnLastDataView() && getAllContainers().length == 1 && (dataModel == null || dataModel.isClosed())) {
                unregisterDataView(container, dataView);
                if (!isMultiDocument()) {
                    bindDataModel(container, null);
                }
            }
            else {
                final JFrame frame = (JFrame) container;
                final WindowEvent winClosing = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
                InternalFrameWindowListener[] listeners = getContainerListeners();
                try {
                    // Listeners are called in reverse order of registration. A RuntimeException
                    // from one ends the loop, and the rest are not called.
                    for (int i = listeners.length - 1; i >= 0; i--) {
                        listeners[i].windowClosing(winClosing);
                    }
                }
                catch (RuntimeException e) {
                }
            }
        }
    }


    /**
     * Closes the frames one by one until the current frame no longer changes or refuses to close.
     *
     * @return true if no data view is left open.
     */
    @Override
    public boolean tryExit()
    {
		// Every exit path calls setClosingInProgress(false) to match this setClosingInProgress(true).
		setClosingInProgress(true);
        if (isMultiDocument()) {
            Container container = null;
            while (true) {
                Container current = getCurrentContainer();
                // The loop stops when the head frame did not change after the last pass (it was
                // not closed), or no frame is left.
                if (current == container || getCurrentContainer() == null) {
                    setClosingInProgress(false);
                    return getContainerCount() == 0;
                }
                container = getCurrentContainer();
                // If the helper refuses to close the frame, the loop stops and the remaining
                // frames stay open.
                if (!documentManager.closeAllViews(container)) {
                    setClosingInProgress(false);
                    return getContainerCount() == 0;
                }
                closeDataModels(container);
                if (container != null && container.isDisplayable()) {
                    closeIfLast(container);
                }
            }
        }
        else {
            return super.tryExit();
        }
    }


    /**
     * Sets the frame icon according to {@link #getWindowIndex()}: the application icon, the data model icon, or none.
     */
    @Override
    public void unbindDataModel(Container container, DataModel dataModel) {
        JFrame frame = ((JFrame) container);

        ImageIcon icon;
        switch(getWindowIndex()){
            case 1:
                icon = getApplication().getApplicationUIManager().getSmallIcon();
                if (icon == null) {
                    return;
                }

                frame.setIconImage(icon.getImage());

                break;
            case 2:
                // With no data model the application icon is used. With neither icon, the frame
                // falls back to getApplicationUIManager2().getSmallIcon(), and keeps its old icon if that is null too.
                icon = dataModel == null ?
                        getApplication().getApplicationUIManager().getSmallIcon()
                        : dataModel.getIcon();
                if (icon != null) {
                    frame.setIconImage(icon.getImage());
                } else if (getApplicationUIManager2().getSmallIcon() != null) {
                    frame.setIconImage(getApplicationUIManager2().getSmallIcon().getImage());
                }

                break;
            default:
                frame.setIconImage(null);

                break;
            }
    }

    @Override
    public void attachDataView(DataModelView dataView, Container container) {
        if (container != null) {
            ((JFrame) container).toFront();
            if (!isMultiDocument() || dataView == null) {
                return;
            }
            documentManager.activateDocument(container, dataView);
        }
        else if (frames.size() > 1) {
            ((JFrame) getCurrentContainer()).toFront();
        }
    }

    @Override
    protected void releaseContainer(Container container) {
        if (!(container instanceof JFrame)) {
            return;
        }
        // Disposal is skipped while a reused frame's old view is being removed.
        if (swappingView) {
            return;
        }

        final JFrame frame = (JFrame) container;
        if (container.isDisplayable()) {
            DataViewCustomizer[] customizers = getFrameListeners();
            for (DataViewCustomizer customizer : customizers) {
                customizer.disposingWindow(this, frame);
            }
            frame.dispose();
        }
        // The frame leaves the list even if it was no longer displayable.
        frames.remove(container);
        getApplication().getApplicationUIManager().getWindowManager().removeContainer(container);
    }

    @Override
    public DataModelView findDataViewOf(Container container) {
        if (isMultiDocument()) {
            return documentManager.getActiveDataView(container);
        }
        else {
            return super.findDataViewOf(container);
        }
    }

    /**
     * Returns the number of open data views.
     *
     * @return the number of open data views.
     */
    @Override
    public int getOpenCount() {
        int count = 0;

        if (isMultiDocument()) {
            final Container[] frames = getAllContainers();
            for (Container frame : frames) {
                count += documentManager.getDocumentCount(frame);
            }
        }
        else {
            for (Container container : getAllContainers()) {
                count += findDataViewOf(container) != null ? 1 : 0;
            }
        }
        return count;
    }

    @Override
    public String getDisplayName(DataModel dataModel) {
        if (getNameFormatter() != null
           && isMultiDocument()) {
            return getNameFormatter().getDescription(getApplication(), dataModel);
        }
        else {
            return super.getDisplayName(dataModel);
        }
    }


    /**
     * Sets the frame title for the data model.
     */
    @Override
    public void bindDataModel(Container container, DataModel dataModel) {
        if (container != null) {
            // A null data model gets the title from the name formatter's getWindowTitle; without a name formatter, the title is left
            // unchanged.
            if (dataModel == null && getNameFormatter() != null) {
                ((JFrame) container).setTitle(getNameFormatter().getWindowTitle(getApplication(), dataModel));
                return;
            }
            if (getNameFormatter() != null) {
                ((JFrame) container).setTitle(getNameFormatter().getDocumentName(getApplication(), dataModel));
                if (!isMultiDocument()) {
                    return;
                }
                DataModelView dataView = getApplication().getDataView(dataModel);
                if (dataView != null) {
                    documentManager.setDocumentTitle(container, dataView, getNameFormatter().getDescription(getApplication(), dataModel));
                }
            }
            else if (dataModel != null) {
                ((JFrame) container).setTitle(dataModel.getName());
                if (!isMultiDocument()) {
                    return;
                }
                DataModelView dataView = getApplication().getDataView(dataModel);
                if (dataView != null) {
                    documentManager.setDocumentTitle(container, dataView, dataModel.getName());
                }
            }
        }
    }


    protected TabbedDocumentManager createDocumentManager() {
        return new TabbedDocumentManager(getApplication());
    }


    /**
     * Makes the frame empty-sized and undecorated.
     */
    @Override
    protected void onFrameCreated(JFrame frame) {
        // Zero size and no decorations; setUndecorated requires the frame not to be displayable
        // yet.
        frame.setSize(0, 0);
        frame.setUndecorated(true);
    }


    public boolean isExitOnLastDataView() {
        return exitOnLastDataView;
    }

    public void setExitOnLastDataView(boolean exitApp) {
        this.exitOnLastDataView = exitApp;
    }

    /**
     * Closes the frame and exits the application when appropriate.
     *
     * @param panel the frame being closed.
     */
    @Override
    public void closeIfLast(Container panel) {
        if (panel == null || !panel.isDisplayable()) {
            return;
        }


        super.closeIfLast(panel);

        // Exit needs all of these: getDataViewCount() is 0, isExitOnLastDataView() is set, no exit is in progress and the
        // application is not originating.
        if (getDataViewCount() != 0) {
            return;
        }

        if (!isExitOnLastDataView()) {
            return;
        }

        if (getApplication().isExiting()) {
            return;
        }

        if (!getApplication().isOriginating()) {
            getApplication().exit(0);
        }
    }

    /**
     * Vetoes the closing of the last primary data model if the exit dialog is confirmed.
     *
     * @param e the event to examine.
     */
    @Override
    public void dataModelClosing(com.jidesoft.application.DataModelEvent e) throws ApplicationException
    {
        // Only the closing of a primary data model with getDataViewCount() == 1 and isExitOnLastDataView() set can show the exit
        // dialog.
        if (e.getDataModel().isPrimary() && !isClosingInProgress()
            && getDataViewCount() == 1 && isExitOnLastDataView()) {
            final ApplicationLauncher ui = getApplication().getApplicationUIManager();
            if (ui.isConfirmExitEnabled() && com.jidesoft.application2.DialogRequest.dispatchRequest(getApplication(), ui.getActionRegistry().getQueuedRequest("exitDialog")).isCancelled()) {
                throw new ApplicationException();
            }

        }
    }


    /**
     * Cleans up the frame of a closed data view and exits the application when no primary data model is left.
     *
     * @param event the event to examine.
     */
    @Override
	public void dataViewClosed(DataViewEvent event) {
        if (!event.isActive()) {
            return;
        }

        if (!isMultiDocument()) {
            unregisterDataView(event.getContainer(), event.getDataView());
            // In single-frame mode a frame whose view is being swapped is kept, not disposed.
            if (!(this.singleFrameMode && swappingView)) {
                super.releaseContainer(event.getContainer());
            }
            super.dataViewClosed(event);
        }
        else {
            // Once the helper no longer knows the closed view's frame and more than one frame
            // exists, the head frame is disposed.
            if (getAllContainers().length > 1
               && documentManager.getFrameComponent(event.getContainer()) == null) {
				if(getCurrentContainer() != null){
                	releaseContainer(getCurrentContainer());
				}
            }
            super.dataViewClosed(event);
        }

		if(getCurrentContainer() != null){
            Container frame = getCurrentContainer();
			DataModel primaryModel = getApplication().getDataModel(findDataViewOf(frame));
			bindDataModel(frame, primaryModel);
        }

        // When no primary data model is left, the application exits, unless the frame is already
        // gone or it is originating.
        if (isExitOnLastDataView()
           && getApplication().getPrimaryDataModelCount() == 0) {
            final Container container = event.getContainer();
			if(container != null){
				if(!container.isDisplayable()){
					return;
				}
				if (getApplication().isOriginating()) {
					return;
           		}
           		getApplication().exit(0);
			}
        }
    }

    @Override
    protected ResizableView createUserResize(Container container) {
        return new WindowDragTracker(container);
    }




}
