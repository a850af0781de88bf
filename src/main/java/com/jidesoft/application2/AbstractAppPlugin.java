package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;

import javax.swing.JMenu;

import com.jidesoft.application.ApplicationEvent;

/**
 * Base plugin implementing every listener and customizer interface with empty bodies; subclasses
 * override only the callbacks they need and supply install.
 */
public abstract class AbstractAppPlugin implements DataViewListener, DataViewStateListener,
	DataModelListener, ToolBarCustomizer, DataViewCustomizer,
	MenuCustomizer, com.jidesoft.application.DataModelListener
{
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
	 * Registers this object as lifecycle, view, menu, toolbar, data model, data view and dialog
	 * listener.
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
	 * Works on the stored application, so setApplication must have run first; menu and toolbar
	 * customizers are removed through their managers.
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
	 * Uninstall is refused by default; a plugin that can be removed must override this.
	 */
	public void uninstall (GUIApplication application) throws FileDialogException
	{ throw new FileDialogException (getClass().getName() + " may not be uninstalled."); }

	public boolean isActive()
	{ return active; }

	public boolean isInstalled()
	{ return installed; }

	public void applicationClosed (ApplicationEvent applicationevent)
	{ }

	public void applicationClosing (ApplicationEvent applicationevent)
	{ }

	public void applicationOpened (ApplicationEvent applicationevent)
	{ }

	public void applicationOpening (ApplicationEvent applicationevent)
	{ }

	public void onDataViewEntered (DataViewStateEvent dataviewstateevent)
	{ }

	public void onDataViewExited (DataViewStateEvent dataviewstateevent)
	{ }

	/**
	 * Contributes no menus by default.
	 */
	public JMenu[] createApplicationMenus (ApplicationMenuBuilder applicationmenubuilder)
	{ return null; }

	public void customizeStandardMenu (String s, JMenu jmenu, ApplicationMenuBuilder applicationmenubuilder)
	{ }

	public void createApplicationToolBar (String s, Container container, ApplicationToolBarManager applicationtoolbarmanager)
	{ }

	public void customizeStandardToolBar (String s, Container container, ApplicationToolBarManager applicationtoolbarmanager)
	{ }

	/**
	 * No toolbar names by default.
	 */
	public String[] getToolbarNames()
	{ return null; }

	public void dataModelClosed (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	/**
	 * An override may throw ApplicationException here; this default never does.
	 */
	public void dataModelClosing (com.jidesoft.application.DataModelEvent datamodelevent) throws com.jidesoft.application.ApplicationException
	{ }

	public void dataModelInitialized (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	public void dataModelOpened (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	public void dataModelOpening (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	public void dataModelReset (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	public void dataModelResetting (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	public void dataModelSaved (com.jidesoft.application.DataModelEvent datamodelevent)
	{ }

	/**
	 * As with closing, an override may throw ApplicationException while saving.
	 */
	public void dataModelSaving (com.jidesoft.application.DataModelEvent datamodelevent) throws com.jidesoft.application.ApplicationException
	{ }

	public void dataViewActivated (DataViewEvent dataviewevent)
	{ }

	public void dataViewClosed (DataViewEvent dataviewevent)
	{ }

	public void dataViewClosing (DataViewEvent dataviewevent)
	{ }

	public void dataViewDeactivated (DataViewEvent dataviewevent)
	{ }

	public void dataViewMaximized (DataViewEvent dataviewevent)
	{ }

	public void dataViewMinimized (DataViewEvent dataviewevent)
	{ }

	public void dataViewNormalized (DataViewEvent dataviewevent)
	{ }

	public void dataViewOpened (DataViewEvent dataviewevent)
	{ }

	public void dataViewOpening (DataViewEvent dataviewevent)
	{ }

	public void dialogShowing (DialogContext dialogcontext)
	{ }

	public void dialogValidating (DialogContext dialogcontext)
	{ }

	public void dialogShown (DialogContext dialogcontext)
	{ }

	/**
	 * Window customization hooks; both do nothing by default.
	 */
	public void customizeWindow (DataViewWindowManager dataviewwindowmanager, Container container)
	{ }

	public void disposingWindow (DataViewWindowManager dataviewwindowmanager, Container container)
	{ }
}
