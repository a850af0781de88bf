/*
 * Turns Swing internal frame and window lifecycle callbacks into DataViewEvents for the data view
 * hosted in that frame or window, which is found through the UI manager's host. Each callback
 * fires a primary event only when a view is found, then always fires secondary events for the same
 * component with the same type number. The closing callbacks store the view in a map keyed by
 * frame or window, and the matching closed callbacks take it back out instead of looking it up
 * again. The window variants of iconify, deactivate, activate, show and hide fire to every view of
 * the window's data model, while the internal frame variants fire only to the found view.
 * windowClosing also decides whether closing a window exits the application.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.InternalFrameEvent;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;

/**
 * Forwards internal frame and window events to the application as data view events.
 * The last argument of each fired event is its numeric event type.
 */
public class DataViewWindowListener implements InternalFrameWindowListener
{
	/**
	 * Cast to GUIApplication throughout to reach the package-level applicationUIManager field.
	 */
	final GUIApplication application;
	/**
	 * Holds an entry only between a closing and the matching closed callback. The synchronized
	 * wrapper guards every put and remove.
	 */
	private Map dataViewByWindow;

	public DataViewWindowListener(GUIApplication application)
	{
		this.application = application;
		dataViewByWindow = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * The internal frame and window versions of each callback use the same type number, so
	 * listeners cannot tell them apart by type alone.
	 */
	public void onActivate(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445677));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445677);
	}

	public void internalFrameOpened(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445678));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445678);
	}


	public void internalFrameIconified(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445683));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445683);
	}


	public void internalFrameDeiconified(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445685));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445685);
	}

	public void internalFrameDeactivated(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445682));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445682);
	}

	public void internalFrameClosing(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		// The entry is stored even when no view was found, so the null lookup also reaches
		// internalFrameClosed.
		dataViewByWindow.put(ev.getInternalFrame(), dm);

		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445679));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445679);

		// With no data model for the view, nothing more is done after the events are fired.
		DataModel container = application.getDataModel(dm);
		if (container == null) return;
		container = application.getDataModel(dm);
		// The frame is released only when its data model reports itself closed and the host holds
		// exactly one container; with two or more containers the host keeps the frame.
		if (container.isClosed())
		{
			// only the last remaining container is released here
			if (((GUIApplication) application).applicationUIManager.getHost().getAllContainers().length == 1)
			{
				ApplicationLauncher uiManager = ((GUIApplication) application).applicationUIManager;
				uiManager.getHost().releaseContainer(ev.getInternalFrame());
			}
		}
	}

	public void internalFrameClosed(InternalFrameEvent ev)
	{
		// Removing the entry keeps the map from growing. If closing never ran or stored null, no
		// primary event is fired, but secondary events still are.
		DataModelView dm = (DataModelView) dataViewByWindow.remove(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445680));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445680);
	}

	public void internalFrameActivated(InternalFrameEvent ev)
	{
		((GUIApplication) application).applicationUIManager.getHost().onContainerAdded(ev.getInternalFrame());
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445681));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445681);
	}

	public void onShow(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445684));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445684);
	}

	public void onHide(InternalFrameEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getInternalFrame());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445685));
		}
		application.fireSecondaryDataViewEvents(ev.getInternalFrame(), ev, 445685);
	}


	public void onActivate(WindowEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).
				applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application,
															((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow()), ev,
															true, 445677));
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445677);
	}

	public void windowOpened(WindowEvent ev)
	{
		// Unlike the other window callbacks, opening fires only to the found view, not to every
		// view of its data model.
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445678));
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445678);
	}


	/**
	 * If this call exits the application, no closing events are fired. The entry stored here is
	 * then not removed, nor when the view's data model vetoes the close: the window then keeps its
	 * menu items.
	 */
	public void windowClosing(WindowEvent ev)
	{
		Window win = ev.getWindow();
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(win);
		// The stored view is read back below and removed later by windowClosed.
		dataViewByWindow.put(win, dm);

		// Set when exit(0) is called, which skips every closing event and the menu cleanup below.
		boolean terminated = false;

		// closing the last container may exit the application
		if (!application.isOriginating())
		{
			// A single-frame UI exits on closing its last container, whatever data models are
			// still open. For example, one container means getAllContainers().length == 1, so
			// exit(0) is called.
			if (((GUIApplication) application).applicationUIManager.isSingleFrame())
			{
				if (((GUIApplication) application).applicationUIManager.getHost().getAllContainers().length == 1)
				{
					terminated = true;
					application.exit(0);
				}
			}
			else if (((GUIApplication) application).applicationUIManager.isDockSupported()
					&& ((GUIApplication) application).applicationUIManager.getHost().getAllContainers().length == 1
					&& application.getDataModelCount() == 0
					&& !application.isExitApplicationOnLastDataView())
			{
				terminated = true;
				application.exit(0);
			}
			else if (!((GUIApplication) application).applicationUIManager.isDocumentMode()
					&& !((GUIApplication) application).applicationUIManager.getHost().isTabbed()
					&& ((GUIApplication) application).applicationUIManager.getHost().getAllContainers().length == 1
					&& !application.isExiting())
			{
				terminated = true;
				application.exit(0);
			}
		}

		if (!terminated)
		{
			// This is the same view that was stored a few lines above for this window.
			DataModelView closingView = (DataModelView) dataViewByWindow.get(win);
			if (closingView != null)
			{
				application.fireDataViewEvent(new DataViewEvent(application, closingView, ev, true, 445679));
				// A close vetoed by the data model leaves the view mapped to it, and the window open.
				if (application.getDataModel(closingView) != null) return;
			}
			else if (!((GUIApplication) application).applicationUIManager.isDockSupported())
			{
				if (((GUIApplication) application).applicationUIManager.isActionSupported())
				{
					((GUIApplication) application).applicationUIManager.getHost().closeIfLast(win);
				}
			}
			else
			{
				((GUIApplication) application).applicationUIManager.getHost().closeIfLast(win);
			}

			// Menu items for the window are removed only when both the UI manager and its menu
			// manager exist.
			if (application.getApplicationUIManager() != null)
			{
				if (application.getApplicationUIManager().getMenuManager() != null)
				{
					application.getApplicationUIManager().getMenuManager().removeWindowItems(win);
				}
			}
			application.fireSecondaryDataViewEvents(win, ev, 445679);
		}
	}

	public void windowClosed(WindowEvent ev)
	{
		// This mirrors internalFrameClosed. A closing that returned early after a veto, or that
		// exited the application, leaves its entry in the map.
		DataModelView dm = (DataModelView) dataViewByWindow.remove(ev.getWindow());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445680));
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445680);
	}

	public void windowIconified(WindowEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			// The event goes to each view of the same data model, so a model shown in several
			// windows has all its views notified when one of them iconifies.
			final DataModel dataModel = application.getDataModel(dm);
			final DataModelView[] dataviews = application.getDataViews(dataModel);
			for (DataModelView dataview : dataviews)
			{
				application.fireDataViewEvent(new DataViewEvent(application, dataview, ev, true, 445683));
			}
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445683);
	}

	public void windowDeiconified(WindowEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			application.fireDataViewEvent(new DataViewEvent(application,
															((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow()), ev,
															true, 445685));
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445685);
	}

	public void windowDeactivated(WindowEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			final DataModel dataModel = application.getDataModel(dm);
			final DataModelView[] dataviews = application.getDataViews(dataModel);
			for (DataModelView dataview : dataviews)
			{
				application.fireDataViewEvent(new DataViewEvent(application, dataview, ev, true, 445682));
			}
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445682);
	}

	public void windowActivated(WindowEvent ev)
	{
		((GUIApplication) application).applicationUIManager.getHost().onContainerAdded(ev.getWindow());
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			final DataModel dataModel = application.getDataModel(dm);
			final DataModelView[] dataviews = application.getDataViews(dataModel);
			for (DataModelView dataview : dataviews)
			{
				application.fireDataViewEvent(new DataViewEvent(application, dataview, ev, true, 445681));
			}
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445681);
	}

	public void onShow(WindowEvent ev)
	{
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			final DataModel dataModel = application.getDataModel(dm);
			final DataModelView[] dataviews = application.getDataViews(dataModel);
			for (DataModelView dataview : dataviews)
			{
				application.fireDataViewEvent(new DataViewEvent(application, dataview, ev, true, 445684));
			}
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445684);
	}

	public void onHide(WindowEvent ev)
	{
		// After the loop, the found view is sent one more event with the same type.
		DataModelView dm = ((GUIApplication) application).applicationUIManager.getHost().findDataViewOf(ev.getWindow());
		if (dm != null)
		{
			final DataModel dataModel = application.getDataModel(dm);
			final DataModelView[] dataviews = application.getDataViews(dataModel);
			for (DataModelView dataview : dataviews)
			{
				application.fireDataViewEvent(new DataViewEvent(application, dataview, ev, true, 445685));
			}
			application.fireDataViewEvent(new DataViewEvent(application, dm, ev, true, 445685));
		}
		application.fireSecondaryDataViewEvents(ev.getWindow(), ev, 445685);
	}
}
