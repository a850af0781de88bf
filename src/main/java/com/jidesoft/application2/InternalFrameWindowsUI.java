package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.RootPaneContainer;
import javax.swing.event.InternalFrameEvent;


import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.utils.JideSystemFlags;

/**
 * Windows UI that shows each DataView in a JInternalFrame on a JDesktopPane inside the application frame.
 */
public abstract class InternalFrameWindowsUI extends DataViewWindowManager {

	private boolean maximized;
	private JDesktopPane desktopPane = new JDesktopPane();
	private Component southComponent;

	public InternalFrameWindowsUI(GUIApplication app) {
        super(app);
		setWindowIndex(2);
	}

    /**
     * Adds the south component, if any, to the pane container of the frame.
     */
    @Override
    public void onApplicationUIManagerChanged(ApplicationLauncher applicationUIManager) {
        // Nothing is added when no south component is set.
        if (southComponent == null) {
            return;
        }
        Container paneContainer = DockingSupport.getMainContainer(getApplication().getApplicationUIManager(), (RootPaneContainer) getFrame());
        paneContainer.add(southComponent, BorderLayout.SOUTH);
    }

    /**
	 * Shows the exit dialog when required and returns false if it cancels the exit. Otherwise delegates to
	 * super.tryExit().
	 */
	@Override
	public boolean tryExit() {
		GUIApplication app = getApplication();
		ApplicationLauncher uiManager = app.getApplicationUIManager();
		boolean resizable = uiManager.isResizable();
		// The exit dialog is shown only for a resizable UI whose exit is not yet confirmed;
		// cancelling returns false without calling super.
		if (resizable) {
			if (!isExitConfirmed()) {
				if (uiManager.getActionRegistry().getQueuedRequest("exitDialog").getCancelled())
					return false;
			}
		}

		return super.tryExit();
	}

	/**
	 * Sizes the frame to the screen and installs the desktop pane in it.
	 */
	@Override
	protected void onFrameCreated(JFrame frame2) {
		// Runs only while the frame is hidden. A null pane container returns before the desktop
		// pane is added or the frame maximized.
		if (!isFrameVisible()) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Example: a 1920x1080 screen becomes 1918x1080, then 1918x1049 when a taskbar is
			// present.
			screen.width = screen.width - 2;
			screen.height = screen.height - 2;
			if (JideSystemFlags.hasTaskbar()) {
				int taskbarHeight = 29;
				screen.height -= taskbarHeight;
			}
			getFrame().setSize(screen);
			ensureFrame();
			getFrame().addWindowListener(new WindowCloseListener(this));
			Container contentPane = DockingSupport.getMainContainer(getApplicationUIManager2(), frame2);
			if (contentPane == null)
				return;
			// CENTER placement needs a BorderLayout, so any other layout is replaced.
			boolean isBord = contentPane.getLayout() instanceof BorderLayout;
			if (!isBord)
				contentPane.setLayout(new BorderLayout(0, 0));
			contentPane.add(desktopPane, BorderLayout.CENTER);
			// The maximized flag is read only here, so setMaximized must be called before the
			// frame is created.
			if (maximized)
				frame2.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
	}

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * Every MDI ApplicationWindowsUI must provide a Frame.
	 *
	 * @return the frame
	 */
	@Override
	public Frame getActiveFrame() {
		return getFrame();
	}

	/**
	 * @param container a frame
	 * @return whether the frame is iconified.
	 */
	@Override
	public boolean isIconified(Container container) {
		// Throws ClassCastException for anything but a JInternalFrame.
		JInternalFrame frame2 = (JInternalFrame) container;
		return frame2.isIcon();
	}

	/**
	 * @param c a frame
	 * @return frame.isMaximum().
	 */
	public boolean isMaximized(Container c) {
		JInternalFrame frame2 = (JInternalFrame) c;
		return frame2.isMaximum();
	}

	/**
	 * @return all internal frames of the desktop pane.
	 */
	@Override
	public Container[] getAllContainers() {
		return desktopPane.getAllFrames();
	}

	@Override
	public Container getRootContainer() {
		// Null when the desktop has no frames; otherwise the root component of the current frame.
		Container result = desktopPane;
		if (result == null)
			return null;
		if (desktopPane.getAllFrames().length <= 0)
			return null;
		result = getCurrentContainer();
		if (result == null)
			return null;
		result = findRootComponent(result);
		return result;
	}

	@Override
	public Container getCurrentContainer() {
		if (desktopPane == null)
			return null;
		JInternalFrame[] frames = desktopPane.getAllFrames();
		if (frames.length <= 0)
			return null;
		else
			return desktopPane.getAllFrames()[0];
	}

	@Override
	protected void disposeContainer(Container container) {
		((JInternalFrame) container).doDefaultCloseAction();
	}

	/**
	 * Selects the given frame, or the first frame if none is given.
	 */
	@Override
	public void attachDataView(DataModelView dataView, Container container) {
		JInternalFrame frame2 = (JInternalFrame) container;
		// A null container falls back to the first frame; with no frames nothing is selected. The
		// dataView argument is not used.
		if (frame2 == null) {
			Container[] frames = getAllContainers();
			if (frames.length != 0)
				frame2 = (JInternalFrame) getAllContainers()[0];
		}
		if (frame2 == null)
			return;
		try {
			// A vetoed selection is ignored and the frame stays unselected.
			frame2.setSelected(true);
		} catch (PropertyVetoException e) {
			// do nothing
		}
	}

	/**
	 * Closes a DataView. If another handler owns it, events are fired before and after it is detached.
	 */
	@Override
	public void handleDataViewChange(DataViewHandler handler, DataModelView dataView) {
		Container container = getContainerForView(dataView);
		//noinspection ConstantConditions
		if (handler == this) {
			detach(container, dataView);
			return;
		}
		DataViewEvent evt = new DataViewEvent(getApplication(), dataView, container, false, 445679);
		// If any step throws, the later steps are skipped, so the view may stay registered and the
		// second event is not fired; the exception is only logged.
		try {
			getApplication().fireDataViewEvent(evt);
			handler.detach(container, dataView);
			super.unregisterDataView(container, dataView);
			evt = new DataViewEvent(getApplication(), dataView, container, false, 445680);
			getApplication().fireDataViewEvent(evt);
		} catch (RuntimeException e) {
			com.jidesoft.application.Application2.logError("Problem closing DataView", e);
		}
	}

	/**
	 * Closes the frame if the given view is its primary data view.
	 *
	 * @param container the frame
	 * @param dataView  the data view
	 */
	public void detach(Container container, DataModelView dataView) {
		// Only the primary data view closes its frame; other views leave it open.
		if (container == null || !isPrimaryDataView(dataView))
			return;
		((JInternalFrame) container).doDefaultCloseAction();
	}

	/**
	 * @return the number of internal frames.
	 */
	@Override
	public int getOpenCount() {
		return getDesktopPane().getAllFrames().length;
	}

	@Override
	public boolean isTabbed() {
		return true;
	}

	/**
	 * Registers the listener and adds it to all existing internal frames.
	 *
	 * @param listener InternalFrameWindowListener
	 */
	@Override
	public void addContainerListener2(InternalFrameWindowListener listener) {
		super.addContainerListener2(listener);
		Container[] frames = getAllContainers();
		for (Container frame2 : frames) {
			((JInternalFrame) frame2).addInternalFrameListener(listener);
		}
	}

	/**
	 * Adds the frame to the desktop pane, installs the listeners, lays it out, shows it and docks or floats it.
	 */
	@Override
	protected void mapDataView(final Container container, DataModelView dataView) {
		if (!(container instanceof JInternalFrame)) {
			throw new IllegalArgumentException("Window is not a JInternalFrame. "
					+ "This ApplicationWindowsUI is only compatible with JInternalFrames.");
		}
		final JInternalFrame frame2 = (JInternalFrame) container;
		PropertyChangeListener propertyChangeListener = new InternalFrameVisibilityListener(this);
		frame2.addPropertyChangeListener("maximum", propertyChangeListener);
		// The frame never closes itself; disposeContainer and detach only fire the close action,
		// so any closing is left to the registered internal frame listeners.
		frame2.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		super.mapDataView(container, dataView);
		if (!isFrameVisible())
			showFrame();
		// Every mapped frame joins the desktop pane, so getAllFrames(), getOpenCount() and
		// getCurrentContainer() see it from here on.
		desktopPane.add(frame2);
		InternalFrameWindowListener[] listeners = getContainerListeners();
		// Frames opened after addContainerListener2 get its listeners here, and frames already
		// open got them there, so every frame carries every registered listener.
		for (InternalFrameWindowListener listener : listeners) {
			frame2.addInternalFrameListener(listener);
			listener.onActivate(new InternalFrameEvent(frame2, -1));
		}
		layoutFrame(frame2);
		setUserResizeSize(container, container.getPreferredSize());
		try {
			frame2.setVisible(true);
			frame2.setSelected(true);
		} catch (PropertyVetoException e) {}
		// Docking or floating happens only after the frame is visible and selected.
		if (getApplicationUIManager2().isDockSupported()) {
			if (getApplication().getApplicationUIManager().isDockSupported()) {
				ApplicationLauncher uiManager = getApplication().getApplicationUIManager();
				if (uiManager.isOwnsWindow()) {
					DockingSupport.loadLayout(getApplication().getApplicationUIManager(), frame2);
				} else {
					uiManager = getApplication().getApplicationUIManager();
					DockingSupport.resetToDefaultLayout(uiManager, frame2);
				}
				boolean canDock = false;
				if (getApplicationUIManager2().isOwnsWindow()) {
					canDock = DockingSupport.hasLayoutData(getApplicationUIManager2(), frame2);
				}

				if (canDock) {
					DockingSupport.loadLayout(getApplicationUIManager2(), frame2);
				} else {
					DockingSupport.resetToDefaultLayout(getApplicationUIManager2(), frame2);
					layoutFrame(frame2);
				}
			} else {
				if (!frame2.isVisible()) {
					DockingSupport.resetToDefaultLayout(getApplication().getApplicationUIManager(), frame2);
					DockingSupport.resetToDefaultLayout(getApplicationUIManager2(), frame2);
					layoutFrame(frame2);
				}
			}
		} else {
			if (!frame2.isVisible()) {
				DockingSupport.resetToDefaultLayout(getApplication().getApplicationUIManager(), frame2);
				DockingSupport.resetToDefaultLayout(getApplicationUIManager2(), frame2);
				layoutFrame(frame2);
			}
		}
		// Customizers run after layout and placement, so their changes are not overwritten by
		// layoutFrame.
		DataViewCustomizer[] frameListeners = getFrameListeners();

		for (DataViewCustomizer frameListener : frameListeners) {
			frameListener.customizeWindow(this, frame2);
		}

		container.addComponentListener(new CascadeMoveListener(this));
	}

	@Override
	protected void registerDataView(Container container, DataModelView dataView, DataModel dataModel) {
		super.registerDataView(container, dataView, dataModel);
		// A container holds at most one default DataView.
		if (findDataViewOf(container) != null)
			throw new IllegalStateException("Default DataView already exists in this window.");
		Component component = new DataViewContainer(dataView);
		addDataViewComponent(container, component);
		container.validate();
		unbindDataModel(container, dataModel);
		// With a null view, as from refreshLayout, the component and icon are still installed but
		// init is skipped.
		if (dataView == null)
			return;
		dataView.init(getApplication());
	}

	/**
	 * Maximizes the frame unless it is already maximized.
	 *
	 * @param container the container
	 */
	public void maximizeFrame(Container container) {
		resetUserResize(container);
		try {
			JInternalFrame frame2 = (JInternalFrame) container;
			// Returns early so an already maximized frame is not set again.
			if (frame2.isMaximum())
				return;
			frame2.setMaximum(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Iconifies the frame.
	 */
	@Override
	public void removeContainer(Container frame) {
		resetUserResize(frame);
		try {
			((JInternalFrame) frame).setMaximum(false);
			((JInternalFrame) frame).setIcon(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Restores the frame from the maximized or iconified state and keeps it inside the desktop.
	 */
	@Override
	public void addContainer(Container frame) {
		resetUserResize(frame);
		try {
			// A frame that is both maximized and iconified is only un-maximized here.
			if (isMaximized(frame)) {
				((JInternalFrame) frame).setMaximum(false);
			} else if (isIconified(frame)) {
				((JInternalFrame) frame).setIcon(false);
			}
		} catch (PropertyVetoException e) {
		}
		keepFrameInBounds(frame);
	}

	public void layoutFrame(Container c) {
		resetUserResize(c);
		Container frame2 = findRootComponent(c);
		// Size precedence is this manager's preferred size, then the root component's preferred
		// size (only with docking support), then pack().
		if (getApplicationUIManager2().isDockSupported()) {
			if (getPreferredSize() != null) {
				c.setSize(getPreferredSize());
			} else if (frame2 != null && frame2.getPreferredSize() != null) {
				c.setPreferredSize(frame2.getPreferredSize());
				c.setSize(frame2.getPreferredSize());
			} else {
				((JInternalFrame) c).pack();
			}
		} else {
			if (getPreferredSize() != null) {
				c.setSize(getPreferredSize());
			} else {
				((JInternalFrame) c).pack();
			}
		}
		// With single opens, or when exactly one container exists, the frame goes to the cascade
		// location; otherwise it is cascaded.
		boolean allowsMultipleOpens = getApplication().isAllowsMultipleOpens();
		if (!allowsMultipleOpens) {
			c.setLocation(getCascadeLocation());
		} else if (getContainerCount() == 1) {
			c.setLocation(getCascadeLocation());
		} else {
			cascadeContainer(c);
		}
		// Once started, every newly laid out frame is maximized rather than clipped to the
		// desktop.
		if (isStarted()) {
			maximizeFrame(c);
		} else {
			keepFrameInBounds(c);
		}
	}

	/**
	 * Resize windows to fit the desktop if they are too big to see.
	 *
	 * @param frame the JInternalFrame to manipulate
	 */
	public void keepFrameInBounds(Container frame) {
		boolean b;
		b = isMaximized(frame);
		if (b)
			return;
		b = ((JInternalFrame) frame).isResizable();
		if (!b)
			return;
		resetUserResize(frame);
		// Iconified frames are restored through addContainer before being measured.
		b = isIconified(frame);
		if (b)
			addContainer(frame);
		b = isSizeRestorable();
		if (!b)
			return;
		Rectangle r = frame.getBounds();
		Dimension s = frame.getSize();
		Dimension dts = getDesktopPane().getSize();
		// Only the size shrinks and the location never moves. Example: desktop 800 wide, frame at
		// x=600 with width 300 gives width 300 - (900 - 800) = 200, so the right edge lands at
		// 800.
		if (r.width + r.x > dts.width) {
			s.width = r.width - (r.x + r.width - dts.width);
		}
		if (r.height + r.y > dts.height) {
			s.height = r.height - (r.y + r.height - dts.height);
		}
		frame.setSize(s);
	}

	/**
	 * Resets and selects every frame, then cascades them with the first one at the top left corner.
	 */
	@Override
	public void arrangeContainers(Container[] frames) {
		for (Container frame : frames) {
			resetContainerSize(frame);
			// Selects each frame in turn, and the call after the loop leaves the current container
			// selected.
			attachDataView(null, frame);
		}
		// The current container is the first of getAllFrames(), or null when the desktop is empty.
		attachDataView(null, getCurrentContainer());
		// The first frame goes to (2, 2) and the rest cascade from it; each is then clipped to the
		// desktop size.
		for (int i = 0; i < frames.length; i++) {
			if (i != 0) {
				cascadeContainer(frames[i]);
				keepFrameInBounds(frames[i]);
			} else {
				frames[i].setLocation(2, 2);
				keepFrameInBounds(frames[i]);
			}
		}
	}

	/**
	 * Sets the frame title from the data model.
	 */
	@Override
	public void bindDataModel(Container container, DataModel dataModel) {
		if (getNameFormatter() != null)
			((JInternalFrame) container).setTitle(getNameFormatter().getDocumentName(getApplication(), dataModel));
		else if (dataModel != null)
			((JInternalFrame) container).setTitle(dataModel.getName());
	}

	/**
	 * Dispose of a container.
	 *
	 * @param container the container to be disposed.
	 */
	@Override
	protected void releaseContainer(Container container) {
		if (!(container instanceof JInternalFrame)) {
			return;
		}
		JInternalFrame aFrame2 = (JInternalFrame) container;
		aFrame2.updateUI();
		// Customizers are told before the frame is disposed and removed from the desktop pane.
		// Non-internal frames are ignored entirely, including the super call.
		for (DataViewCustomizer windowListener : getFrameListeners()) {
			windowListener.disposingWindow(this, container);
		}
		aFrame2.dispose();
		desktopPane.remove(container);
		super.releaseContainer(container);
	}

	/**
	 * Updates the frame title from the model, or to the application name if there is no name formatter.
	 *
	 * @param dataModel the model, may be null
	 */
	public void updateTitle(DataModel dataModel) {
		// Without a name formatter the model is ignored and the application name is used.
		if (getNameFormatter() != null)
			getFrame().setTitle(getNameFormatter().getWindowTitle(getApplication(), dataModel));
		else
			getFrame().setTitle(getApplication().getName());
	}

	/**
	 * Opens a new internal frame without a data view.
	 */
	@Override
	public void refreshLayout() {
		JInternalFrame frame2 = DockingSupport.createMdiDockingFrame(getApplication().getApplicationUIManager());
		this.bindDataModel(frame2, null);
		frame2.setResizable(true);
		frame2.setMaximizable(true);
		frame2.setIconifiable(true);
		frame2.setClosable(true);
		this.registerDataView(frame2, null, null);
		mapDataView(frame2, null);
	}

	/**
	 * Sets the icon of a frame to the application's icon or the DataModel's icon, depending on the window index.
	 *
	 * @param container any JInternalFrame.
	 * @param dataModel the model whose icon may be shown.
	 */
	@Override
	public void unbindDataModel(Container container, DataModel dataModel) {
		JInternalFrame frame2 = (JInternalFrame) container;
		// The constructor sets window index 2. A null icon leaves the frame icon unchanged in
		// cases 1 and 2; any other index clears it.
		switch (getWindowIndex()) {
		case 1:
			ImageIcon icon = getApplication().getApplicationUIManager().getSmallIcon();
			if (icon == null) {
				return;
			}
			frame2.setFrameIcon(icon);
			break;
		case 2: {
			ImageIcon icon2 = null;
			if (dataModel != null) {
				icon2 = dataModel.getIcon();
			}

			// The model's icon wins; the application's small icon is only the fallback.
			if (icon2 != null) {
				frame2.setFrameIcon(icon2);
				return;
			}

			ImageIcon appIcon = getApplication().getApplicationUIManager().getSmallIcon();
			if (appIcon == null) {
				return;
			}
			frame2.setFrameIcon(appIcon);
			break;
		}
		default:
			frame2.setFrameIcon(null);
			break;
		}
	}

	/**
	 * Shows the data model in a new frame or in the current one and updates the data view.
	 */
	public void attach(Container container, DataModelView dataView, DataModel dataModel) {
		if (dataModel != null) {
			dataModel.addPropertyChangeListener(this);
		}

		boolean newFrameRequired;
		if (getCurrentContainer() == null)
			newFrameRequired = true;
		else {
			// A new frame is made when there is no current frame or when getRootContainer()
			// returns non-null; the current frame is reused only when it exists and has no root
			// container.
			if (accepts(this)
					&& getCurrentContainer() != null
					&& getRootContainer() != null)
				newFrameRequired = true;
			else if (getCurrentContainer() != null
					&& getRootContainer() != null)
				newFrameRequired = true;
			else if ((accepts(this)
					&& getCurrentContainer() == null))
				newFrameRequired = true;
			else
				newFrameRequired = false;
		}
		JInternalFrame frame2;
		if (newFrameRequired) {
			frame2 = DockingSupport.createMdiDockingFrame(getApplication().getApplicationUIManager());
			this.bindDataModel(frame2, dataModel);
			frame2.setResizable(true);
			frame2.setMaximizable(true);
			frame2.setIconifiable(true);
			frame2.setClosable(true);
			if (dataModel != null) {
				frame2.setFrameIcon(dataModel.getIcon());
			}
		} else {
			frame2 = (JInternalFrame) getCurrentContainer();
		}
		if (dataView != null) {
			registerDataView(frame2, dataView, dataModel);
			try {
				dataView.updateView(dataModel);
			}
			catch (DataModelException e) {
				com.jidesoft.application.Application2.logError("Error updating DataView", e);
			}
		}
		if (newFrameRequired) {
			mapDataView(frame2, dataView);
		}
	}

	/**
	 * Shows a data model through the given receiver, in a new frame if it accepts this windows UI or else in the
	 * current frame.
	 */
	@Override
	public void handleDataModelChange(DataViewHandler receiver, DataModelView dataView, DataModel dataModel) {
		//noinspection ConstantConditions
		if (receiver == this) {
			attach(null, dataView, dataModel);
			return;
		}
		JInternalFrame frame2;
		// A receiver that accepts this manager gets a new frame that is mapped at the end;
		// otherwise the current frame is reused, with one event before attach and one after it
		// when the view is non-null.
		if (receiver.accepts(this)) {
			frame2 = DockingSupport.createMdiDockingFrame(getApplication().getApplicationUIManager());
			this.bindDataModel(frame2, dataModel);
			frame2.setResizable(true);
			frame2.setMaximizable(true);
			frame2.setIconifiable(true);
			frame2.setClosable(true);
			frame2.setFrameIcon(dataModel.getIcon());
		}
		else {
			frame2 = (JInternalFrame) getCurrentContainer();
			DataViewEvent evt = new DataViewEvent(getApplication(), dataView, frame2, true, 445677);
			getApplication().fireDataViewEvent(evt);
		}

		receiver.attach(frame2, dataView, dataModel);
		super.registerDataView(frame2, dataView, dataModel);
		if (dataView != null)
			dataView.init(getApplication());
		try {
			if (dataView != null) {
				dataView.updateView(dataModel);
			}
		}
		catch (DataModelException e) {
			com.jidesoft.application.Application2.logError("Error updating DataView", e);
		}
		if (receiver.accepts(this) && frame2 != null) {
			mapDataView(frame2, dataView);
		}
		else {
			if (dataView != null) {
				DataViewEvent evt = new DataViewEvent(getApplication(), dataView, frame2, true, 445678);
				getApplication().fireDataViewEvent(evt);
			}
		}
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	/**
	 * The exit counts as confirmed when the launcher does not ask for exit confirmation.
	 */
	protected boolean isExitConfirmed() {
		return !getApplication().getApplicationUIManager().isConfirmExitEnabled();
	}

	public boolean isMaximized() {
		return maximized;
	}

	/**
	 * Updates the title from the focused model if the frame is selected, otherwise requests the focus for it.
	 *
	 * @param container the frame
	 */
	@Override
	public void onContainerAdded(Container container) {
		// Only the selected frame updates the title; others request the focus.
		if (((JInternalFrame) container).isSelected()) {
			DataModel focusedModel = getApplication().getFocusedModel();
			if (focusedModel != null) {
				updateTitle(focusedModel);
			}
		}
		else {
			container.requestFocus();
		}
	}

	/**
	 * When the last data view is closed, resets the frame's title.
	 *
	 * @param dataViewEvent the event
	 */
	@Override
	public void dataViewClosed(DataViewEvent dataViewEvent) {
		if (dataViewEvent.isActive()) {
			super.dataViewClosed(dataViewEvent);
			// Inactive events are ignored; the title falls back to the application name only after
			// the last frame is gone.
			if (getAllContainers().length == 0) {
				updateTitle(null);
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Any model property change retitles the application frame from that model.
		if (evt.getSource() instanceof DataModel)
			updateTitle(((DataModel) evt.getSource()));
	}

	@Override
	protected JFrame createFrame() {
		final JFrame jFrame = DockingSupport.createCompatibleFrame(getApplication().getApplicationUIManager());
		// Closing the application frame does nothing on its own; the exit path decides through the
		// window listener and tryExit.
		jFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		return jFrame;
	}

	@Override
	protected ResizableView createUserResize(Container frame) {
		return new InternalFrameDragTracker(frame);
	}
}
