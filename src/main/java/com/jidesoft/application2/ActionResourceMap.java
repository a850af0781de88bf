/*
 * Action map that binds resource values to each action as it is put, using the map key as the
 * resource key prefix. Names that appear before ".Action" in the keys of the "resources" bundle
 * next to ExitAction are collected once, when the class loads. An action put under one of those
 * names has its binding applied to a single shared ExitAction instead of to itself. Icons the
 * action had before binding are put back if binding leaves them null, and put never throws
 * ResourceBindingException: those failures are either logged or ignored.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.application.ActionResourcesBinding;
import com.jidesoft.application.ApplicationActionMap;
import com.jidesoft.application.ResourceBindingException;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application.ResourcesBinding;
import com.jidesoft.application.ResourceBindable;
import com.jidesoft.app.action.ExitAction;

import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Management of Action resources binding.
 */
public class ActionResourceMap extends ApplicationActionMap
{
	/**
	 * Output goes through the logger named after the Application2 class, so that logger's level
	 * and handlers apply to it.
	 */
	static Logger logger = Logger.getLogger(com.jidesoft.application.Application2.class.getName());
	private static Set resourceActionNames = new TreeSet();

	// collects the names of the actions that have entries in the default resources
	static
	{
		Enumeration kEnum = ResourceBundleManager.getBundle(ExitAction.class, "resources").getResourceBundle().getKeys();
		while (kEnum.hasMoreElements())
		{
			String key = (String) kEnum.nextElement();
			try
			{
				// A key without ".Action" makes indexOf return -1, and substring(0, -1) throws
				// StringIndexOutOfBoundsException, which the catch below skips. For example,
				// "exit.Action.text" adds "exit". The TreeSet keeps each name only once.
				String action = key.substring(0, key.indexOf(".Action"));
				resourceActionNames.add(action);
			}
			catch (IndexOutOfBoundsException ioobe)
			{
				// key does not belong to an action
			}
		}
	}

	/**
	 * Target of the bindings for actions named in the default resources.
	 */
	private Action defaultAction = new ExitAction();

	public ActionResourceMap(GUIApplication application)
	{
		super(application);
	}

	@Override
	public void put(Object key, Action action)
	{
		Icon lIcon, sIcon;
		// Icons are read before binding so that any icon the binding clears can be restored
		// afterwards. A null action skips binding and goes straight to the superclass.
		sIcon = action != null ? (Icon) action.getValue(Action.SMALL_ICON) : null;
		lIcon = action != null ? (Icon) action.getValue(DataViewAction.LARGE_ICON) : null;
		// A non-null action needs a non-null key, because key.toString() is called on it.
		if (action != null) bindResources(key.toString(), action);

		if (sIcon != null)
		{
			if (action.getValue(Action.SMALL_ICON) == null)
				action.putValue(Action.SMALL_ICON, sIcon);
		}
		if (lIcon != null)
		{
			if (action.getValue(DataViewAction.LARGE_ICON) == null)
				action.putValue(DataViewAction.LARGE_ICON, lIcon);
		}

		super.put(key, action);
	}

	protected void bindResources(String key, Action action)
	{
		try
		{
			if (action instanceof ResourceBindable)
			{
				ResourceBindable decAction = (ResourceBindable) action;
				ResourcesBinding actResourceBinding = decAction.getResourcesBinding();
				// A bindable action that returns no binding gets the default binding built from
				// the map key.
				if (actResourceBinding == null) actResourceBinding = createResourcesBinding(key.toString(), action);
				if (actResourceBinding instanceof ActionResourcesBinding)
				{
					ActionResourcesBinding rb = (ActionResourcesBinding) actResourceBinding;
					// A prefix that is already set is kept; only a missing prefix is replaced by
					// the map key.
					if (rb.getKeyPrefix() == null) rb.setKeyPrefix(key.toString());
				}

				// a binding that already has a base name is bound to the action itself
				if (resourceActionNames.contains(key.toString()) && actResourceBinding.getBaseName() == null)
				{
					// The shared ExitAction receives these values, not the action being put. A
					// failure here reaches the outer catch and is logged.
					actResourceBinding.setBaseName("resources");
					ResourceBundleManager.bindObject(defaultAction, actResourceBinding);
				}
				else
				{
					try
					{
						// A failure to bind the action itself is dropped without logging.
						ResourceBundleManager.bindObject(action, actResourceBinding);
					}
					catch (ResourceBindingException rbException)
					{
					}
				}
			}
			else
			{
				ResourcesBinding actResourceBinding = createResourcesBinding(key.toString(), action);

				// Unlike the bindable branch, the base name is not checked here, because the
				// binding was just created.
				if (resourceActionNames.contains(key.toString()))
				{
					actResourceBinding.setBaseName("resources");
					ResourceBundleManager.bindObject(defaultAction, actResourceBinding);
				}
				else
				{
					try
					{
						ResourceBundleManager.bindObject(action, actResourceBinding);
					}
					catch (ResourceBindingException rbException)
					{
					}
				}
			}
		}
		catch (ResourceBindingException rbException)
		{
			logger.log(Level.SEVERE, "Failure to bind Action resources.", rbException);
		}
	}

	/**
	 * Subclasses can override this to supply another binding type. bindResources calls it for
	 * actions that are not ResourceBindable and for bindable actions that return no binding.
	 */
	protected ActionResourcesBinding createResourcesBinding(String key, Action action)
	{
		return new ActionResourcesBinding(key, action);
	}
}
