/*
 * Base action whose work runs later through actionPerformedDetached, with helpers to reach the
 * application and its focused data model and view. actionPerformed stores the application under
 * the "Application" value and hands the event to a DetachedActionThread, which posts it back with
 * invokeLater. It then clears the pressed state of the button or menu item that fired the event.
 * Its resources binding adds a large icon and a selected flag to the bound properties.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.application.ActionResourcesBinding;
import com.jidesoft.application.BindableAction;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application.ResourcesBinding;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public abstract class DataViewAction extends BindableAction
{
	/**
	 * Same key string as javax.swing.Action.SELECTED_KEY. LARGE_ICON is also read and restored by
	 * ActionResourceMap.put.
	 */
	public final static String SELECTED_KEY = "SwingSelectedKey";
	public final static String LARGE_ICON = "LargeIcon";

	public DataViewAction()
	{
		super();
	}

	public DataViewAction(String name, Icon smallicon)
	{
		this(name, smallicon, null);
	}

	public DataViewAction(String name, Icon smallicon, Icon largeicon)
	{
		super(name, smallicon);
		putValue(LARGE_ICON, largeicon);
	}

	public DataViewAction(String name)
	{
		this(name, null, null);
	}

	public void actionPerformed(ActionEvent ev)
	{
		// The application is resolved from the event source once and then stored, so later
		// getApplication() calls return it without an event.
		if (getApplication() == null)
			putValue("Application", getApplication(ev));

		DetachedActionThread opThread = new DetachedActionThread(this, ev);
		opThread.start();

		// Only JButton and JMenuItem sources have their model's pressed state set back to false;
		// any other source is left unchanged.
		if (ev.getSource() instanceof JButton)
		{
			ButtonModel model = ((JButton) ev.getSource()).getModel();
			model.setPressed(false);
		}
		else if (ev.getSource() instanceof JMenuItem)
		{
			ButtonModel model = ((JMenuItem) ev.getSource()).getModel();
			model.setPressed(false);
		}
	}

	/**
	 * DetachedActionRunnable calls this method; it forwards to actionPerformedDetached, which is
	 * the method subclasses override.
	 */
	public void actionPerformedDetatched(ActionEvent ev)
	{
		actionPerformedDetached(ev);
	}

	/**
	 * Runs on the event dispatch thread after actionPerformed() has handed the
	 * event to a separate thread. Subclasses override it to do the action's work.
	 *
	 * @param ev the action event
	 */
	public void actionPerformedDetached(ActionEvent ev)
	{
	}

	public GUIApplication getApplication(ActionEvent ev)
	{
		GUIApplication application = getApplication();
		if (application == null)
		{
			// With no stored application, only a JComponent source can lead to one, through the
			// window manager lookup on its top-level ancestor; any other source yields null.
			if (ev.getSource() instanceof JComponent)
			{
				JComponent c = (JComponent) ev.getSource();
				Container container = c.getTopLevelAncestor();
				application = DataViewWindowManager.findApplication(container);
			}
			else return null;
		}
		return application;
	}

	public GUIApplication getApplication()
	{
		// A stored value that is not a GUIApplication throws ClassCastException, which is reported
		// here as null.
		try
		{
			return (GUIApplication) getValue("Application");
		}
		catch (RuntimeException re)
		{
			return null;
		}
	}

	public DataModel getFrontDataModel()
	{
		GUIApplication application = getApplication();
		if (application == null)
			return null;
		return getApplication().getFocusedModel();
	}

	public DataModelView getFrontDataView()
	{
		GUIApplication application = getApplication();
		if (application == null)
			return null;
		// Returns null when there is no application or no focused data model.
		DataModel dm = getApplication().getFocusedModel();
		if (dm != null)
		{
			return getApplication().getDataView(dm);
		}
		return null;
	}

	@Override
	public ResourcesBinding getResourcesBinding()
	{
		// A new binding is built on every call. Its null key prefix is filled in with the map key
		// by ActionResourceMap.bindResources, and because the binding is never null, the map never
		// creates its own binding for these actions.
		ActionResourcesBinding resourcesBinding = new ActionResourcesBinding(null, this);
		resourcesBinding.addProperty(LARGE_ICON, ImageIcon.class);
		resourcesBinding.addProperty(SELECTED_KEY, Boolean.class);

		return resourcesBinding;
	}
}
