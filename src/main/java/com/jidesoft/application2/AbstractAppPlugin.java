/*
 * Gives a plugin one object that can receive application lifecycle, host frame, data model, data
 * view, dialog, menu and toolbar callbacks. Every callback does nothing by default, and the two
 * query methods return null, so a subclass overrides only the hooks it needs. installListeners
 * registers the object with the application, its host frame and its action registry, and
 * uninstallListeners removes it again. installListeners works on its argument, while
 * uninstallListeners reads the field set by setApplication, so that field must be set first.
 * Subclasses must supply install, and the base uninstall always refuses by throwing.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;

import javax.swing.JMenu;

import com.jidesoft.application.ApplicationEvent;

public abstract class AbstractAppPlugin implements DataViewListener, DataViewStateListener,
	DataModelListener, ToolBarCustomizer, DataViewCustomizer,
	MenuCustomizer, com.jidesoft.application.DataModelListener
{
	/**
	 * Set only through setApplication; installListeners does not store its argument here, but
	 * uninstallListeners and getApplication read this field.
	 */
	private GUIApplication application;
	private boolean installed;
	private boolean active;

	public void setApplication (GUIApplication application)
	{
		this.application = application;
	}

	public GUIApplication getApplication()
	{
		return application;
	}

	/**
	 * One object fills every listener role, so this single call hooks it up for lifecycle, frame,
	 * menu bar, toolbar, data model, data view and action-registry data model events; nothing in
	 * this class calls it, so a subclass that wants callbacks must call it itself.
	 */
	public void installListeners (GUIApplication application)
	{
		application.addLifecycleListener (this);
		application.getApplicationUIManager().getHost().addFrameListener (this);
		application.addMenuBarCustomizer (this);
		application.addToolBarCustomizer (this);
		application.addDataModelListener (this);
		application.addDataViewListener (this);
		application.getApplicationUIManager().getActionRegistry().addDataModelListener (this);
	}

	/**
	 * Uses the stored application rather than a parameter, so setApplication must already hold the
	 * same application passed to installListeners; while the field is still null the first call
	 * throws NullPointerException.
	 */
	public void uninstallListeners()
	{
		application.removeLifecycleListener (this);
		application.getApplicationUIManager().getHost().removeFrameListener (this);
		application.getApplicationUIManager().getMenuManager().removeCustomizer (this);
		application.getApplicationUIManager().getWindowManager().removeCustomizer (this);
		application.removeDataModelListener (this);
		application.removeDataViewListener (this);
		application.getApplicationUIManager().getActionRegistry().removeDataModelListener (this);
	}

	public abstract void install (GUIApplication application2);

	/**
	 * By default a plugin cannot be removed: this always throws, with the concrete class name in
	 * the message, so a subclass must override it to allow uninstalling.
	 */
	public void uninstall (GUIApplication application) throws FileDialogException
	{ throw new FileDialogException (getClass().getName() + " may not be uninstalled."); }

	public boolean isActive()
	{ return active; }

	public boolean isInstalled()
	{ return installed; }

	public void applicationClosed (ApplicationEvent event)
	{ }

	public void applicationClosing (ApplicationEvent event)
	{ }

	public void applicationOpened (ApplicationEvent event)
	{ }

	public void applicationOpening (ApplicationEvent event)
	{ }

	public void onDataViewEntered (DataViewStateEvent event)
	{ }

	public void onDataViewExited (DataViewStateEvent event)
	{ }

	/**
	 * The default is null rather than an empty array, and getToolbarNames below does the same.
	 */
	public JMenu[] createApplicationMenus (ApplicationMenuBuilder builder)
	{ return null; }

	public void customizeStandardMenu (String id, JMenu menu, ApplicationMenuBuilder builder)
	{ }

	public void createApplicationToolBar (String id, Container container, ApplicationToolBarManager toolBarManager)
	{ }

	public void customizeStandardToolBar (String id, Container container, ApplicationToolBarManager toolBarManager)
	{ }

	public String[] getToolbarNames()
	{ return null; }

	public void dataModelClosed (com.jidesoft.application.DataModelEvent event)
	{ }

	/**
	 * Unlike most hooks here, the closing and saving callbacks are declared to throw
	 * ApplicationException; the defaults never throw.
	 */
	public void dataModelClosing (com.jidesoft.application.DataModelEvent event) throws com.jidesoft.application.ApplicationException
	{ }

	public void dataModelInitialized (com.jidesoft.application.DataModelEvent event)
	{ }

	public void dataModelOpened (com.jidesoft.application.DataModelEvent event)
	{ }

	public void dataModelOpening (com.jidesoft.application.DataModelEvent event)
	{ }

	public void dataModelReset (com.jidesoft.application.DataModelEvent event)
	{ }

	public void dataModelResetting (com.jidesoft.application.DataModelEvent event)
	{ }

	public void dataModelSaved (com.jidesoft.application.DataModelEvent event)
	{ }

	public void dataModelSaving (com.jidesoft.application.DataModelEvent event) throws com.jidesoft.application.ApplicationException
	{ }

	public void dataViewActivated (DataViewEvent event)
	{ }

	public void dataViewClosed (DataViewEvent event)
	{ }

	public void dataViewClosing (DataViewEvent event)
	{ }

	public void dataViewDeactivated (DataViewEvent event)
	{ }

	public void dataViewMaximized (DataViewEvent event)
	{ }

	public void dataViewMinimized (DataViewEvent event)
	{ }

	public void dataViewNormalized (DataViewEvent event)
	{ }

	public void dataViewOpened (DataViewEvent event)
	{ }

	public void dataViewOpening (DataViewEvent event)
	{ }

	public void dialogShowing (DialogContext context)
	{ }

	public void dialogValidating (DialogContext context)
	{ }

	public void dialogShown (DialogContext context)
	{ }

	public void customizeWindow (DataViewWindowManager windowManager, Container container)
	{ }

	public void disposingWindow (DataViewWindowManager windowManager, Container container)
	{ }
}
